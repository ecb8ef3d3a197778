/*
 * Builds the writing result screen. Modules are grouped into numbered parts, with a new part
 * starting whenever the module type changes. Each module gets a titled summary row. Failed type 64
 * modules nest one completion view per blockquote sample, parsed from the result's XML content.
 * Failed type 61 modules nest a memory view that compares the joined English passages with the
 * first answer string.
 */
package com.alnoria.toefl.onlinetest.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.AssessmentItem;
import com.alnoria.toefl.entity.CompletionResultMessage;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.entity.OnlineTestModuleResult;
import com.alnoria.toefl.entity.OnlineTestSubmitResult;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.utils.NumberUtil;
import com.alnoria.toefl.widgets.CompletionResultView;
import com.alnoria.toefl.widgets.CpResultView;
import com.alnoria.toefl.widgets.MemoryResultView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class WriteResultFragment extends OnlineTestResultBaseFragment {
    private ViewHolder mViewHolder;

    public static WriteResultFragment newInstance(Bundle bundle) {
        WriteResultFragment pageFragment = new WriteResultFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_online_test_write_result;
    }

    @Override
    public void findView(View view) {
        mViewHolder = new ViewHolder(view);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    @Override
    public void bindData(OnlineTestSubmitResult result, String resultMessages) {
        // moduleType holds the previous module's type and index is the 1-based part number, raised
        // on each type change. For example, types 61, 61, 64 give parts 1, 1, 2, and types 61, 64,
        // 61 give parts 1, 2, 3.
        int moduleType = -1;
        int index = 0;
        for (OnlineTestModuleResult moduleResult : result.moduleResult) {
            if (moduleType == -1 || moduleType != moduleResult.moduleType) {
                moduleType = moduleResult.moduleType;
                index++;
            }
            boolean passStatus = moduleResult.getIsPass();
            // The part number is converted by NumberUtil before it is placed in the title format.
            String title = String.format("第%s部分", NumberUtil.getChineseNumber(index));
            // Every type uses the default item-unit label except 64, which gets its own.
            String itemKey = "题";
            switch (moduleType) {
                case 64:
                    itemKey = "空";
                    break;
            }
            CpResultView cpResultView = new CpResultView(getActivity());
            cpResultView.bindData(title + ": " + moduleResult.moduleName, passStatus, moduleResult.rate, moduleResult.avgSpeed, itemKey);
            mViewHolder.linearLayoutWriteOnlineTestResultContainer.addView(cpResultView);
            if (passStatus) continue;
            if (TextUtils.isEmpty(resultMessages)) continue;

            // Dispatches on the module's own type. Type 64 matches completion messages against
            // result.content, type 61 matches a string list against result.sampleList, and other
            // types get no detail.
            switch (moduleResult.moduleType) {
                case 64:
                    inflateCompletionResultView(moduleResult, result, resultMessages, cpResultView);
                    break;
                case 61:
                    inflateMemoryResultView(moduleResult, result, resultMessages, cpResultView);
                    break;
            }
        }
    }

    /**
     * Makes the same pass and empty checks as bindData, so calling it for a passed module or an
     * empty string adds nothing.
     */
    private void inflateCompletionResultView(OnlineTestModuleResult moduleResult, OnlineTestSubmitResult result, String resultMessages, CpResultView cpResultView) {
        if (moduleResult.getIsPass()) return;
        if (TextUtils.isEmpty(resultMessages)) return;

        Type type = new TypeToken<List<CompletionResultMessage>>() {
        }.getType();
        List<CompletionResultMessage> completionResultMessageList = new Gson().fromJson(resultMessages, type);
        // Gson returns null for JSON null input; in that case no detail is added.
        if (completionResultMessageList == null) return;

        // result.content is read as XML; if parsing fails or there are no blockquote samples, the
        // row keeps no detail.
        TpoXmlInfo tpoXmlInfo = parseCompletionQuestionInfo(result.content);
        if (tpoXmlInfo == null) return;
        if (tpoXmlInfo.getBlockquoteSample() == null) return;

        // The same list instance is passed to every sample's view, so they all share it for the
        // whole loop.
        ArrayList<String> needSignSimilarityList = new ArrayList<>();
        for (int i = 0; i < tpoXmlInfo.getBlockquoteSample().size(); i++) {
            String sample = tpoXmlInfo.getBlockquoteSample().get(i);
            CompletionResultView completionResultView = new CompletionResultView(getActivity());
            completionResultView.bindData(sample, completionResultMessageList, needSignSimilarityList);
            // Each sample adds its own view under the same row, in sample order.
            cpResultView.bindView(completionResultView);
        }
    }

    private void inflateMemoryResultView(OnlineTestModuleResult moduleResult, OnlineTestSubmitResult result, String resultMessages, CpResultView cpResultView) {
        boolean passStatus = moduleResult.getIsPass();
        boolean emptyStatus = TextUtils.isEmpty(resultMessages);
        if (passStatus) return;
        if (emptyStatus) return;

        // The document text comes from sampleList; resultMessages only supplies the answer.
        String documentContent = getMemoryEnglishDocument(result.sampleList);
        String answerContent = "";
        if (!TextUtils.isEmpty(resultMessages)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Only the first string of the JSON array becomes the answer; a null or empty list
            // leaves the answer empty.
            List<String> answerList = new Gson().fromJson(resultMessages, type);
            if (answerList != null && answerList.size() > 0) {
                answerContent = answerList.get(0);
            }
        }

        MemoryResultView memoryResultView = new MemoryResultView(getActivity());
        memoryResultView.bindData(documentContent, answerContent);
        cpResultView.bindView(memoryResultView);
    }

    /**
     * Uses Simple XML's Persister in non-strict mode (strict is false) and keeps only itemBody;
     * any exception is printed and the method returns null.
     */
    private TpoXmlInfo parseCompletionQuestionInfo(String xml) {
        Serializer mSerializer = new Persister();
        TpoXmlInfo tpoXmlInfo = null;
        try {
            tpoXmlInfo = mSerializer.read(AssessmentItem.class, xml, false).itemBody;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tpoXmlInfo;
    }

    /**
     * Strips each passage's own line breaks, then joins the passages with newlines. For example,
     * "A\nB" and "C" give "AB\nC". A null or empty list gives an empty string.
     */
    private String getMemoryEnglishDocument(List<MemoryPassageInfo> sampleList) {
        if (sampleList == null || sampleList.size() == 0) return "";

        StringBuilder result = new StringBuilder();
        for (MemoryPassageInfo passageInfo : sampleList) {
            String en = passageInfo.en.replace("\n", "");
            if (result.length() > 0) {
                result.append("\n");
                result.append(en);
            } else {
                result.append(en);
            }
        }
        return result.toString();
    }

    private class ViewHolder {
        public LinearLayout linearLayoutWriteOnlineTestResultContainer;

        public ViewHolder(View view) {
            linearLayoutWriteOnlineTestResultContainer = (LinearLayout) view.findViewById(R.id.linearLayoutWriteOnlineTestResultContainer);
        }
    }
}
