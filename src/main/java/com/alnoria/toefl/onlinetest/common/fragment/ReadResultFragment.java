/*
 * Builds the reading result screen. It adds one summary row per module, then, for failed modules
 * with a non-empty detail string, adds a detail view chosen by module type. Types 42 and 45 nest
 * their detail under the module's row. Type 41 instead moves one shared vocabulary view to the end
 * of the container and fills it with words parsed from XML strings.
 */
package com.alnoria.toefl.onlinetest.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnlineTestModuleResult;
import com.alnoria.toefl.entity.OnlineTestResultMessage;
import com.alnoria.toefl.entity.OnlineTestSubmitResult;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ParseXmlUtilss;
import com.alnoria.toefl.widgets.BrushCpResultView;
import com.alnoria.toefl.widgets.CpResultView;
import com.alnoria.toefl.widgets.GrammarCpResultView;
import com.alnoria.toefl.widgets.VocabularyResultView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReadResultFragment extends OnlineTestResultBaseFragment {
    private static final String TAG = "ReadResultFragment";
    private ViewHolder mViewHolder;
    /**
     * Created once in findView and reused; every type 41 module rebinds this same view.
     */
    private VocabularyResultView vocabularyResultView;
    /**
     * Replaced with a new list on each inflatVocabulary call, so only the last type 41 module's
     * words remain.
     */
    private List<WordsInfo> vocabularyList;

    public static ReadResultFragment newInstance(Bundle bundle) {
        ReadResultFragment pageFragment = new ReadResultFragment();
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
        vocabularyResultView = new VocabularyResultView(getActivity());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    @Override
    public void bindData(OnlineTestSubmitResult result, String resultMessages) {
        // A null result adds nothing; result.moduleResult itself and its entries must be non-null.
        if (result == null) return;

        for (OnlineTestModuleResult moduleResult : result.moduleResult) {
            boolean pass = moduleResult.getIsPass();
            CpResultView cpResultView = new CpResultView(getActivity());
            // Only type 42 rows pass the extra item-unit label to the summary row.
            if (moduleResult.moduleType == 42) {
                cpResultView.bindData(moduleResult.moduleName, pass, moduleResult.rate, moduleResult.avgSpeed, "词");
            } else {
                cpResultView.bindData(moduleResult.moduleName, pass, moduleResult.rate, moduleResult.avgSpeed);
            }
            mViewHolder.linearLayoutReadOnlineTestResultContainer.addView(cpResultView);
            if (pass) continue;
            if (TextUtils.isEmpty(resultMessages)) continue;

            // The detail string is parsed by type: 41 as XML strings, 42 as result messages, 45 as
            // integers. Other types add nothing. Parse errors are not caught here and leave
            // bindData.
            switch (moduleResult.moduleType) {
                case 41:
                    inflatVocabulary(resultMessages);
                    break;
                case 42:
                    inflateGrammarResultView(resultMessages, cpResultView);
                    break;
                case 45:
                    inflateRepeatResultView(resultMessages, cpResultView);
                    break;
            }
        }
    }

    /**
     * Expects a JSON array of XML strings and parses each one in order with ParseXmlUtilss; for
     * example, three strings give three WordsInfo entries.
     */
    private void inflatVocabulary(String resultMessages) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> vocabularyXmlList = new Gson().fromJson(resultMessages, type);
        vocabularyList = new ArrayList<>();
        for (int i = 0; i < (vocabularyXmlList).size(); i++) {
            WordsInfo wordsInfo = ParseXmlUtilss.parseWordsInfo(vocabularyXmlList.get(i));
            vocabularyList.add(wordsInfo);
        }

        // Detaching from any old parent first lets addView succeed on every call, and it moves the
        // view to just after the current row.
        if (vocabularyResultView.getParent() != null) {
            ((ViewGroup) vocabularyResultView.getParent()).removeView(vocabularyResultView);
        }
        mViewHolder.linearLayoutReadOnlineTestResultContainer.addView(vocabularyResultView);
        vocabularyResultView.bindData(vocabularyList);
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
     * Parses a JSON array of OnlineTestResultMessage into a GrammarCpResultView nested under the
     * row.
     */
    private void inflateGrammarResultView(String resultMessages, CpResultView cpResultView) {
        Type type = new TypeToken<List<OnlineTestResultMessage>>() {
        }.getType();
        List<OnlineTestResultMessage> messageList = new Gson().fromJson(resultMessages, type);
        GrammarCpResultView grammarCpResultView = new GrammarCpResultView(getActivity());
        grammarCpResultView.bindData(messageList);
        cpResultView.bindView(grammarCpResultView);
    }

    private class ViewHolder {
        public LinearLayout linearLayoutReadOnlineTestResultContainer;

        public ViewHolder(View view) {
            linearLayoutReadOnlineTestResultContainer = (LinearLayout) view.findViewById(R.id.linearLayoutReadOnlineTestResultContainer);
        }
    }
}
