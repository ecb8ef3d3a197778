/*
 * A card for today's exercises. bindData fills a horizontal list of summary icons from
 * result.getSummaryInfo() through TodayExercisePlanAdapter. It also fills a vertical
 * NoScrollListView with module names from result.moduleInfoList through the inner
 * TodayExerciseAdapter. The same module list is kept in a field, so a row tap can pass that row's
 * moduleType to ModuleManager.startBasisActivity. bindData must run before any row tap, because
 * the field stays null until then.
 */
package com.alnoria.toefl.view.activities.plan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TodayPlan;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.view.adapters.TodayExercisePlanAdapter;
import com.alnoria.toefl.widgets.HorizontalListView;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.util.List;

public class PlanTodayExerciseView extends LinearLayout implements AdapterView.OnItemClickListener {
    private NoScrollListView lv_plan;
    private Context context;
    /**
     * The same reference the inner adapter receives, so positions line up one to one.
     */
    private List<TodayPlan.ModuleInfoList> list;
    /**
     * Created anew on every bindData call, from the summary info rather than the module list.
     */
    private TodayExercisePlanAdapter mTodayExercisePlanAdapter;
    /**
     * 练习的上面的小图标
     */
    private HorizontalListView lv_module_list;

    public PlanTodayExerciseView(Context context) {
        super(context);
        initialView(context);
    }

    private void initialView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_plan_today_exercise_data, this);
        view.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        findViewById(view);
        setClick();
    }

    private void findViewById(View view) {
        lv_plan = (NoScrollListView) view.findViewById(R.id.lv_plan);
        lv_module_list = (HorizontalListView) view.findViewById(R.id.lv_module_list);
    }

    private void setClick() {
        lv_plan.setOnItemClickListener(this);
    }

    /**
     * Can be called again to rebind; both adapters are replaced rather than updated.
     */
    public void bindData(TodayPlan.Result result) {
        list = result.moduleInfoList;
        mTodayExercisePlanAdapter = new TodayExercisePlanAdapter(getContext(), result.getSummaryInfo());
        lv_module_list.setAdapter(mTodayExercisePlanAdapter);
        //今日练习
        TodayExerciseAdapter adapter = new TodayExerciseAdapter(context, result.moduleInfoList);
        lv_plan.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list has no header or footer, so position i maps directly to list.get(i).
        ModuleManager.startBasisActivity(context, list.get(i).moduleType);
    }

    public class TodayExerciseAdapter extends BaseAdapter {

        private Context context;

        private List<TodayPlan.ModuleInfoList> list;
        private ViewHolder holder;
        private static final String TAG = "TodayExerciseAdapter";

        protected TodayExerciseAdapter(Context context, List<TodayPlan.ModuleInfoList> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null module list shows no rows instead of throwing.
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled: a new row is inflated only when none is offered, and its holder is
         * stored as the view tag for later reuse.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(context, R.layout.item_plan_exercise, null);
                holder = new ViewHolder();
                holder.item_plan_ll = (LinearLayout) view.findViewById(R.id.item_plan_ll);
                holder.item_plan_content = (TextView) view.findViewById(R.id.item_plan_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (list != null) {
                // Only moduleName is shown; moduleType is read in the click handler instead.
                holder.item_plan_content.setText(list.get(i).moduleName);
            }
            return view;
        }

        class ViewHolder {
            private LinearLayout item_plan_ll;
            private TextView item_plan_content;
        }
    }
}
