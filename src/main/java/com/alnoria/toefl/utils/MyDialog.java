/*
 * Builds and shows the app's modal prompts, pickers and popups, through static helpers plus a few
 * instance methods that use the context given to the constructor. Most static helpers call
 * createDialog. It cancels any Dialog still showing in the shared dlgHomeWork field and stores a
 * fresh one there, and the helper's button listeners then dismiss whatever that field holds. The
 * AlertDialog helpers share dlg through createDialogAlert in the same way, and waitFor keeps its
 * spinner in pd. Results go back through CallBackInterfaceZdy callbacks or caller-supplied click
 * listeners. showListenList stores its popup, list and drag handle in static fields, so
 * setListenLvPosition works only after showListenList has run.
 */
package com.alnoria.toefl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.JiJingAnswers;
import com.alnoria.toefl.entity.ListenGroupTypesEntity;
import com.alnoria.toefl.entity.QuestionsSelected;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.view.adapters.ListenGroupTypesAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDialog {
	/**
	 * Dialog built by the latest createDialog call; every helper that calls createDialog fills,
	 * shows and dismisses through this field, so its listeners act on whatever dialog the field
	 * holds when they fire.
	 */
	public static Dialog dlgHomeWork;
	/**
	 * The expandable list, its adapter, the popup and the drag handle below are all assigned by
	 * showListenList; setListenLvPosition reads lv and ic_close from here.
	 */
	public static ExpandableListView lv;
	public static ListenGroupTypesAdapter adapter_listen;
	public static PopupWindow popuWindow;
	/**
	 * Used only by showGiveMark; while it is showing, further showGiveMark calls return without
	 * doing anything.
	 */
	public static Dialog dialog;
	public static ImageView ic_close;
	/**
	 * Context for the instance methods showCheckDg, showMemoryDg and showMemoryDialog.
	 */
	private Context context;

	public MyDialog(Context context) {
		this.context = context;
	}

	/**
	 * AlertDialog replaced by every createDialogAlert call; the earlier instance is simply
	 * overwritten, not dismissed.
	 */
	public static AlertDialog dlg;
	/**
	 * Spinner kept by waitFor so the next call can close it before showing a new one.
	 */
	private static ProgressDialog pd;
	protected static final String TAG = "MyDialog";
	/**
	 * Share-consent flag from the last showDoHomeWorkDg. It is reset from the tick's shown state
	 * each time the dialog opens.
	 */
	private static boolean isCheck = true; 
	/**
	 * Stance picked in showWriteIndependentDg: -2 means none picked yet; the iv_agree button sets
	 * 1, iv_disagree -1 and iv_neutrality 0.
	 */
	private static int agreeStatus = -2;
	/**
	 * Only configures the given dialog as a spinner with this message; showing it is left to the
	 * caller.
	 */
	public void showPd(String msg, ProgressDialog pd) {
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
	}

	/**
	 * One-button alert built on dlg; the button just dismisses. The window is set to full width,
	 * wrapped height and centred before show.
	 */
	public void showCheckDg(String Cont) {
		createDialogAlert(context);
		dlg.setMessage(Cont);
		dlg.setButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Window window = dlg.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		dlg.show();
	}

	/**
	 * Text-entry dialog with a share tick; confirming hands the trimmed text and the tick state to
	 * cbif, and cancelling closes without a callback.
	 */
	public static void showDoHomeWorkDg(Context context, String chuyi,
			final CallBackInterfaceZdy cbif) {
		createDialog(context);
		dlgHomeWork.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_yes_or_no, null);
		dlgHomeWork.setContentView(view);

		TextView logout = (TextView) view.findViewById(R.id.test_yes);
		TextView cancel = (TextView) view.findViewById(R.id.test_no);
		LinearLayout share_squared=(LinearLayout) view.findViewById(R.id.share_squared);
		final ImageView share_square=(ImageView) view.findViewById(R.id.share_square);
		isCheck = share_square.getVisibility() == View.VISIBLE;
		final EditText et = ((EditText) view.findViewById(R.id.description));
		
		//若有初始值则设置
		if (chuyi != null) {
			et.setText(chuyi);
		}
		
		//点击是否同意分享该作文
		share_squared.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flipping the icon and isCheck together keeps the reported flag equal to what the
				// user sees when confirming.
				if(share_square.getVisibility() == View.VISIBLE){
					share_square.setVisibility(View.GONE);
					isCheck = false;
				}else{
					share_square.setVisibility(View.VISIBLE);
					isCheck = true;
				}
			}
		});
		//是
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read after dismiss; the EditText still holds its content. Unlike
				// showWriteIndependentDg, an empty string is passed on unchecked.
				dlgHomeWork.dismiss();
				String detailsStr = et.getText().toString().trim();
				cbif.callBack(detailsStr,isCheck);
			}
		});
		//否
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgHomeWork.dismiss();
			}
		});
	}
	/**
	 * 批改弹出框
	 * @param context
	 */
	public static void showPiGaiDg(Context context, final CallBackInterfaceZdy cbif) {
		// Each of the three choices dismisses and reports a code, 1, 2 or 3, so the caller also
		// learns about a cancel. setContentView comes after show because an AlertDialog installs
		// its own layout when first shown, which would replace an earlier content view.
		createDialogAlert(context);
		dlg.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.pigai_kouyu_xiezuo, null);
		dlg.setContentView(view);
		TextView tv_kouyu_pigai = (TextView) view.findViewById(R.id.tv_kouyu_pigai);
		TextView tv_xiezuo_pigai = (TextView) view.findViewById(R.id.tv_xiezuo_pigai);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		//口语批改
		tv_kouyu_pigai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cbif.callBack(1);
			}
		});
		//写作批改
		tv_xiezuo_pigai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cbif.callBack(2);
			}
		});
		//取消
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cbif.callBack(3);
			}
		});
	}
	/**
	 * 提示语
	 * @param context
	 * @param words
	 */
	public static void showStarDg(Context context, String words,CallBackInterfaceZdy cbif,OnClickListener l,OnClickListener l2) {
		// cbif.callBack() runs before the dialog appears, so the caller can act first. The yes and
		// no buttons run only l and l2, which must close dlg themselves. Prefixing "" turns a null
		// words into the text "null".
		createDialogAlert(context);
		cbif.callBack();
		dlg.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_correct_star, null);
		dlg.setContentView(view);
		
		TextView test_yes = (TextView) view.findViewById(R.id.test_yes);
		TextView test_no = (TextView) view.findViewById(R.id.test_no);
		
		TextView my_dl_tv_title = (TextView) view.findViewById(R.id.my_dl_tv_title);
		my_dl_tv_title.setText(""+words);
		test_yes.setOnClickListener(l);
		test_no.setOnClickListener(l2);
		
	}
	/**
	 * 独立写作观点弹出独立
	 * 
	 * @param context
	 * @param chuyi
	 * @param cbif
	 */
	public static void showWriteIndependentDg(final Context context,
			String chuyi, final CallBackInterfaceZdy cbif) {
		// Opinion dialog: the user picks one of three stances and writes a viewpoint, and the send
		// button reports both. Send never dismisses the dialog, so the callback has to close it.
		createDialog(context);
		// Reset on each opening so a stance from an earlier dialog is not carried into this one.
		agreeStatus = -2;
		dlgHomeWork.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_write_independent, null);
		dlgHomeWork.setContentView(view);

		final ImageView sendbtn = (ImageView) view.findViewById(R.id.send_yes);
		final ImageView iv_agree = (ImageView) view.findViewById(R.id.iv_agree);
		final ImageView iv_neutrality = (ImageView) view
				.findViewById(R.id.iv_neutrality);
		final ImageView iv_disagree = (ImageView) view
				.findViewById(R.id.iv_disagree);
		final EditText et = ((EditText) view.findViewById(R.id.et_viewpoint));
		if (chuyi != null) {
			et.setText(chuyi);
		}
		iv_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each stance button highlights its own image and resets the other two, so exactly
				// one shows as picked.
				agreeStatus = 1;
				iv_agree.setImageResource(R.drawable.xiezuo_popup_btn1_hl);
				iv_disagree.setImageResource(R.drawable.xiezuo_popup_btn2_nor);
				iv_neutrality.setImageResource(R.drawable.xiezuo_popup_btn3_nor);
			}
		});
		iv_disagree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeStatus = -1;
				iv_agree.setImageResource(R.drawable.xiezuo_popup_btn1_nor);
				iv_disagree.setImageResource(R.drawable.xiezuo_popup_btn2_hl);
				iv_neutrality.setImageResource(R.drawable.xiezuo_popup_btn3_nor);
			}
		});
		iv_neutrality.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeStatus = 0;
				iv_agree.setImageResource(R.drawable.xiezuo_popup_btn1_nor);
				iv_disagree.setImageResource(R.drawable.xiezuo_popup_btn2_nor);
				iv_neutrality.setImageResource(R.drawable.xiezuo_popup_btn3_hl);
			}
		});
		sendbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String observationStr = et.getText().toString().trim();
				// Stance is checked before text, so with both missing the user first gets the
				// toast; an empty viewpoint shakes the field instead.
				if((-2) == agreeStatus){
					Toast.makeText(context, "请选择观点", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(observationStr)) {
					AnimUtils.shakeAnim(context, et);
					return;
				}
				cbif.callBack(observationStr, agreeStatus);
			}
		});
	}

	/**
	 * Question list shared by showWriteSelectQuestionDg and MyAdapter. Each call stores the
	 * caller's list reference here, so the selection flags set below change the caller's own
	 * objects.
	 */
	static private List<QuestionsSelected> lists = new ArrayList<QuestionsSelected>();

	/***
	 * 独立写作选题弹出框
	 * 
	 * @param context
	 * @param list
	 * @param saveshibiege
	 * @param cbif
	 */
	public static void showWriteSelectQuestionDg(final Context context,
			List<QuestionsSelected> list, final int saveshibiege,
			final CallBackInterfaceZdy cbif) {
		// Grid of question numbers. Tapping one marks it as the sole selection, dismisses, and
		// reports (position, item) unless saveshibiege is 2.
		createDialog(context);
		lists = list;
		final MyAdapter adapter = new MyAdapter(context);
		dlgHomeWork.show();
		Window window = dlgHomeWork.getWindow();
		LayoutParams lp = window.getAttributes();
		// Window made slightly translucent (0.97) with a 0.7 dim behind it, plus a scale animation
		// style.
		lp.alpha = 0.97f;
		lp.dimAmount = 0.7f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.AnimationScale);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_write_select_question, null);
		dlgHomeWork.setContentView(view);
		dlgHomeWork.setCancelable(true);
		final GridView gv = (GridView) view.findViewById(R.id.gv);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Logger.i(TAG, "arg2==" + arg2);
				// Clearing every flag first leaves exactly one item selected: if item 3 was
				// selected and the user taps 5, the loop clears 3, then 5 is set.
				for (int i = 0; i < lists.size(); i++) {
					if (lists.get(i).isSelected()) {
						lists.get(i).setSelected(false);
					}
				}

				lists.get(arg2).setSelected(true);
				// getItemAtPosition goes through MyAdapter.getItem, so this is the same lists
				// entry just flagged.
				QuestionsSelected listSelected = (QuestionsSelected) gv
						.getItemAtPosition(arg2);
				if (listSelected != null) {
					// Redraws the highlight before closing. With saveshibiege equal to 2 the
					// dialog closes and nothing is reported.
					adapter.notifyDataSetChanged();
					dlgHomeWork.dismiss();
					if (saveshibiege != 2) {
						cbif.callBack(arg2, listSelected);
					}
				}
			}
		});
	}

	/**
	 * Reads the static lists on every call, so it always shows what the latest
	 * showWriteSelectQuestionDg stored. getView inflates a fresh cell each time, and every item id
	 * is 0.
	 */
	static class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.gride_item_select_question, null);
			TextView tv_ques = ((TextView) view.findViewById(R.id.tv));
			tv_ques.setText(lists.get(position).getQuestionNumber());
			// The selected question gets the highlighted background with white text; all others
			// get the normal background with gray text.
			if (lists.get(position).isSelected()) {
				tv_ques.setBackgroundResource(R.drawable.bg_tpo_hl);
				tv_ques.setTextColor(Color.WHITE);
			} else {
				tv_ques.setBackgroundResource(R.drawable.bg_tpo_normal);
				tv_ques.setTextColor(Color.GRAY);
			}

			return view;
		}
	}

	/**
	 * 口语、写作记忆是的对话框
	 * 
	 * @default void
	 */
	public void showMemoryDg(OnClickListener next, OnClickListener reSet,
			OnClickListener exit) {
		// Three-option dialog on dlg that closes on an outside tap. A null reSet hides the reset
		// row, and the other two rows run the caller's listeners as given.
		createDialogAlert(context);
		dlg.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_memory, null);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		LinearLayout dg_next = (LinearLayout) view.findViewById(R.id.memory_dg_next);
		LinearLayout dg_reSet = (LinearLayout) view.findViewById(R.id.memory_dg_reSet);
		if(reSet != null){
			dg_reSet.setOnClickListener(reSet);
		}else{
			dg_reSet.setVisibility(View.GONE);
		}
		LinearLayout dg_exit = (LinearLayout) view.findViewById(R.id.memory_dg_exit);
		dg_next.setOnClickListener(next);
		dg_exit.setOnClickListener(exit);
		
	}
	public void showMemoryDialog(OnClickListener l) {
		// Yes runs the caller's l, which must close dlg if needed; no simply dismisses dlg.
		createDialogAlert(context);
		dlg.show();
		View view = View.inflate(context, R.layout.memory_dialog_yes_or_no,
				null);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);

		TextView yes = (TextView) view.findViewById(R.id.test_yes);
		TextView no = (TextView) view.findViewById(R.id.test_no);
		yes.setOnClickListener(l);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * 显示封装的对话框
	 * 
	 * @param context
	 * @param Cont
	 * @param cbif
	 * @default void
	 */
	public static void showBackDialog(Context context, String Cont,
			final CallBackInterfaceZdy cbif) {
		// With a null context nothing is shown. Yes dismisses and then calls back with 1; no
		// dismisses without a callback.
		if (context == null) {
			return;
		}
		createDialog(context);
		dlgHomeWork.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_no, null);
		TextView test_yes = (TextView) view.findViewById(R.id.test_yes);
		TextView test_no = (TextView) view.findViewById(R.id.test_no);
		
		TextView my_dl_tv_title = (TextView) view.findViewById(R.id.my_dl_tv_title);
		// Prefixing "" shows a null Cont as the text "null" instead of failing.
		my_dl_tv_title.setText(""+Cont);

		dlgHomeWork.setContentView(view);
		// 取消
		test_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgHomeWork.dismiss();
			}
		});
		// 确定
		test_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgHomeWork.dismiss();
				cbif.callBack(1);
			}
		});
	}

	/**
	 * 显示封装的对话框
	 * 
	 * @param context
	 * @param Cont
	 * @param yesCont
	 * @param cbif
	 * @default void
	 */
	public static void showBackDialog(Context context, String Cont,
			String yesCont, final CallBackInterfaceZdy cbif) {
		// Same flow as the other showBackDialog, except the yes button shows yesCont as its label.
		if (context == null) {
			return;
		}
		createDialog(context);
		dlgHomeWork.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_no, null);
		TextView test_yes = (TextView) view.findViewById(R.id.test_yes);
		TextView test_no = (TextView) view.findViewById(R.id.test_no);

		TextView my_dl_tv_title = (TextView) view.findViewById(R.id.my_dl_tv_title);
		my_dl_tv_title.setText(""+Cont);
		test_yes.setText(yesCont);
		dlgHomeWork.setContentView(view);
		// 取消
		test_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgHomeWork.dismiss();
			}
		});
		// 确定
		test_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgHomeWork.dismiss();
				cbif.callBack(1);
			}
		});
	}

	/**
	 * 听力SAVE时候的取消保存问题对话框
	 * 
	 * @param context
	 * @param top
	 * @param content
	 * @param bottom
	 * @param l
	 * @param l2
	 * @default void
	 */
	public static void showDgLisVocSave(Context context, String top,
			String content, String bottom, OnClickListener l, OnClickListener l2) {
		// Not cancelable, so the back key and outside taps are ignored and only l (delete_certain)
		// or l2 (delete_cancel) can close it. A null bottom hides the third text line.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_lisvocal_no_save_progress, null);
		dlgHomeWork.setContentView(view);

		TextView delete_certain = (TextView) view
				.findViewById(R.id.delete_certain);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView word = (TextView) view.findViewById(R.id.word);
		TextView record = (TextView) view.findViewById(R.id.record);
		TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);

		tv_title.setText("" + top);
		word.setText("" + content);

		if (bottom == null) {
			record.setVisibility(View.GONE);
			
		} else {
			record.setVisibility(View.VISIBLE);
			record.setText("" + bottom);
		}
		delete_cancel.setOnClickListener(l2);
		delete_certain.setOnClickListener(l);
	}

	/***
	 * 显示课程锁住时候
	 * 
	 * @param context
	 * @param Cont
	 * @param l
	 * @default void
	 */
	public static void showTopicLocked(Context context, String Cont,
			OnClickListener l) {
		// Non-cancelable notice with one confirm button; closing is left to l. A null context
		// shows nothing.
		if (context == null) {
			return;
		}
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_showlockmsg, null);
		dlgHomeWork.setContentView(view);
		TextView dialog_quit_tv_words = (TextView) view
				.findViewById(R.id.dialog_quit_tv_words);
		TextView certain_button = (TextView) view.findViewById(R.id.dialog_certain);
		dialog_quit_tv_words.setText(Cont);
		certain_button.setOnClickListener(l);
	}

	/**
	 * 显示作文讲解
	 * 
	 * @param context
	 * @param JiJingAnswers
	 * @default void
	 */
	public static void showTextDialogZuoWen(Context context,
			JiJingAnswers JiJingAnswers) {
		// Shows the answer's title and content in a scrollable text dialog; the close icon
		// dismisses it. Null fields appear as "null" because of the "" prefix.
		createDialog(context);
		dlgHomeWork.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_text_xiezuo, null);
		TextView tvContent = (TextView) view.findViewById(R.id.my_dl_tv_title);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_zuowen_name);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		RelativeLayout rl_content = (RelativeLayout) view
				.findViewById(R.id.rl_content);
		rl_content.setVisibility(View.VISIBLE);
		tvContent.setText("" + JiJingAnswers.getAnswer_content());
		tvTitle.setText("" + JiJingAnswers.getTitle());
		dlgHomeWork.setContentView(view);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgHomeWork.dismiss();
			}
		});
	}

	/***
	 * 撒下来那种dialog
	 * 
	 * @param context
	 * @param l
	 * @param popTitle
	 * @default void
	 */
	public void showGiveMark(Context context, View l, String popTitle) {
		// Works on its own dialog field, not dlgHomeWork, and returns early if that dialog is
		// still showing. The window is full screen and not cancelable, and no button is wired
		// here, so the caller has to dismiss dialog. Any failure while building is only printed.
		if (context == null) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		try {
			dialog = new Dialog(context, R.style.dialog);
			dialog.setCancelable(false);
			dialog.show();
			View view = LayoutInflater.from(context).inflate(
					R.layout.retell_give_mark_pop, null);
			TextView tv_pinggu = (TextView) view.findViewById(R.id.tv_pinggu);
			tv_pinggu.setText(popTitle);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first argument is used. A showing dlgHomeWork is cancelled first, with any
	 * exception from that ignored. A null context returns before assignment, leaving the old
	 * dialog in the field.
	 */
	private static void createDialog(Context... context) {
		if (null != dlgHomeWork && dlgHomeWork.isShowing()) {
			try {
				dlgHomeWork.cancel();
			} catch (Exception e) {
			}
		}
		if (context[0] == null) {
			return;
		}
		dlgHomeWork = new Dialog(context[0], R.style.dialog);
	}

	private static void createDialogAlert(Context context) {
		// Only creates the AlertDialog; each caller then shows it and sets its content.
		dlg = new AlertDialog.Builder(context).create();
	}

	/**
	 * 听力ic_view取消保存问题对话框
	 * 
	 * @param context
	 * @param top
	 * @param content
	 * @param bottom
	 * @param yes
	 * @param no
	 * @param l
	 * @param l2
	 * @default void
	 */
	public static void showDg(Context context, String top, String content,
			String bottom, String yes, String no, OnClickListener l,
			OnClickListener l2) {
		// Same layout and null-bottom rule as showDgLisVocSave, plus caller-supplied button
		// labels; the dialog cannot be cancelled with back or outside taps.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_lisvocal_no_save_progress, null);
		dlgHomeWork.setContentView(view);

		TextView delete_certain = (TextView) view
				.findViewById(R.id.delete_certain);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView word = (TextView) view.findViewById(R.id.word);
		TextView record = (TextView) view.findViewById(R.id.record);
		TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);

		tv_title.setText("" + top);
		word.setText("" + content);

		if (bottom == null) {
			record.setVisibility(View.GONE);

		} else {
			record.setVisibility(View.VISIBLE);
			record.setText("" + bottom);
		}
		delete_cancel.setOnClickListener(l2);
		delete_certain.setOnClickListener(l);
		// Callers pass the labels in reading order (the cancelling one first) and the actions in the
		// other order: the second label goes on delete_certain, which runs l; the first on
		// delete_cancel, which runs l2.
		delete_cancel.setText("" + yes);
		delete_certain.setText("" + no);

	}

	/**
	 * 单按钮对话框
	 * 
	 * @param context
	 * @param top
	 * @param content
	 * @param btntext
	 * @param l
	 * @default void
	 */
	public static void showSingleButton(Context context, String top,
			String content, String btntext, OnClickListener l) {
		// Non-cancelable dialog with a title, a message and a single area that runs l, which has
		// to close the dialog.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_singlebutton, null);
		dlgHomeWork.setContentView(view);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView word = (TextView) view.findViewById(R.id.word);
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);

		tv_title.setText(top);
		word.setText(content);

		cancel.setOnClickListener(l);

	}

	/**
	 * 听力SAVE时候的取消保存问题对话框
	 * 
	 * @param context
	 * @param top
	 * @param content
	 * @param bottom
	 * @param cancel
	 * @param l
	 * @param l2
	 * @default void
	 */
	public static void showPg(Context context, String top, String content,
			String bottom, String cancel, OnClickListener l, OnClickListener l2) {
		// Like showDgLisVocSave, but a non-null cancel relabels delete_certain, the button that
		// runs l; for example cancel "Quit" makes the button that runs l read "Quit". A null
		// cancel keeps the layout's label.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_lisvocal_no_save_progress, null);
		dlgHomeWork.setContentView(view);

		TextView delete_certain = (TextView) view
				.findViewById(R.id.delete_certain);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView word = (TextView) view.findViewById(R.id.word);
		TextView record = (TextView) view.findViewById(R.id.record);
		TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);

		tv_title.setText("" + top);
		word.setText("" + content);

		if (bottom == null) {
			record.setVisibility(View.GONE);

		} else {
			record.setVisibility(View.VISIBLE);
			record.setText("" + bottom);
		}

		if (cancel != null) {
			delete_certain.setText("" + cancel);
		}
		delete_cancel.setOnClickListener(l2);
		delete_certain.setOnClickListener(l);

	}

	/**
	 * 电话弹框个性化
	 * 
	 * @param context
	 * @default void
	 */
	public static void showCallPhone(final Context context, final String phone) {
		// When DataProcess.isNull reports the number empty, a toast appears instead of the dialog.
		if (DataProcess.isNull(phone)) {
			ToastUtil.showToast(context, "电话号码为空，暂时无法咨询");
			return;
		}
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_personal_callphone, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// The literal string "null" is also kept off the title, which then keeps the layout's
		// text.
		if (phone != null && !"null".equals(phone)) {
			tv_title.setText(phone);
		}
		dlgHomeWork.setContentView(view);
		TextView delete_certain = (TextView) view
				.findViewById(R.id.delete_certain);
		TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);
		delete_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlgHomeWork.cancel();
			}
		});
		delete_certain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hyphens are removed before dialing, so "12-34-56" becomes "tel:123456".
				// ACTION_CALL places the call directly rather than opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"	+ phone.replaceAll("-", "")));
				context.startActivity(intent);
				dlgHomeWork.cancel();
			}
		});
	}

	/***
	 * 提示耐心等待
	 * 
	 * @param context
	 * @default void
	 */
	public static void waitFor(Context context, String msg) {
		if (context == null) {
			return;
		}
		// Each call replaces pd. An earlier progress dialog is dismissed first.
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (Exception e) {
			}
		}
		pd = new ProgressDialog(context);
		pd.setCancelable(true);
		// The spinner stays cancelable, so the user can close it with the back key.
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		pd.show();
	}

	/**
	 * 听力单词提示框
	 * 
	 * @param context
	 * @param l
	 * @default void
	 */
	public static void showVocalbularyDialog(Context context, String msg,
			String btnText, OnClickListener l) {
		// Non-cancelable message with one button labelled btnText that runs l.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_vocalbulary, null);
		dlgHomeWork.setContentView(view);

		TextView tv_msg = (TextView) view.findViewById(R.id.tv_content);
		tv_msg.setText(msg);
		TextView delete_certain = (TextView) view.findViewById(R.id.delete_certain);
		delete_certain.setText(btnText);
		delete_certain.setOnClickListener(l);
	}

	/**
	 * 显示答题卡
	 * 
	 * @param context
	 * @param adapter
	 * @param l
	 * @default void
	 */
	public static void showAnswerCard(Context context, BaseAdapter adapter,
			OnItemClickListener l, OnClickListener resetClick) {
		// Answer-card grid filled by the caller's adapter and item listener. The close icon
		// cancels, and a null resetClick hides the submit text. The transparent selector stops
		// tapped cells from flashing a highlight.
		createDialog(context);
		dlgHomeWork.show();
		View view = View.inflate(context, R.layout.dialog_answer_card, null);
		dlgHomeWork.setContentView(view);
		dlgHomeWork.setCanceledOnTouchOutside(true);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		GridView gvNum = (GridView) view.findViewById(R.id.gv_choose_num);
		TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
		gvNum.setSelector(R.color.transparent);
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlgHomeWork.cancel();
			}
		});
		if (resetClick != null) {
			tvSubmit.setOnClickListener(resetClick);
		} else {
			tvSubmit.setVisibility(View.GONE);
		}
		gvNum.setAdapter(adapter);
		gvNum.setOnItemClickListener(l);
	}

	/**
	 * Plays the layout's frame animation and dismisses the dialog once all frames have run.
	 * Returns whether dlgHomeWork is showing at the moment of return.
	 */
	public static boolean showCountTimeDialog(Context context) {
		createDialog(context);
		dlgHomeWork.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dlgHomeWork.dismiss();
			}
		};

		View view = View.inflate(context, R.layout.dialog_count_time, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_count_time);
		// The cast expects the layout's image to be an AnimationDrawable.
		AnimationDrawable drawable = (AnimationDrawable) iv.getDrawable();
		drawable.start();
		int duration = 0;
		// The delay is the sum of the frame durations: three frames of 1000 ms give a 3000 ms
		// delay.
		for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
			duration += drawable.getDuration(i);
		}
		handler.postDelayed(runnable, duration);
		dlgHomeWork.setContentView(view);
		dlgHomeWork.setCancelable(false);
		// setCanceledOnTouchOutside(true) also turns cancelable back on, so the dialog ends up
		// closable by the back key and outside taps despite the line above.
		dlgHomeWork.setCanceledOnTouchOutside(true);
		return dlgHomeWork.isShowing();
	}
	
	/**
	 * 听力中套题显示
	 * @param activity 
	 * @param iv
	 * @param list 展示的数据
	 * @param selectedGroup 选中组
	 * @param selectedChild 选中子
	 */
	public static void showListenList(final Activity activity, final ImageView iv,
			final List<ListenGroupTypesEntity> list, int selectedGroup,
			int selectedChild, final CallBackInterfaceZdy cb) {
		// Drop-down popup under iv with an expandable list of groups and their entries. iv shows
		// the open arrow while it is up and is restored on dismiss. Picking an entry logs an
		// analytics event named after it, reports (group, child) to cb and closes the popup.
		View contentView = activity.getLayoutInflater().inflate(
				R.layout.view_listen_popu, null);
		// Single-element arrays let the anonymous touch listener update the last pointer position
		// and drag result.
		final int[] lastX = new int[1];
		final int[] lastY = new int[1];
		popuWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popuWindow.setOutsideTouchable(true);
		
		ic_close = (ImageView) contentView.findViewById(R.id.iv_close);
		LinearLayout ll_close = (LinearLayout) contentView.findViewById(R.id.ll_close);
		lv = (ExpandableListView) contentView.findViewById(R.id.lv);
		adapter_listen = new ListenGroupTypesAdapter(activity, list, lv,
				selectedGroup, selectedChild);
		lv.setAdapter(adapter_listen);
		adapter_listen.notifyDataSetChanged();
		// Giving the popup a background drawable lets outside taps and the back key dismiss it on
		// older platform versions.
		popuWindow.setBackgroundDrawable(new BitmapDrawable());
		popuWindow.showAsDropDown(iv, 0, 0);
		iv.setImageResource(R.drawable.st_sanjao_2);
		lv.setGroupIndicator(null);
		lv.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					final int groupPosition, long id) {
				// Returning true consumes the click, so tapping a group can only expand it and
				// never collapses it.
				if (!parent.isGroupExpanded(groupPosition)) {
					parent.expandGroup(groupPosition);
				}
				return true;
			}
		});
		lv.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				MobclickAgent.onEvent(activity, "听力", list.get(groupPosition).getTpo_groups()
						.get(childPosition).getName() + "点击");
				cb.callBack(groupPosition,childPosition);
				popuWindow.dismiss();
				return true;
			}
			
		});
		final int[] position = new int[1];
		ic_close.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// The handle follows the finger vertically. Its top is clamped at 0 and its
					// bottom at 400dp plus its own height; the list above is resized to the
					// handle's top.
					int dy = (int) ev.getRawY() - lastY[0];

					int t = v.getTop() + dy;
					int b = v.getBottom() + dy;
					if (t < 0) {
						t = 0;
						b = t + v.getHeight();
					}
					// Example at density 2 with a 40px handle: the cap is 800+40=840, so a drag
					// that would give b=900 becomes b=840, t=800.
					if (b > SmartScale.dipTOPx(activity, 400f)
							+ v.getHeight()) {
						b = SmartScale.dipTOPx(activity, 400f)
								+ v.getHeight();
						t = b - v.getHeight();
					}
					// Records where the handle's bottom ended. The value stays 0 until the first
					// move, so a plain tap leaves it at 0.
					position[0] = b;
					v.layout(0, t, SmartScale.getScreenWidth(activity), b);
					lv.setLayoutParams(new LinearLayout.LayoutParams(
									SmartScale.getScreenWidth(activity),
									t));
					lastX[0] = (int) ev.getRawX();
					lastY[0] = (int) ev.getRawY();
					break;
				case MotionEvent.ACTION_DOWN:
					lastX[0] = (int) ev.getRawX();
					lastY[0] = (int) ev.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					// Releasing anywhere short of the fully dragged position closes the popup:
					// with the numbers above, b=600 closes it, b=840 keeps it open, and a tap
					// without moving (0) closes it.
					if (position[0] < SmartScale.dipTOPx(activity, 400f)
							+ v.getHeight()) {
						popuWindow.dismiss();
					}
					break;

				default:
					break;
				}
				// Consuming every event keeps the handle receiving the whole gesture.
				return true;
			}
		});
		ll_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
			}
		});
		popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv.setImageResource(R.drawable.st_sanjao_1);
			}
		});
	}

	/**
	 * 当alert的高度不合适时，调整到固定高度
	 * 
	 * @param context
	 * @param iv
	 */
	public static void setListenLvPosition(Context context, ImageView iv) {
		// Puts the handle at its lowest allowed position, the same limit the drag enforces, and
		// sizes the list to 400dp above it. It reads ic_close and lv, so showListenList must have
		// run first.
		int b = SmartScale.dipTOPx(context, 400f) + ic_close.getHeight();
		int t = b - ic_close.getHeight();
		ic_close.layout(0, t, SmartScale
				.getScreenWidth(context), b);
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				SmartScale.getScreenWidth(context),
				t));
		iv.setImageResource(R.drawable.st_sanjao_2);
	}
	
	/**
	 * 听力退出提示框
	 * 
	 * @param context
	 * @param l
	 * @default void
	 */
	public static void showListenTypeLast(Context context, OnClickListener l) {
		// Cancelable quit warning: the no button cancels and the yes button runs l.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tpo_listen_quit_warning, null);
		dlgHomeWork.setContentView(view);
		
		TextView tvFinish = (TextView) view.findViewById(R.id.test_yes);
		TextView textView = (TextView) view.findViewById(R.id.test_no);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgHomeWork.cancel();
			}
		});
		tvFinish.setOnClickListener(l);
	}
	
	/**
	 * 规划人数
	 * @param context
	 * @param planTitle
	 * @param persons
	 * @param enter
	 * @param l
	 * @param l2
	 * @return void
	 */
	public static void showPlanDialog(Context context, String planTitle, int persons, String enter, OnClickListener l, OnClickListener l2){
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_plan_des, null);
		dlgHomeWork.setContentView(view);
		
		TextView tvTitle =  (TextView) view.findViewById(R.id.tv_title);
		TextView tv_persons =  (TextView) view.findViewById(R.id.tv_persons);
		TextView tv_enter =  (TextView) view.findViewById(R.id.tv_enter);
		ImageView tv_close =  (ImageView) view.findViewById(R.id.iv_close);
		
		tvTitle.setText(planTitle);
		// Prefixing "" passes a String, because setText with a plain int would be read as a
		// resource id.
		tv_persons.setText(""+persons);
		tv_enter.setOnClickListener(l);
		tv_close.setOnClickListener(l2);
	}

	public static void showCountdown(Context context, DialogInterface.OnDismissListener l) {
		// Same auto-closing animation as showCountTimeDialog, but the dialog stays non-cancelable
		// and l is told when the timed dismiss happens. Any exception from that dismiss is
		// printed.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_count_time, null);
		dlgHomeWork.setContentView(view);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_count_time);
		AnimationDrawable drawable = (AnimationDrawable) iv.getDrawable();
		drawable.start();
		int duration = 0;
		for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
			duration += drawable.getDuration(i);
		}
		final Handler handler = new Handler(context.getMainLooper());
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
					try {
						dlgHomeWork.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		handler.postDelayed(runnable, duration);
		// The timed dismiss is posted for later, so this listener is in place when the dismiss
		// runs.
		dlgHomeWork.setOnDismissListener(l);
	}

	/**
	 * 取消发布对话框
	 * @param context
	 * @param releaseOL
	 * @param cancelOL
	 */
	public static void showReleaseDialog(Context context, OnClickListener releaseOL, OnClickListener cancelOL) {
		// Cancelable full-screen dialog whose two buttons run releaseOL and cancelOL; neither
		// button dismisses by itself.
		createDialog(context);
		dlgHomeWork.show();
		dlgHomeWork.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_release, null);
		dlgHomeWork.setContentView(view);
		dlgHomeWork.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView tv_r = (TextView) view.findViewById(R.id.tv_release);
		TextView tv_c = (TextView) view.findViewById(R.id.tv_cancel);
		tv_r.setOnClickListener(releaseOL);
		tv_c.setOnClickListener(cancelOL);
	}
}
