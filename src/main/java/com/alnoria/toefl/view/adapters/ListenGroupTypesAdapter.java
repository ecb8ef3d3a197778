/*
 * Lists ListenGroupTypesEntity items as groups, with their tpo groups as children, using TextViews
 * built in code rather than inflated from a layout. The selected indices pick the text color: a
 * group is highlighted when its index equals selectedGroup, a child only when both its group and
 * child indices match. The five-argument constructor also posts an expand of the selected group to
 * the list view's queue, so it runs later on the UI thread, not during construction. setPosition
 * moves the highlight without expanding anything.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.ListenGroupTypesEntity;

import java.util.List;

/**
 * Two-level list of the listening exercise sets: each group type lists its TPO groups. The
 * selected group and child (if any) are shown highlighted and the selected group starts expanded.
 */
public class ListenGroupTypesAdapter extends BaseExpandableListAdapter {
    private static final int SELECTED_COLOR = Color.parseColor("#00b551");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private Context context;
    private List<ListenGroupTypesEntity> list;
    /**
     * -1 matches no index, so nothing is highlighted unless a selection is given.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    /**
     * lv is not kept; only the five-argument constructor uses it, to expand a group.
     */
    public ListenGroupTypesAdapter(Context context, List<ListenGroupTypesEntity> list, ExpandableListView lv) {
        this.context = context;
        this.list = list;
    }

    public ListenGroupTypesAdapter(Context context, List<ListenGroupTypesEntity> list, ExpandableListView lv,
                                   int selectedGroup, int selectedChild) {
        this(context, list, lv);
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        // Expands only for an index inside the list. A selectedGroup of -1, or one past the end,
        // posts nothing.
        if (lv != null && selectedGroup >= 0 && list != null && selectedGroup < list.size()) {
            lv.post(new ExpandRunnable(lv, selectedGroup));
        }
    }

    /** Marks this group and child as the selected set and redraws the list. */
    public void setPosition(int selectedGroup, int selectedChild) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        notifyDataSetChanged();
    }

    private static class ExpandRunnable implements Runnable {
        private final ExpandableListView lv;
        private final int group;

        ExpandRunnable(ExpandableListView lv, int group) {
            this.lv = lv;
            this.group = group;
        }

        @Override
        public void run() {
            lv.expandGroup(group);
        }
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as no children. getChild and getChildView do not check for
        // null, so they rely on being called only below this count.
        return list.get(groupPosition).getTpo_groups() == null ? 0 : list.get(groupPosition).getTpo_groups().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getTpo_groups().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within one group, so they repeat across groups; hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView, 16, 15);
        textView.setText(list.get(groupPosition).getName());
        textView.setTextColor(groupPosition == selectedGroup ? SELECTED_COLOR : NORMAL_COLOR);
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children get smaller text and twice the group's left indent (30 dp against 15 dp), which
        // sets them apart from groups without an inflated layout.
        TextView textView = getTextView(convertView, 14, 30);
        textView.setText(list.get(groupPosition).getTpo_groups().get(childPosition).getName());
        // With selectedGroup 1 and selectedChild 0, child 0 of group 0 stays the normal color;
        // only child 0 of group 1 is highlighted.
        boolean selected = groupPosition == selectedGroup && childPosition == selectedChild;
        textView.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        return textView;
    }

    private TextView getTextView(View convertView, int textSizeSp, int paddingLeftDp) {
        // Size and padding are reset on every call, reused view or new, so each view takes the
        // settings of the row it is bound to now.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // Dp are turned into pixels by density and truncated: at density 2.0 a child gets 60 px
        // left, 24 px top and bottom, and 30 px right padding.
        textView.setPadding((int) (paddingLeftDp * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True so that taps on TPO groups are reported as child clicks.
        return true;
    }
}
