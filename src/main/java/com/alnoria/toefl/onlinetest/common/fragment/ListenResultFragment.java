/*
 * Builds the listening result screen from the module results that the base fragment loads. Each
 * module gets one CpResultView summary row in the container. When a module failed and a detail
 * string was returned, that string is parsed as JSON into a detail view chosen by the module type.
 * The base class calls bindData once after a successful load.
 */
package com.alnoria.toefl.onlinetest.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnlineReadafterResultEntity;
import com.alnoria.toefl.entity.OnlineTestModuleResult;
import com.alnoria.toefl.entity.OnlineTestResultMessage;
import com.alnoria.toefl.entity.OnlineTestSubmitResult;
import com.alnoria.toefl.onlinetest.listen.retell.RetellResultView;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.widgets.BrushCpResultView;
import com.alnoria.toefl.widgets.CpResultView;
import com.alnoria.toefl.widgets.GrammarCpResultView;

import java.lang.reflect.Type;
import java.util.List;

public class ListenResultFragment extends OnlineTestResultBaseFragment {
    private static final String TAG = "ListenResultFragment";
    /**
     * Created in findView; the container it wraps is where every summary row and the shared retell
     * view are appended, in module order.
     */
    private ViewHolder mViewHolder;

    public static ListenResultFragment newInstance(Bundle bundle) {
        ListenResultFragment pageFragment = new ListenResultFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_cp_read_result;
    }

    @Override
    public void findView(View view) {
        mViewHolder = new ViewHolder(view);
        retellResultView = new RetellResultView(getActivity());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    @Override
    public void bindData(OnlineTestSubmitResult result, String resultMessages) {
        // result.moduleResult must be non-null here; null entries inside it are skipped without
        // adding a row.
        for (OnlineTestModuleResult moduleResult : result.moduleResult) {
            if (moduleResult == null) continue;

            boolean pass = moduleResult.getIsPass();
            CpResultView cpResultView = new CpResultView(getActivity());
            // Only type 1 rows pass the extra item-unit label; every other type uses the shorter
            // bindData overload.
            if (moduleResult.moduleType == 1) {
                cpResultView.bindData(moduleResult.moduleName, pass, moduleResult.rate, moduleResult.avgSpeed, "空");
            } else {
                cpResultView.bindData(moduleResult.moduleName, pass, moduleResult.rate, moduleResult.avgSpeed);
            }
            mViewHolder.linearLayoutReadOnlineTestResultContainer.addView(cpResultView);
            // Detail views are added only for failed modules whose detail string is non-empty;
            // passed modules show just their summary row.
            if (pass) continue;
            if (TextUtils.isEmpty(resultMessages)) continue;

            try {
                // The same string is parsed differently per type: type 1 as a list of
                // OnlineTestResultMessage, type 8 as a list of integers, and types 9 and 10 as a
                // list of read-after entries. Any other type adds no detail.
                switch (moduleResult.moduleType) {
                    case 1:
                        inflateDictationResultView(resultMessages, cpResultView);
                        break;
                    case 8:
                        inflateRepeatResultView(resultMessages, cpResultView);
                        break;
                    case 9:
                    case 10:
                        inflatReadafter(resultMessages);
                        break;
                }
            } catch (JsonSyntaxException e) {
                // The string fits only one of several failed types; this row keeps no detail view.
            }
        }
    }

    /**
     * Parses a JSON array of OnlineTestResultMessage and nests a GrammarCpResultView under the
     * row; a JsonSyntaxException goes up to the catch in bindData.
     */
    private void inflateDictationResultView(String resultMessages, CpResultView cpResultView) {
        Type type = new TypeToken<List<OnlineTestResultMessage>>() {
        }.getType();
        List<OnlineTestResultMessage> messageList = new Gson().fromJson(resultMessages, type);
        GrammarCpResultView grammarCpResultView = new GrammarCpResultView(getActivity());
        grammarCpResultView.bindData(messageList);
        cpResultView.bindView(grammarCpResultView);
    }

    /**
     * Logs the raw string, then parses it as a JSON integer array for a BrushCpResultView nested
     * under the row.
     */
    private void inflateRepeatResultView(String resultMessages, CpResultView cpResultView) {
        Logger.i(TAG, resultMessages);
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> resultList = new Gson().fromJson(resultMessages, type);
        BrushCpResultView brushCpResultView = new BrushCpResultView(getActivity());
        brushCpResultView.bindData(resultList);
        cpResultView.bindView(brushCpResultView);
    }

    /**
     * Unlike the other helpers, this one ignores the row and appends the shared retell view to the
     * bottom of the container. The null-parent check keeps it from being added twice, because
     * ViewGroup.addView throws IllegalStateException for a view that already has a parent.
     */
    private void inflatReadafter(String resultMessages) {
        Type type = new TypeToken<List<OnlineReadafterResultEntity>>() {
        }.getType();
        List<OnlineReadafterResultEntity> readafterList = new Gson().fromJson(resultMessages, type);
        if (retellResultView.getParent() == null) {
            mViewHolder.linearLayoutReadOnlineTestResultContainer.addView(retellResultView);
        }
        retellResultView.bindData(readafterList);
    }

    /**
     * A single retell view created in findView and shared by types 9 and 10; a later module
     * rebinds the same view in place.
     */
    private RetellResultView retellResultView;

    private class ViewHolder {
        public LinearLayout linearLayoutReadOnlineTestResultContainer;

        public ViewHolder(View view) {
            linearLayoutReadOnlineTestResultContainer = (LinearLayout) view.findViewById(R.id.linearLayoutReadOnlineTestResultContainer);
        }
    }
}
