/*
 * Connects PlayBackSearchActivity's annotated fields and handlers to the views of its layout. The
 * constructor finds each view by id in source, casts it and stores it in the activity's field. It
 * also attaches listeners that forward editor actions, focus changes, item clicks and clicks to
 * the activity's methods. Views that received listeners are also kept here, so unbind can detach
 * them after nulling the activity's fields; unbind works once.
 */
package com.alnoria.toefl.module.playback.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.widget.ClearEditText;

public class PlayBackSearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private PlayBackSearchActivity target;

    private View viewSearchInput;
    private View viewCancel;
    private View viewPlaybackList;
    private View viewSearchButton;
    private View viewClearHistory;

    @UiThread
    public PlayBackSearchActivity_ViewBinding(PlayBackSearchActivity target) {
        // Uses the window's decor view as the search root, so it must run after the activity's
        // content view is set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayBackSearchActivity_ViewBinding(final PlayBackSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing; the text names
        // every field and method tied to the id.
        view = Utils.findRequiredView(source, R.id.search_input, "field 'searchInput', method 'onEditorAction', and method 'focusChange'");
        target.searchInput = Utils.castView(view, R.id.search_input, "field 'searchInput'", ClearEditText.class);
        viewSearchInput = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onEditorAction(textView, actionId, event);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                target.focusChange(focusedView, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'click'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        viewCancel = view;
        // Butter Knife's debouncing listener drops clicks that come too close together; all three
        // click views share the activity's click method, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.playback_listView, "field 'playbackListView' and method 'itemClick'");
        target.playbackListView = Utils.castView(view, R.id.playback_listView, "field 'playbackListView'", ListView.class);
        viewPlaybackList = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.itemClick(parent, itemView, position, id);
            }
        });
        // Views without a handler are found and cast in one call and are not kept for unbind.
        target.courseType = Utils.findRequiredViewAsType(source, R.id.course_type, "field 'courseType'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'click'");
        target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", ImageView.class);
        viewSearchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'click'");
        target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", TextView.class);
        viewClearHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.searchHistoryRecord = Utils.findRequiredViewAsType(source, R.id.search_history_record, "field 'searchHistoryRecord'", LinearLayout.class);
        target.searchTip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'searchTip'", TextView.class);
        target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", FrameLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayBackSearchActivity target = this.target;
        // A second call throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are nulled so it stops holding views; stopRefresh relies on
        // refresh becoming null.
        target.searchInput = null;
        target.cancel = null;
        target.playbackListView = null;
        target.courseType = null;
        target.searchButton = null;
        target.clearHistory = null;
        target.searchHistoryRecord = null;
        target.searchTip = null;
        target.searchResult = null;
        target.refresh = null;

        ((TextView) viewSearchInput).setOnEditorActionListener(null);
        viewSearchInput.setOnFocusChangeListener(null);
        viewSearchInput = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        ((AdapterView<?>) viewPlaybackList).setOnItemClickListener(null);
        viewPlaybackList = null;
        viewSearchButton.setOnClickListener(null);
        viewSearchButton = null;
        viewClearHistory.setOnClickListener(null);
        viewClearHistory = null;
    }
}
