/*
 * Builds and shows the app's dialogs: custom `Dialog` layouts for messages, confirmations, the
 * daily-finish screen, the unlock prompt and top tooltips, plus framework `AlertDialog`s. Most
 * methods first return null when the context is null or a finishing `Activity`, and message
 * dialogs also return null on an empty message. They then create the dialog, show it, inflate a
 * layout, bind views through a small holder class and wire buttons. Button slots are filled in
 * array order, and unused slots are hidden. Convenience overloads build default button arrays and
 * delegate to the full `showMessageDialog` or `showAlertDialog`.
 */
package com.alnoria.toefl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.ModuleManager;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
	/**
	 * 3.5 seconds; used as the delay by both `showAutoDismissTooltip` overloads.
	 */
	public static final long AUTO_DISMISS_DEFAULT_DELAY_MILLISECONDS=3500L;
	public static final int REQUEST_CODE_LOGIN=6001;
	/**
	 * 显示解锁所有题目
	 */
	public static void showUnlockAllQuestionsDialog(Context context,String info){
		// Nothing is shown and nothing is returned to signal it when the context is null or the
		// text is null or empty.
		if(context==null||TextUtils.isEmpty(info))
			return;		
		// Showing a window for an `Activity` that is finishing would attach to a dying window, so
		// the call is skipped.
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return;
		Dialog dialog=new Dialog(context, R.style.dialog);
		dialog.show();
		dialog.setCancelable(true);
		
		View contentView=LayoutInflater.from(context).inflate(R.layout.dialog_old_style, null);
		ViewHolderUnlockModule vh=new ViewHolderUnlockModule(contentView);
		dialog.setContentView(contentView);
		
		vh.textViewTitle.setText(R.string.dialog_title_info);
		vh.textViewMessage.setText(info);		
		
		// The dialog travels in the view tag so the click handler can reach it without capturing a
		// local.
		vh.textViewConfirm.setTag(dialog);
		vh.textViewConfirm.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Dialog dialog=(Dialog)v.getTag();
				// The dialog is dismissed before unlocking, so the unlock runs with the dialog's
				// own context even though the window is already closing.
				dialog.dismiss();
				ModuleManager.unlockModule(dialog.getContext());
			}
		});
	}
	/**
	 * 显示每天完成任务的提醒对话框
	 * @param insistCount
	 * @param total
	 * @param over
	 * @param img
	 * @param canceledOnTouchOutside
	 * @param buttons
	 * @return
	 */
	public static Dialog showTodayFinishedDialog(Context context,int insistCount,String total,String over,Drawable img,boolean canceledOnTouchOutside,DialogButton... buttons){
		// Callers get null here and must check it before using the result.
		if(context==null)
			return null;
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return null;
		Dialog dialog=new Dialog(context,R.style.dialog);
		dialog.show();
		// The flag is passed to `setCancelable`, so it governs back-key cancellation despite its
		// name.
		dialog.setCancelable(canceledOnTouchOutside);
		View contentView=LayoutInflater.from(context).inflate(R.layout.dialog_today_finish, null);
		ViewHolderTodayFinishDialog vh=new ViewHolderTodayFinishDialog(contentView);		
		dialog.setContentView(contentView);
		vh.insist.setVisibility(View.VISIBLE);
		// Values are turned into text by concatenation: `insistCount` 7 becomes "7", and a null
		// `total` or `over` becomes "null".
		vh.insist.setText(insistCount+"");
		vh.total.setVisibility(View.VISIBLE);
		vh.total.setText(total+"");
		vh.over.setVisibility(View.VISIBLE);
		vh.over.setText(over+"");		
		vh.finishImg.setImageDrawable(img);			
		// Slot order is fixed: `buttons[0]` binds to the close view and `buttons[1]` to the share
		// view; any further buttons are ignored.
		List<TextView> listTextViewButtons=new ArrayList<TextView>();
		listTextViewButtons.add(vh.close);
		listTextViewButtons.add(vh.share);
		for(int i=0;i<listTextViewButtons.size();i++){
			TextView tv=listTextViewButtons.get(i);
			// With one button, the share view is set to `GONE` and only close is shown.
			if(i<buttons.length){
				DialogButton db=buttons[i];
				// The caller's `DialogButton` object is changed to point at this dialog, so
				// reusing one instance in another dialog rebinds it.
				db.dialog=dialog;
				tv.setVisibility(View.VISIBLE);
				tv.setTag(db);
				tv.setText(db.Text);
				tv.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						DialogButton db=(DialogButton)v.getTag();
						// A button with a null listener does nothing when clicked, and clicks
						// never dismiss the dialog on their own.
						if(db.ClickListener!=null){
							db.ClickListener.onClick(db.dialog);
							
						}						
					}
				});
			}else{				
				tv.setVisibility(View.GONE);
			}
		}
		return dialog;
	}
	/**
	 * 显示确认框
	 * @param context
	 * @param title
	 * @param message
	 * @param listenerConfirm
	 * @return
	 */
	public static Dialog showConfirmDialog(Context context,String title,String message,OnDialogButtonClickListener listenerConfirm){
		// Two buttons land in the negative and positive slots: cancel just dismisses, while
		// confirm runs the caller's listener, which must dismiss the dialog itself if needed.
		DialogButton[] buttons=new DialogButton[2];
		buttons[0]=new DialogButton("取消", new OnDialogButtonClickListener() {	
			@Override
			public void onClick(Dialog dialog) {			
				dialog.dismiss();
			}
		});
		buttons[1]=new DialogButton("确定", listenerConfirm);
		return DialogHelper.showMessageDialog(context, title, message, buttons);
	}
	/**
	 * 显示消息提示框，不可取消
	 * @param context
	 * @param title
	 * @param message
	 * @param buttons
	 * @return
	 */
	public static Dialog showMessageDialog(Context context,String title,String message,DialogButton...buttons){
		// Passes false for cancelable, so only a button can close the dialog.
		return DialogHelper.showMessageDialog(context, title, message, false, buttons);
	}
	/**
	 * 显示消息提示框，有一个确定按钮
	 * @param context
	 * @param title
	 * @param message
	 * @return
	 */
	public static Dialog showMessageDialog(Context context,String title,String message){
		DialogButton[] buttons=new DialogButton[1];
		buttons[0]=new DialogButton("确定", new OnDialogButtonClickListener() {	
			@Override
			public void onClick(Dialog dialog) {			
				dialog.dismiss();
			}
		});
		return DialogHelper.showMessageDialog(context, title, message, false,buttons);
	}
	/**
	 * 显示消息提示框，默认没有标题，有一个确定按钮
	 * @param context
	 * @param message
	 * @return
	 */
	public static Dialog showMessageDialog(Context context,String message){
		DialogButton[] buttons=new DialogButton[1];
		buttons[0]=new DialogButton("确定", new OnDialogButtonClickListener() {	
			@Override
			public void onClick(Dialog dialog) {			
				dialog.dismiss();
			}
		});
		// An empty title makes the full overload hide the title view.
		return DialogHelper.showMessageDialog(context, "", message,false, buttons);
	}
	/**
	 * Same flow as the five-argument overload below, plus two optional icons whose drawable ids
	 * are only applied when the matching show flag is true.
	 */
	public static Dialog showMessageDialog(Context context,String title,String message,boolean showTitleIcon,int drawableTitleIcon,boolean showContentIcon,int drawableContentIcon,boolean canceledOnTouchOutside,DialogButton...buttons){
		if(context==null||TextUtils.isEmpty(message))
			return null;
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return null;
		Dialog dialog=new Dialog(context, R.style.dialog);		
		dialog.show();
		dialog.setCancelable(canceledOnTouchOutside);
		View contentView=LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
		ViewHolder vh=new ViewHolder(contentView);
		dialog.setContentView(contentView);		
		
		//设置标题
		if(!TextUtils.isEmpty(title)){
			vh.textViewTitle.setVisibility(View.VISIBLE);
			vh.textViewTitle.setText(title);
		}else{
			vh.textViewTitle.setVisibility(View.GONE);
		}
		//设置消息
		vh.textViewMessage.setText(message);		
		//设置标题和内容的图片
		if (showTitleIcon) {
			vh.img_title_icon.setVisibility(View.VISIBLE);
			// The id is used as the view background, not as the image source.
			vh.img_title_icon.setBackgroundResource(drawableTitleIcon);
		}else {
			vh.img_title_icon.setVisibility(View.GONE);
		}
		if (showContentIcon) {
			vh.img_content_icon.setVisibility(View.VISIBLE);
			vh.img_content_icon.setBackgroundResource(drawableContentIcon);
		}else {
			vh.img_content_icon.setVisibility(View.GONE);
		}
		//设置按钮
		//不存在按钮，直接gone掉整体这个区域
		if(buttons==null||buttons.length==0){
			vh.linearLayoutButtonsContainer.setVisibility(View.GONE);
			return dialog;
		}
		//存在按钮，显示按钮，设置对于按钮及其点击事件
		List<TextView> listTextViewButtons=new ArrayList<TextView>();
		listTextViewButtons.add(vh.textViewNegative);
		listTextViewButtons.add(vh.textViewPositive);
		listTextViewButtons.add(vh.textViewNeutral);		
		//按按钮数量显示分隔符
		vh.divider1.setVisibility(buttons!=null&&buttons.length>1?View.VISIBLE:View.GONE);
		vh.divider2.setVisibility(buttons!=null&&buttons.length>2?View.VISIBLE:View.GONE);		
		//显示对应数量的按钮
		for(int i=0;i<listTextViewButtons.size();i++){
			TextView tv=listTextViewButtons.get(i);
			if(i<buttons.length){
				DialogButton db=buttons[i];
				// Same rule as the other builders: each `DialogButton` is bound to this dialog
				// before its view gets the listener.
				db.dialog=dialog;
				tv.setVisibility(View.VISIBLE);				
				tv.setTag(db);
				tv.setText(db.Text);
				tv.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						DialogButton db=(DialogButton)v.getTag();
						if(db.ClickListener!=null){
							db.ClickListener.onClick(db.dialog);						
						}						
					}
				});
			}else{				
				tv.setVisibility(View.GONE);
			}
		}
		return dialog;
	}
	
	/**
	 * 显示消息提示框，默认有标题和最多三个按钮
	 * @param context
	 * @param title
	 * @param message
	 * @param canceledOnTouchOutside
	 * @param buttons
	 * @return
	 */
	public static Dialog showMessageDialog(Context context,String title,String message,boolean canceledOnTouchOutside,DialogButton...buttons){
		// Core builder for common dialogs; all other `showMessageDialog` overloads except the icon
		// variant end here.
		if(context==null||TextUtils.isEmpty(message))
			return null;
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return null;
		Dialog dialog=new Dialog(context, R.style.dialog);		
		dialog.show();				
		dialog.setCancelable(canceledOnTouchOutside);
		
		View contentView=LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
		ViewHolder vh=new ViewHolder(contentView);
		dialog.setContentView(contentView);		
		
		//设置标题
		if(!TextUtils.isEmpty(title)){
			vh.textViewTitle.setVisibility(View.VISIBLE);
			vh.textViewTitle.setText(title);
		}else{
			vh.textViewTitle.setVisibility(View.GONE);
		}
		//设置消息
		vh.textViewMessage.setText(message);		
		//设置按钮
		//不存在按钮，直接gone掉整体这个区域
		if(buttons==null||buttons.length==0){
			vh.linearLayoutButtonsContainer.setVisibility(View.GONE);
			return dialog;
		}
		//存在按钮，显示按钮，设置对于按钮及其点击事件
		List<TextView> listTextViewButtons=new ArrayList<TextView>();
		listTextViewButtons.add(vh.textViewNegative);
		listTextViewButtons.add(vh.textViewPositive);
		listTextViewButtons.add(vh.textViewNeutral);
		//按按钮数量显示分隔符
		vh.divider1.setVisibility(buttons!=null&&buttons.length>1?View.VISIBLE:View.GONE);
		vh.divider2.setVisibility(buttons!=null&&buttons.length>2?View.VISIBLE:View.GONE);
		
		//显示对应数量的按钮
		for(int i=0;i<listTextViewButtons.size();i++){
			TextView tv=listTextViewButtons.get(i);
			if(i<buttons.length){
				DialogButton db=buttons[i];
				db.dialog=dialog;
				tv.setVisibility(View.VISIBLE);				
				tv.setTag(db);
				tv.setText(db.Text);
				tv.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						DialogButton db=(DialogButton)v.getTag();
						if(db.ClickListener!=null){
							db.ClickListener.onClick(db.dialog);					
						}						
					}
				});
			}else{				
				tv.setVisibility(View.GONE);
			}
		}
		return dialog;
	}
	public static void showCommentDialog(Context context,View.OnClickListener okListener,View.OnClickListener cancelListener){		
		final Dialog dialog=new Dialog(context,R.style.dialog);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_tongue_comment, null);
		dialog.setContentView(view);
		dialog.show();		
		dialog.setCancelable(true);
		// The window is stretched to fill the screen after the content is set, so the layout's own
		// size is overridden.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);		
	}
	public static Dialog showAutoDismissTooltip(Context context,String message){
		// Not cancelable, closes after the default delay, has no tap action and no dismiss
		// callback.
		return showTooltipDialog(context, message, false, AUTO_DISMISS_DEFAULT_DELAY_MILLISECONDS, null, null);
	}
	/**
	 * @param context
	 * @param message
	 * @param listener
	 * @return
	 */
	public static Dialog showAutoDismissTooltip(Context context,String message,OnDialogDismissListener listener){
		return showTooltipDialog(context, message, false, AUTO_DISMISS_DEFAULT_DELAY_MILLISECONDS, null,listener);
	}
	/**
	 * @param context
	 * @param message
	 * @return
	 */
	public static Dialog showNotCancelableTooltip(Context context,String message){
		// Passes -1 as the delay, which per the tooltip parameter doc means the tooltip does not
		// close by itself.
		return showTooltipDialog(context, message, false, -1L, null,null);
	}
	/**
	 * 显示顶部tooltip
	 * @param context
	 * @param message
	 * @param canceledOnTouchOutside 是否可取消
	 * @param autoDismissDelayTime 自动关闭的时间，-1表示不自动关闭
	 * @param listenerDialogClick 点击对话框执行的动作
	 * @param listenerDismiss
	 * @return
	 */
	public static Dialog showTooltipDialog(Context context,String message,boolean canceledOnTouchOutside,long autoDismissDelayTime,final OnDialogButtonClickListener listenerDialogClick,OnDialogDismissListener listenerDismiss){
		if(context==null||TextUtils.isEmpty(message))
			return null;
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return null;
		// The delay and dismiss listener are set before `show()` so the dialog has them when it
		// appears.
		final AutoDismissDialog dialog=new AutoDismissDialog(context, R.style.tooltip_dialog);
		dialog.setAutoDismissDelayTime(autoDismissDelayTime);
		dialog.setOnDialogDismissListener(listenerDismiss);
		dialog.show();		
		dialog.setCancelable(canceledOnTouchOutside);
		
		View contentView=LayoutInflater.from(context).inflate(R.layout.dialog_tooltip, null);
		// Taps anywhere on the tooltip content call the optional listener with the dialog; with no
		// listener, taps do nothing.
		contentView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(listenerDialogClick!=null)
					listenerDialogClick.onClick(dialog);
			}
		});
		TextView textViewMessage=(TextView)contentView.findViewById(R.id.textViewMessage);	
		dialog.setContentView(contentView);
		//设置消息
		textViewMessage.setText(message);		
		return dialog;
	}

	
	/* Alert Dialog*/	
	/**
	 * 显示alert对话框，没有标题
	 * @param context
	 * @param message
	 * @param buttons
	 * @return
	 */
	public static AlertDialog showAlertDialog(Context context,String message,AlertDialogButton... buttons){
		// An empty title leaves the `AlertDialog` without a title.
		return DialogHelper.showAlertDialog(context, "", message, buttons);
	}
	/**
	 * 显示系统dialog
	 * @param context
	 * @param title
	 * @param message
	 * @param buttons
	 * @return
	 */
	public static AlertDialog showSystemAlertDialog(Context context,String title,String message,AlertDialogButton... buttons){
		// Same as `showAlertDialog` but the window type is set to a system alert so it can appear
		// outside an `Activity` window.
		if(context==null||TextUtils.isEmpty(message))
			return null;
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return null;
		AlertDialog.Builder builder=new AlertDialog.Builder(context,android.R.style.Theme_Material_Light_Dialog_Alert);		
		AlertDialog dialog=builder.create();
		//设置消息
		dialog.setMessage(message);
		//设置标题
		if(!TextUtils.isEmpty(title))
			dialog.setTitle(title);		
		//设置按钮
		if(buttons!=null&&buttons.length>0){
			for(int i=0;i<buttons.length;i++){
				AlertDialogButton adb=buttons[i];
				// `AlertDialog` holds one button per which-value, so two entries with the same
				// `WhichButton` keep only the later one.
				dialog.setButton(adb.WhichButton, adb.Text, adb.ClickListener);				
			}
		}
		// Both touch-outside and back-key cancel are disabled, so a button is the only way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The type is set before `show()` because it must be fixed before the window is added.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}
	/**
	 * 显示alert对话框，默认有标题和最多三个按钮
	 * @param context
	 * @param title 如果不需要标题，请传入null或者空字符串
	 * @param message
	 * @param buttons
	 * @return
	 */
	public static AlertDialog showAlertDialog(Context context,String title,String message,AlertDialogButton... buttons){
		if(context==null||TextUtils.isEmpty(message))
			return null;
		if(context instanceof Activity && ((Activity)context).isFinishing())
			return null;
		AlertDialog.Builder builder=new AlertDialog.Builder(context,android.R.style.Theme_Material_Light_Dialog_Alert);		
		AlertDialog dialog=builder.create();
		//设置消息
		dialog.setMessage(message);
		//设置标题
		if(!TextUtils.isEmpty(title))
			dialog.setTitle(title);		
		//设置按钮
		if(buttons!=null&&buttons.length>0){
			for(int i=0;i<buttons.length;i++){
				AlertDialogButton adb=buttons[i];
				dialog.setButton(adb.WhichButton, adb.Text, adb.ClickListener);				
			}
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();		
		return dialog;
	}
	/**
	 * 显示消息提示框，默认没有标题，有一个确定按钮
	 * @param context
	 * @param message
	 * @return
	 */
	public static AlertDialog showAlertDialog(Context context,String message) {
		return DialogHelper.showAlertDialog(context, "", message,
				new AlertDialogButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								
							}
						}));
	}
	/**
	 * One positive button; the caller's listener decides whether the dialog is dismissed.
	 */
	public static AlertDialog showAlertDialog(Context context,String message,final DialogInterface.OnClickListener listener) {
		return DialogHelper.showAlertDialog(context, "", message,new AlertDialogButton(AlertDialog.BUTTON_POSITIVE, "确定",listener));
	}
	/**
	 * Caches the daily-finish layout views once so the builder can set them directly.
	 */
	private static class ViewHolderTodayFinishDialog{
		public TextView insist;
		public TextView total;
		public TextView over;
		public TextView close;
		public TextView share;	
		public ImageView finishImg;
		public ViewHolderTodayFinishDialog(View view){
			insist=(TextView)view.findViewById(R.id.textview_insist);
			total=(TextView)view.findViewById(R.id.textview_total);
			over=(TextView)view.findViewById(R.id.textview_over);
			close=(TextView)view.findViewById(R.id.close);
			share=(TextView)view.findViewById(R.id.share_imageView);
			finishImg=(ImageView)view.findViewById(R.id.today_finish_img);
		}
	}
	
	private static class ViewHolderUnlockModule{
		public TextView textViewTitle;
		public TextView textViewMessage;
		public TextView textViewConfirm;		
		public ViewHolderUnlockModule(View view){
			textViewTitle=(TextView)view.findViewById(R.id.textViewTitle);
			textViewMessage=(TextView)view.findViewById(R.id.textViewMessage);
			textViewConfirm=(TextView)view.findViewById(R.id.textViewConfirm);
		}
	}
	/**
	 * Views of the common layout, looked up once; `divider1` sits between the first two buttons
	 * and `divider2` before the third.
	 */
	private static class ViewHolder{		
		public LinearLayout linearLayoutButtonsContainer;
		public TextView textViewTitle;
		public TextView textViewMessage;
		public TextView textViewNegative;
		public TextView textViewPositive;
		public TextView textViewNeutral;		
		public ImageView img_title_icon;
		public ImageView img_content_icon;
		//按钮之间的分隔符
		public View divider1;
		public View divider2;
		public ViewHolder mViewHolder;
		public ViewHolder(View view){
			linearLayoutButtonsContainer=(LinearLayout)view.findViewById(R.id.linearLayoutButtonsContainer);
			textViewTitle=(TextView)view.findViewById(R.id.textViewTitle);
			textViewMessage=(TextView)view.findViewById(R.id.textViewMessage);
			textViewNegative=(TextView)view.findViewById(R.id.textViewNegative);
			textViewPositive=(TextView)view.findViewById(R.id.textViewPositive);
			textViewNeutral=(TextView)view.findViewById(R.id.textViewNeutral);			
			img_title_icon=(ImageView)view.findViewById(R.id.img_title_icon);
			img_content_icon=(ImageView)view.findViewById(R.id.img_content_icon);
			divider1=view.findViewById(R.id.divider1);
			divider2=view.findViewById(R.id.divider2);
		}
	}


}
