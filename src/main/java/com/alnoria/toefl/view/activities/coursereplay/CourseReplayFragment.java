/*
 * Shows the replay content for whichever category the activity's left list posts: either a list of
 * 15 placeholder rows or an empty-state layout with a link to the course center. The fragment
 * subscribes to the default EventBus only between onStart and onStop. An index posted while it is
 * stopped is not received, and the view keeps its last state. Rows use a holder pattern, and each
 * row's replay button carries its position as a tag that one shared click listener reads.
 */
package com.alnoria.toefl.view.activities.coursereplay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.widgets.PullListView;

import de.greenrobot.event.EventBus;

public class CourseReplayFragment extends Fragment {

    MyAdapter myAdapter;
    @ViewInject(R.id.xm_pg_lv)
    PullListView xm_pg_lv;
    @ViewInject(R.id.ll_content)
    LinearLayout ll_content;
    @ViewInject(R.id.tv_no_course)
    TextView tv_no_course;
    @ViewInject(R.id.tv_go_course_center)
    TextView tv_go_course_center;

    FragmentActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_replay, null);
        // Injection must run on the inflated view before init, which uses the injected list.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
        // Kept for toasts and row inflation; getActivity is read once, when the view is created.
        activity = getActivity();
        // 暂时没有上拉下拉
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setPullLoadEnable(false);
        myAdapter = new MyAdapter();
        xm_pg_lv.setAdapter(myAdapter);
    }

    /**
     * Only the course-center link is bound, and it shows a toast.
     */
    @OnClick({ R.id.tv_go_course_center }) public void onClickeds(View view) {
        switch (view.getId()) {
            case R.id.tv_go_course_center:
                ToastUtil.showToastShort(activity, "去课程中心查看");
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the posting thread for each posted Integer; the activity posts from a
     * click listener, so the views are changed on the main thread. Index 2, the third category,
     * shows the empty state, and every other index shows the list. The index is also shown as a
     * toast.
     */
    public void onEvent(Integer index){
        ToastUtil.showToastShort(activity, index + "");
        switch (index) {
            case 2:
                ll_content.setVisibility(View.VISIBLE);
                xm_pg_lv.setVisibility(View.GONE);
                break;
            default:
                ll_content.setVisibility(View.GONE);
                xm_pg_lv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    class MyAdapter extends BaseAdapter{
        /**
         * Scratch reference reassigned on every getView call; the holder that matters is the one
         * stored as each row's tag.
         */
        ViewHolder holder;
        @Override
        public int getCount() {
            // Fixed row count; getView sets no data, so rows show only the layout's own text.
            return 15;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(activity, R.layout.layout_course_replay_fm_item, null);
                holder.tv_replay = (TextView) view.findViewById(R.id.tv_replay);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                // Attached once when the row is created; it reads the tag at click time, so it
                // stays correct when the row is recycled.
                holder.tv_replay.setOnClickListener(listener);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Set on every call, including recycled rows, so a reused view reports its new
            // position rather than the one it was built for.
            holder.tv_replay.setTag(i);
            return view;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                ToastUtil.showToastShort(activity, "onclick==" + view.getTag());
            }
        };

        class ViewHolder{
            TextView tv_replay;
            TextView tv_time;
            TextView tv_title;
        }
    }
}
