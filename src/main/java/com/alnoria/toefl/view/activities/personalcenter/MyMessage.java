/*
 * Screen that lists InformData messages in a PullListView and opens a detail screen when a row is
 * tapped. setNetData checks connectivity. Offline, it hides the spinner and shows the no-network
 * row. Online, with code 0, it shows the spinner, hides the list and sets flag. Tapping the
 * no-network row retries with code 0, and onRestart resets page and both lists before doing the
 * same. onItemClick reads the tapped entry from infoDatas and chooses the target screen and extras
 * from its scene_type and content_type. Opening an unread entry through PiGaiCompletedActivity
 * lowers the shared unread count GloableParameters.msgNumber.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrodex.shoppinglib.global.Constant;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.InformData;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.WebActivity;
import com.alnoria.toefl.view.activities.correct.KyXzPgActivity;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.adapters.InformationAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

@Deprecated
public class MyMessage extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullListView.IXListViewListener {
	/**
	 * Passed to setName in loadViewLayout.
	 */
	private String TAG = "OrderMessage";
	private ImageView back = null;
	private PullListView lv = null;
	private InformationAdapter adapter = null;
	private View pb;
	private List<InformData> infoDatas;
	/**
	 * Page counter starts at 1; onRestart sets it back to 1.
	 */
	private int page = 1;
	private List<InformData> infoDatasMore;
	/**
	 * Set true by setNetData once the network is available. onLoadMore calls setNetData(1) only
	 * while this is still false, so after the first online call later load-more requests do
	 * nothing.
	 */
	private boolean flag;
	private LinearLayout have_no_wifi;

	@Override
	protected void loadViewLayout() {
		this.setName(TAG);
		this.setContentView(R.layout.mymessage);
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
		lv = (PullListView) findViewById(R.id.lv);
		pb = findViewById(R.id.pb);
		// The no-network row is looked up inside the included no_wifi_warning view, so its id is
		// resolved within that container.
		have_no_wifi = (LinearLayout) findViewById(R.id.no_wifi_warning).findViewById(R.id.have_no_wifi);
	}

	@Override
	protected void setListener() {
		have_no_wifi.setOnClickListener(this);
		back.setOnClickListener(this);

		lv.setOnItemClickListener(this);
		lv.setXListViewListener(this);
	}

	@Override
	protected void init() {
		// Pull-down refresh is off; paging reaches this screen through onLoadMore.
		lv.setPullRefreshEnable(false);
		// init uses lv, so it needs findView to have run first.
		adapter = new InformationAdapter(MyMessage.this);
		lv.setAdapter(adapter);
		// Code 0 is the full load: it shows the spinner and hides the list while online.
		setNetData(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.have_no_wifi:
			setNetData(0);
			break;

		// This case has no break and falls into default, which only breaks, so finish() is the
		// only effect.
		case R.id.xm_pg_rl_iv_back: {
			finish();
		}
		default:
			break;
		}
	}

	private void dealMsg() {
	}

	/**
	 * code 0 means a full reload that swaps the list for the spinner; any other value, such as 1
	 * from onLoadMore, leaves the views as they are. The offline path returns before flag is set,
	 * so a later load-more can still retry.
	 */
	public void setNetData(int code) {
		if (!NetWork.netIsAvailable(this)) {
			ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			pb.setVisibility(View.GONE);
			have_no_wifi.setVisibility(View.VISIBLE);
			return;
		} else {
			if (code == 0) {
				pb.setVisibility(View.VISIBLE);
				have_no_wifi.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
			}
			flag = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list positions are offset by one against the data (header row)
		if (infoDatas.get(position - 1).getScene_type() == 1) {

			// For scene_type 1, content types 1, 2, 4, 6 and 8 open KyXzPgActivity with CODE 1,
			// and 3, 5, 7 and 9 open it with CODE 2. For example, content_type 5 gives CODE 2. Any
			// other type opens nothing here, and this branch leaves msgNumber unchanged.
			// FLAG_ACTIVITY_NEW_TASK is added because the intent is started from the application
			// context, which Android requires for a non-activity context.
			switch (infoDatas.get(position - 1).getContent_type()) {
				case 1:
				case 2:
				case 4:
				case 6:
				case 8: {
					Intent intent = new Intent(getApplicationContext(), KyXzPgActivity.class);
					intent.putExtra("CODE", 1).putExtra("CURRENT_POSITION", 2).putExtra("ID", "" + infoDatas.get(position - 1).getId())
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
					break;
				case 3:
				case 5:
				case 7:
				case 9: {
					Intent intent = new Intent(getApplicationContext(), KyXzPgActivity.class);
					intent.putExtra("CODE", 2).putExtra("CURRENT_POSITION", 2).putExtra("ID", "" + infoDatas.get(position - 1).getId())
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
					break;
			}

		} else {

			// Other scene types open PiGaiCompletedActivity with ANSWER_ID (content_id) and ID,
			// both as strings, plus myAllType. Types 5 and 9 also carry the ZHXZ extra. Types 7
			// and 9 pass myAllType as a literal equal to the type.
			if (infoDatas.get(position - 1).getContent_type() == 3) {
				startActivity(new Intent(this, PiGaiCompletedActivity.class)
						.putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id())
						.putExtra("ID", "" + infoDatas.get(position - 1).getId())
						.putExtra("myAllType", infoDatas.get(position - 1).getContent_type()));

				// The positive-count check keeps the shared unread counter from dropping below
				// zero; only unread entries lower it.
				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			} else if (infoDatas.get(position - 1).getContent_type() == 2) {
				Intent intent = new Intent(this, PiGaiCompletedActivity.class);
				intent.putExtra("myAllType", infoDatas.get(position - 1).getContent_type()).putExtra("ID", "" + infoDatas.get(position - 1).getId());
				intent.putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id());
				startActivity(intent);

				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			} else if (infoDatas.get(position - 1).getContent_type() == 1) {
				Intent intent = new Intent(this, PiGaiCompletedActivity.class);
				intent.putExtra("myAllType", infoDatas.get(position - 1).getContent_type()).putExtra("ID", "" + infoDatas.get(position - 1).getId());
				intent.putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id());
				startActivity(intent);

				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			} else if (infoDatas.get(position - 1).getContent_type() == 5) {
				startActivity(new Intent(this, PiGaiCompletedActivity.class).putExtra("ZHXZ", "ZHXZ")
						.putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id()).putExtra("ID", "" + infoDatas.get(position - 1).getId())
						.putExtra("myAllType", infoDatas.get(position - 1).getContent_type()));

				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			} else if (infoDatas.get(position - 1).getContent_type() == 4) {
				Intent intent = new Intent(this, PiGaiCompletedActivity.class);
				intent.putExtra("myAllType", infoDatas.get(position - 1).getContent_type()).putExtra("ID", "" + infoDatas.get(position - 1).getId());
				intent.putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id());
				startActivity(intent);

				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			} else if (infoDatas.get(position - 1).getContent_type() == 6 || infoDatas.get(position - 1).getContent_type() == 8) {
				Intent intent = new Intent(this, PiGaiCompletedActivity.class);
				intent.putExtra("myAllType", infoDatas.get(position - 1).getContent_type()).putExtra("ID", "" + infoDatas.get(position - 1).getId());
				intent.putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id());
				startActivity(intent);

				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			} else if (infoDatas.get(position - 1).getContent_type() == 7) {

				startActivity(new Intent(this, PiGaiCompletedActivity.class).putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id())
						.putExtra("ID", "" + infoDatas.get(position - 1).getId()).putExtra("myAllType", 7));

				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			} else if (infoDatas.get(position - 1).getContent_type() == 9) {

				startActivity(new Intent(this, PiGaiCompletedActivity.class).putExtra("ZHXZ", "ZHXZ")
						.putExtra("ANSWER_ID", "" + infoDatas.get(position - 1).getContent_id()).putExtra("ID", "" + infoDatas.get(position - 1).getId())
						.putExtra("myAllType", 9));

				if (GloableParameters.msgNumber > 0 && !infoDatas.get(position - 1).isIs_readed()) {
					GloableParameters.msgNumber--;
				}

			}

		}

    // Runs for every tap, whichever branch above was taken, with the entry's id.
    msgRead(infoDatas.get(position-1).getId());
		// Types above 100 match none of the branches above, so this is the only screen they open.
		// For example, type 101 opens WebActivity on the H5 course page. Its URL carries the
		// user's token from GloableParameters.userInfo and fixed systemId and fromType values.
		if (infoDatas.get(position - 1).getContent_type() > 100) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("URL", Constant.H5_PATH + "/html/mycourse.html?"
					+ "token=" + GloableParameters.userInfo.getToken() + "&systemId=1&fromType=android"
					+ "#/all_list/0");
			startActivity(intent);
		}

		dealMsg();
	}

	@Override
	public void onRefresh() {
	}

  public void msgRead(final int id) {
  }

	/**
	 * Stops both the refresh and the load-more indicators and stamps the header with the current
	 * time.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(TimeUtil.getCurrentDate());
	}

	@Override
	public void onLoadMore() {
		if (!flag) {
			setNetData(1);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Dropping both lists and resetting page makes a return to this screen reload from the
		// first page with the full spinner.
		infoDatas = null;
		infoDatasMore = null;
		page = 1;
		setNetData(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
