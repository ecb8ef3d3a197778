/*
 * Shows the grammar exercise home screen as two swipeable pages of unit tiles, one for the
 * important type and one for the difficult type, both built from one JSON response. init() and
 * onRestart() call requestGrammer(), whose HTTP callback posts SUCCESS or FAIL to handler. The
 * handler switches between the loading, no-network and content layouts, and on success runs
 * initData(). initData() parses the response into the two group arrays, computes progress rates
 * and the default share text, then initPage() gives each page a GridViewAdapter. Tile taps reach
 * onItemClick(), which reads the ViewHolder that getView() left on the tile to choose between a
 * lock dialog and starting GrammarActivity.
 */
package com.alnoria.toefl.view.activities.grammar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.GrammarDao;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.adapters.ViewPageAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollGridView;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrammerExcersisActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {
	protected static final String TAG = "GrammerExcersisActivity";

	/**
	 * Points to the running activity and is returned by the static getter; tile inflation and the
	 * GrammarDao built in initData() both use it.
	 */
	private static GrammerExcersisActivity Instance = null;
	protected static final int SUCCESS = 1;
	protected static final int FAIL = 0;
	private GrammarDao dao;
	private TextView importantIcon, difficulIcon;
	private ViewPager vp;
	/**
	 * Tags set on the two grid views in findView(); onItemClick() compares parent.getTag() with
	 * them, and each adapter compares its flag, to tell the pages apart.
	 */
	public static final String IMPORTANT = "IMPORTANT",
			DIFFCULT = "DIFFCULT";

	private NoScrollGridView importantGridView, diffcultGridView;
	private ImageView grammerex_iv_back, iv_share;
	private String content;
	/**
	 * Guards the progress dialog in onItemClick(): the dialog is shown only while this is true,
	 * and the flag stays false until the launch finishes and resets it.
	 */
	protected boolean isConnectFinish = true;
	private List<String> gids;
	private ProgressBar grammer_sb;
	private int title;
	private String shareUrl;
	private String shareContent;
	private JSONArray jsonArray;
	private FrameLayout importantPage, diffcultPage;
	private String shareTitle;
	private int rNum;
	private int wNum;
	private int fmCount;
	private String iRate;
	private int iiRate;
	private String dRate;
	private int diRate;
	/**
	 * Set to 1 by a tap on the important tab and 2 by the difficult tab; share() treats every
	 * value other than 1, including the initial 0, as the difficult type.
	 */
	private int mFlag;
	private ImageView iv_bangdan;
	private String speed;
	private String value;
	private RelativeLayout grammar_pb;
	private LinearLayout center_no_wifi, grammar_nowifi, grammer_content;
	private ViewGroup mHeaderView;

	/**
	 * Group arrays from grammar_types entries 0 and 1. They stay null until a response parses, and
	 * keep whatever was last assigned if a later parse throws.
	 */
	private JSONArray grammar_importants_group_ids;
	private JSONArray grammar_difficulty_group_ids;
	/**
	 * Count of important groups, used to continue unit numbering on the difficult page: with 8
	 * important groups the first difficult tile reads Unit9.
	 */
	private int difficultNum;
	private int importantNum;
	private int sp12;
	/**
	 * Map tile position to group_level; getView() fills them for rated tiles, and each initData()
	 * replaces them with empty maps.
	 */
	private Map<Integer, Integer> im_levels;
	private Map<Integer, Integer> di_levels;
	private int im_lv;
	private int di_lv;
	private JalrodexProgressDialog pd;
	private int diNum;
	// 重点题目进度
	private int imNUM;
	/**
	 * Last page reported by onPageScrolled(); initPage() reopens this page after a reload, so the
	 * selected tab survives a refresh.
	 */
	private int currentPosition = 0;
	// 当前最大组ID
	private int im_current_group_id;
	private int di_current_group_id;

	public static GrammerExcersisActivity getGrammerExcersisActivity() {
		return Instance;
	}

	/**
	 * Refetches each time the activity returns to the foreground, for example after a unit
	 * exercise, so unlock state and trophies reflect new results; the loading layout shows until
	 * handler answers.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		grammar_nowifi.setVisibility(View.GONE);
		grammer_content.setVisibility(View.GONE);
		grammar_pb.setVisibility(View.VISIBLE);
		requestGrammer();
	}

	/**
	 * Share and ranking only apply to a logged-in user, so both buttons are hidden while the
	 * stored user id is empty.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (TextUtils.isEmpty(GloableParameters.userInfo.getId())) {
			iv_share.setVisibility(View.GONE);
			iv_bangdan.setVisibility(View.GONE);
		} else {
			iv_share.setVisibility(View.VISIBLE);
			iv_bangdan.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created during activity construction with no explicit looper, so it is bound to that
	 * thread's looper and handleMessage() runs there. The HTTP callbacks hand over SUCCESS with
	 * the body under the key mContent, or FAIL.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				grammar_pb.setVisibility(View.GONE);
				grammar_nowifi.setVisibility(View.GONE);
				grammer_content.setVisibility(View.VISIBLE);
				String mContent = msg.getData().getString("mContent");
				initData(mContent);
				break;
			// On failure the no-network layout replaces the content; tapping center_no_wifi
			// retries through requestGrammer().
			case FAIL:
				grammar_pb.setVisibility(View.GONE);
				grammar_nowifi.setVisibility(View.VISIBLE);
				grammer_content.setVisibility(View.GONE);
				iv_share.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			share();
			break;
		case R.id.grammerex_iv_back:
			GrammerExcersisActivity.this.finish();
			break;
		case R.id.center_no_wifi:
			grammar_nowifi.setVisibility(View.GONE);
			grammer_content.setVisibility(View.GONE);
			grammar_pb.setVisibility(View.VISIBLE);
			requestGrammer();
			break;
		// A tab tap switches the page and rebuilds the share title from that type's rate, using
		// the same bands as initData(); typeId in the URL is 1 for important and 2 for difficult.
		case R.id.importantIcon:
			vp.setCurrentItem(0);
			mFlag = 1;
			if (iiRate <= 50 && iiRate >= 0) {
				shareTitle = String.format(getString(R.string.list_0_50), iRate);
			} else if (iiRate <= 80 && iiRate >= 51) {
				shareTitle = String
						.format(getString(R.string.list_51_80), iRate);
			} else if (iiRate <= 99 && iiRate >= 81) {
				shareTitle = String
						.format(getString(R.string.list_81_99), iRate);
			} else {
				shareTitle = getString(R.string.list_100);
			}
			shareContent = String.format(getString(R.string.list_plus), "语法重点");
			shareUrl = Constant.SHARE_PATH + "/html/unit_list.html?cate="
					+ "yufa" + "&userId=" + GloableParameters.userInfo.getId()
					+ "&typeId=" + 1;
			break;
		case R.id.difficulIcon:
			vp.setCurrentItem(1);
			mFlag = 2;
			if (diRate <= 50 && diRate >= 0) {
				shareTitle = String.format(getString(R.string.list_0_50), dRate);
			} else if (diRate <= 80 && diRate >= 51) {
				shareTitle = String
						.format(getString(R.string.list_51_80), dRate);
			} else if (diRate <= 99 && diRate >= 81) {
				shareTitle = String
						.format(getString(R.string.list_81_99), dRate);
			} else {
				shareTitle = getString(R.string.list_100);
			}
			// share() recomputes shareContent from mFlag before sharing, so this value is
			// replaced.
			shareContent = getString(R.string.list_100);
			shareUrl = Constant.SHARE_PATH + "/html/unit_list.html?cate="
					+ "yufa" + "&userId=" + GloableParameters.userInfo.getId()
					+ "&typeId=" + 2;
			break;
		case R.id.iv_bangdan:
			Intent intent = new Intent(this, PaihangbanActivity.class);
			intent.putExtra(PaihangbanActivity.MODULEID, 42); // 语法ID为42
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void setData(int count) {
		fmCount = count;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_grammerex);
	}

	@Override
	protected void findView() {
		importantIcon = (TextView) findViewById(R.id.importantIcon);
		difficulIcon = (TextView) findViewById(R.id.difficulIcon);
		vp = (ViewPager) findViewById(R.id.vp);
		grammerex_iv_back = (ImageView) findViewById(R.id.grammerex_iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_bangdan = (ImageView) findViewById(R.id.iv_bangdan);
		grammar_pb = (RelativeLayout) findViewById(R.id.grammar_pb);
		grammar_nowifi = (LinearLayout) findViewById(R.id.grammar_nowifi);
		grammer_content = (LinearLayout) findViewById(R.id.grammer_content);
		center_no_wifi = (LinearLayout) findViewById(R.id.center_no_wifi);
		// Both pages inflate the same layout, so each grid is looked up inside its own page; the
		// pages are only attached when initPage() hands them to the ViewPager.
		LayoutInflater inflater = LayoutInflater.from(this);
		importantPage = (FrameLayout) inflater.inflate(
				R.layout.activity_grammerex_page, null);
		importantGridView = (NoScrollGridView) importantPage
				.findViewById(R.id.topicGrid);
		importantGridView.setTag(IMPORTANT);
		diffcultPage = (FrameLayout) inflater.inflate(
				R.layout.activity_grammerex_page, null);
		diffcultGridView = (NoScrollGridView) diffcultPage
				.findViewById(R.id.topicGrid);
		diffcultGridView.setTag(DIFFCULT);
	}

	@Override
	protected void setListener() {
		grammerex_iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_bangdan.setOnClickListener(this);
		center_no_wifi.setOnClickListener(this);
		importantIcon.setOnClickListener(this);
		difficulIcon.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
		importantGridView.setOnItemClickListener(this);
		diffcultGridView.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// Set before requestGrammer() starts, because the response path builds GrammarDao and
		// tiles with this reference.
		Instance = this;
		pd = new JalrodexProgressDialog(this, "正在出题，请稍后");

		setName(TAG);
		GlobalApplication.getInstance().addActivity(this);
		GloableParameters.startTime = 0;
		requestGrammer();
		sp12 = CcUtils.sp2px(this, 12);
	}

	/**
	 * Runs after every successful response, so each reload installs fresh adapters and a new
	 * ViewPageAdapter; with null group arrays the adapters report zero tiles and both pages stay
	 * empty.
	 */
	private void initPage() {
		importantGridView.setAdapter(new GridViewAdapter(
				grammar_importants_group_ids, IMPORTANT));
		diffcultGridView.setAdapter(new GridViewAdapter(
				grammar_difficulty_group_ids, DIFFCULT));
		ArrayList<View> list = new ArrayList<View>();
		list.add(importantPage);
		list.add(diffcultPage);
		vp.setAdapter(new ViewPageAdapter(list));
		vp.setCurrentItem(currentPosition);
	}

	/**
	 * Order matters: parseMContent() fills the arrays, importantNum and current group ids that the
	 * counts, rates and adapters below read.
	 */
	private void initData(String str) {
		parseMContent(str);
		dao = new GrammarDao(Instance);
		im_levels = new HashMap<Integer, Integer>();
		di_levels = new HashMap<Integer, Integer>();
		imNUM = 0;
		diNum = 0;
		gids = null;
		// If either array is missing, the pages are still built, but the rates and share fields
		// keep their previous values.
		if (grammar_importants_group_ids == null
				|| grammar_difficulty_group_ids == null) {
			initPage();
			return;
		}
		try {
			// A group counts as attempted when it has a grammar_results key; for example 3 such
			// groups out of 10 lead to getRate(3, 10).
			for (int i = 0; i < grammar_importants_group_ids.length(); i++) {
				// 已有做题记录的单元
				if (grammar_importants_group_ids.getJSONObject(i).has(
						"grammar_results")) {
					imNUM++;
				}
			}
			for (int i = 0; i < grammar_difficulty_group_ids.length(); i++) {
				// 已有做题记录的单元
				if (grammar_difficulty_group_ids.getJSONObject(i).has(
						"grammar_results")) {
					diNum++;
				}
			}

			// 语法重点进度
			iRate = CcUtils.getRate(imNUM,
					grammar_importants_group_ids.length());
			// The % sign is stripped before parsing, so a rate string such as 60% becomes the
			// integer 60.
			iiRate = Integer.parseInt(iRate.replace("%", ""));
			// 语法难点进度
			dRate = CcUtils.getRate(diNum,
					grammar_difficulty_group_ids.length());
			diRate = Integer.parseInt(dRate.replace("%", ""));
			// Bands: 0 to 50, 51 to 80 and 81 to 99 each have their own title format with the rate
			// text inserted; anything else, such as 100, uses list_100. A rate of 60 lands in the
			// 51 to 80 band.
			if (iiRate <= 50 && iiRate >= 0) {
				shareTitle = String.format(getString(R.string.list_0_50), iRate);
			} else if (iiRate <= 80 && iiRate >= 51) {
				shareTitle = String
						.format(getString(R.string.list_51_80), iRate);
			} else if (iiRate <= 99 && iiRate >= 81) {
				shareTitle = String
						.format(getString(R.string.list_81_99), iRate);
			} else {
				shareTitle = getString(R.string.list_100);
			}
			// Until a tab is tapped, the share fields describe the important type with typeId 1.
			shareContent = String.format(getString(R.string.list_plus), "语法重点");
			shareUrl = Constant.SHARE_PATH + "/html/unit_list.html?cate="
					+ "yufa" + "&userId=" + GloableParameters.userInfo.getId()
					+ "&typeId=" + 1;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		initPage();

	}

	/**
	 * Title and URL come from the last tab tap or from initData(); only the content text is chosen
	 * here.
	 */
	private void share() {
		if (mFlag == 1) {
			shareContent = String.format(getString(R.string.list_plus), "语法重点");
		} else {
			shareContent = String.format(getString(R.string.list_plus), "语法难点");
		}

		UmShare.share(this, shareUrl, shareTitle, shareContent,
				R.drawable.ic_share);
	}

	/**
	 * Renders one page's groups as tiles. A tile is unlocked when its group id is at most the
	 * type's current group id, and a non-null group_level marks it as rated and shows trophy and
	 * flag icons.
	 */
	private class GridViewAdapter extends BaseAdapter {
		JSONArray array;
		/**
		 * Starts at -1 and advances only along consecutive level-4 tiles from position 0: level 4
		 * at positions 0 and 1 makes it 1, while a level-4 tile at 2 alone leaves it at -1. The
		 * result depends on the order of getView() calls.
		 */
		int currentTopic = -1;
		String flag;

		// 当前最大组的ID
		int current_group_id;

		public GridViewAdapter(JSONArray jsonArray, String flag) {
			this.array = jsonArray;
			this.flag = flag;
		}

		@Override
		public int getCount() {
			if (array != null) {
				return array.length();
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {
			try {
				return array.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Tiles are recycled; the ViewHolder stored as the view tag is what onItemClick()
			// later reads for hasRate and unlock.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(Instance,
						R.layout.activity_grammerex_topic, null);
				holder.item = convertView;
				holder.unitNum = (TextView) convertView
						.findViewById(R.id.unitNum);
				holder.jiangbei = (ImageView) convertView
						.findViewById(R.id.jiangbei);
				holder.qizi = (ImageView) convertView.findViewById(R.id.qizi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String units;
			if (IMPORTANT.equals(flag)) {
				// Position 0 on the important page is Unit1; difficult tiles are offset by
				// importantNum.
				units = "Unit" + (position + 1);
				current_group_id = im_current_group_id;
			} else {
				units = "Unit" + (importantNum + position + 1);
				current_group_id = di_current_group_id;
			}
			holder.unitNum.setText(units);
			try {
				// hasRate is computed before the lock check, so a locked tile can still carry a
				// group_level.
				holder.hasRate = !array.getJSONObject(position).isNull(
						"group_level");
				JSONObject group = array.getJSONObject(position);
				// With current_group_id 5, groups with ids 3 and 5 are unlocked and id 6 is
				// locked; a missing current_group_id was parsed as 0.
				if (group.getInt("id") <= current_group_id) {
					holder.unitNum
							.setBackgroundResource(R.drawable.grammar_topic_selector);
					holder.unlock = true;
					if (holder.hasRate) {
						// 设置奖杯和旗子
						holder.jiangbei.setVisibility(View.VISIBLE);
						holder.qizi.setVisibility(View.VISIBLE);
						holder.unitNum
								.setBackgroundResource(R.drawable.grammar_topic_selector);
						rNum = group.optJSONArray("right_question_ids") != null ? group
								.optJSONArray("right_question_ids").length()
								: 0;
						wNum = group.optJSONArray("grammar_results") != null ? group
								.optJSONArray("grammar_results").length() : 0;
						if (IMPORTANT.equals(flag)) {
							im_lv = group.getInt("group_level");
							im_levels.put(position, im_lv);
						} else {
							im_lv = group.getInt("group_level");
							di_levels.put(position, im_lv);
						}

						// Levels 1 to 4 all show the first trophy with flags 4, 3, 2 and 1
						// respectively; level 0 shows the second trophy with flag 4, and any other
						// level sets no images on the recycled views.
						if (im_lv != 0) {
							if (im_lv == 1) {
								holder.jiangbei
										.setImageResource(R.drawable.grammar_jiangbei_1);
								holder.qizi
										.setImageResource(R.drawable.grammer_qizi_4);
							} else if (im_lv == 2) {
								holder.jiangbei
										.setImageResource(R.drawable.grammar_jiangbei_1);
								holder.qizi
										.setImageResource(R.drawable.grammar_qizi_3);
							} else if (im_lv == 3) {
								holder.jiangbei
										.setImageResource(R.drawable.grammar_jiangbei_1);
								holder.qizi
										.setImageResource(R.drawable.grammar_qizi_2);
							} else if (im_lv == 4) {
								holder.jiangbei
										.setImageResource(R.drawable.grammar_jiangbei_1);
								holder.qizi
										.setImageResource(R.drawable.grammar_qizi_1);

								if (currentTopic == position - 1) {
									currentTopic = position;
								}
							}
						} else {
							holder.jiangbei
									.setImageResource(R.drawable.grammer_jiangbei_2);
							holder.qizi
									.setImageResource(R.drawable.grammer_qizi_4);
						}
					} else {
						holder.jiangbei.setVisibility(View.INVISIBLE);
						holder.qizi.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.unitNum
							.setBackgroundResource(R.drawable.grammer_lest_2);
					holder.unlock = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return holder.item;
		}
	}

	/**
	 * Per-tile state passed from getView() to onItemClick() through the view tag; the two flags
	 * decide whether a tap opens the unit.
	 */
	public class ViewHolder {
		TextView unitNum;
		ImageView jiangbei;
		ImageView qizi;
		View item;
		boolean hasRate;
		boolean unlock;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void requestGrammer() {
		// Each call starts a new GET on Constant.GRAMMERFIRST with no parameters; results reach
		// the screen only through handler messages, so overlapping calls each run their own
		// initData().
		new FinalHttp().get(Constant.GRAMMERFIRST, null, null, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Message msg = handler.obtainMessage(SUCCESS);
				msg.getData().putString("mContent", t);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				handler.sendEmptyMessage(FAIL);
			}
		});
	}

	public void parseMContent(String str) {
		JSONObject jsonObject;
		try {
			// Expects grammar_types to hold at least two entries, important first and difficult
			// second; a missing key or a shorter array throws JSONException, which is printed, and
			// the fields not yet assigned keep their old values.
			jsonObject = new JSONObject(str);
			JSONArray j = jsonObject.getJSONArray("grammar_types");
			grammar_importants_group_ids = j.getJSONObject(0).getJSONArray(
					"grammar_groups");
			grammar_difficulty_group_ids = j.getJSONObject(1).getJSONArray(
					"grammar_groups");
			// the latest unit open in each type; difficult units are numbered after the important ones
			im_current_group_id = j.getJSONObject(0).optInt("current_group_id");
			di_current_group_id = j.getJSONObject(1).optInt("current_group_id");
			importantNum = grammar_importants_group_ids.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the group's id, or 0 when the array is null or the entry has no integer id.
	 */
	public int getMInt(JSONArray array, int position) {
		if (array != null) {
			try {
				return array.getJSONObject(position).getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 返回正确答案在题目列表中的位置数组
	 */
	public int[] getRightList(String key, int position) {
		// Any key other than important reads the difficult groups. Each right question id is
		// matched against grammar_questions: with questions [11, 12, 13] and right ids [13, 11]
		// the result is [2, 0]. An id with no match leaves its slot at 0, a repeated question id
		// resolves to its last index, and a JSON error returns null.
		int[] p = null;
		try {
			JSONArray topics, answers;
			if (key.equals("important")) {
				topics = grammar_importants_group_ids.getJSONObject(position)
						.getJSONArray("grammar_questions");
				answers = grammar_importants_group_ids.getJSONObject(position)
						.getJSONArray("right_question_ids");
				p = new int[answers.length()];
				for (int i = 0; i < answers.length(); i++) {
					for (int j = 0; j < topics.length(); j++) {
						if (answers.getInt(i) == topics.getInt(j)) {
							p[i] = j;
						}
					}
				}
			} else {
				topics = grammar_difficulty_group_ids.getJSONObject(position)
						.getJSONArray("grammar_questions");
				answers = grammar_difficulty_group_ids.getJSONObject(position)
						.getJSONArray("right_question_ids");
				p = new int[answers.length()];
				for (int i = 0; i < answers.length(); i++) {
					for (int j = 0; j < topics.length(); j++) {
						if (answers.getInt(i) == topics.getInt(j)) {
							p[i] = j;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return p;
	}

	/**
	 * ViewPager reports the leftmost visible page, so while dragging from the first page to the
	 * second, position stays 0 and the difficult tab highlight only appears once page 1 fills the
	 * screen.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		currentPosition = position;
		if (position == 1) {
			importantIcon.setBackgroundResource(R.drawable.btn_laben_1_2);
			importantIcon.setTextColor(0xff9e9e9e);
			difficulIcon.setBackgroundResource(R.drawable.btn_laben_2_1);
			difficulIcon.setTextColor(Color.WHITE);
		} else {
			importantIcon.setBackgroundResource(R.drawable.btn_laben_1_1);
			importantIcon.setTextColor(Color.WHITE);
			difficulIcon.setBackgroundResource(R.drawable.btn_laben_2_2);
			difficulIcon.setTextColor(0xff9e9e9e);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * A tile counts as locked only when it is neither rated nor unlocked. Otherwise the tap is
	 * logged to analytics with the displayed unit number, the user's stored gids and the group's
	 * avg_speed are read, and GrammarActivity starts.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ViewHolder vh = (ViewHolder) view.getTag();
		if (!vh.hasRate && !vh.unlock) {
			DialogHelper.showUnlockAllQuestionsDialog(this, getResources()
					.getString(R.string.grammar_lock));
		} else {
			if (IMPORTANT.equals(parent.getTag())) {
				MobclickAgent.onEvent(getApplicationContext(), "语法", "重点unit"
						+ (position + 1));
				gids = dao.findGids(GloableParameters.userInfo.getId(),
						getMInt(grammar_importants_group_ids, position));
				try {
					// If avg_speed is absent, speed keeps its previous value in both branches:
					// here getString throws and is caught, while the difficult branch checks has()
					// first.
					speed = grammar_importants_group_ids.getJSONObject(
							position).getString("avg_speed");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (isConnectFinish) {
					pd.show();
					isConnectFinish = false;
				}
			} else if (DIFFCULT.equals(parent.getTag())) {
				MobclickAgent.onEvent(getApplicationContext(), "语法", "难点unit"
						+ (importantNum + position + 1));

				gids = dao.findGids(GloableParameters.userInfo.getId(),
						getMInt(grammar_difficulty_group_ids, position));
				try {
					if (grammar_difficulty_group_ids.getJSONObject(position)
							.has("avg_speed")) {
						speed = grammar_difficulty_group_ids.getJSONObject(
								position).getString("avg_speed");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (isConnectFinish) {
					pd.show();
					isConnectFinish = false;
				}
			}
			// the grammar exercise loads the unit's questions
			startActivity(new Intent(this, GrammarActivity.class).putExtra("groupId", getMInt(IMPORTANT.equals(parent.getTag())
					? grammar_importants_group_ids : grammar_difficulty_group_ids, position)).putExtra("title", vh.unitNum.getText().toString()));
			// The dialog is dismissed as soon as startActivity() returns, and resetting the flag
			// lets the next tap show it again.
			pd.dismiss();
			isConnectFinish = true;
		}

	}

}
