/*
 * Builds a scrollable column of MemoryPassageEditorView rows, one per passage, and collects the
 * answers typed into them. bindData replaces the passage list, rebuilds every row inside the
 * inflated container and shows the submit button only on the last row. bindSaveScorePlanData
 * converts the other passage type first and then goes through bindData. mPassages and
 * mPassageEditorViews stay index-aligned, and the getters that pair source text with answers
 * depend on that. setSubmitButtonClickListener must be called before bindData, because the
 * listener reaches the last row only during binding.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.entity.SaveScoreMemoryQuestionPassageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全文记忆题目的全局编辑区域
 */
public class MemoryDocumentEditorView extends RelativeLayout {
    protected static final String TAG = "MemoryDocumentEditorView";
    private ViewHolder mViewHolder;
    private List<MemoryPassageEditorView> mPassageEditorViews;//全文编辑
    private List<MemoryPassageInfo> mPassages;
    /**
     * Holds the last requested value for isOriginalDocumentVisible. bindData does not reapply it
     * to rows it builds later.
     */
    private boolean mOriginalDocumentVisible = false;
    private View.OnClickListener mOnClickListener;

    public MemoryDocumentEditorView(Context context) {
        super(context);
        initialize(context);
    }

    public MemoryDocumentEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MemoryDocumentEditorView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mPassageEditorViews = new ArrayList<MemoryPassageEditorView>();
        mPassages = new ArrayList<MemoryPassageInfo>();

        // Passing this as the root attaches the layout to this view. ViewHolder looks up the
        // container and the scroll view once.
        View root = inflate(context, R.layout.memory_document_editor, this);
        mViewHolder = new ViewHolder(root);
    }

    /**
     * 设置原文是否可见
     *
     * @param visible
     */
    public void setOriginalDocumentVisibility(boolean visible) {
        mOriginalDocumentVisible = visible;
        for (MemoryPassageEditorView passageEditorView : mPassageEditorViews) {
            passageEditorView.setOriginalDocumentVisibility(visible);
        }
    }

    public boolean isOriginalDocumentVisible() {
        return mOriginalDocumentVisible;
    }

    /**
     * 获取段落所有答案
     */
    public List<String> getAnswer() {
        List<String> res = new ArrayList<String>();
        for (MemoryPassageEditorView passageEditorView : mPassageEditorViews) {
            res.add(passageEditorView.getAnswer());
        }
        return res;
    }

    /**
     * Puts a newline between answers but none at the end. For example, rows answering "a", "b" and
     * "c" give "a\nb\nc", and no rows give "".
     */
    public String getCompleteAnswer() {
        StringBuilder answerBuilder = new StringBuilder();

        boolean first = true;
        for (int i = 0; i < mPassageEditorViews.size(); i++) {
            MemoryPassageEditorView passageEditorView = mPassageEditorViews
                    .get(i);
            if (first) {
                answerBuilder.append(passageEditorView.getAnswer());
                first = false;
            } else {
                answerBuilder.append("\n" + passageEditorView.getAnswer());
            }
        }
        return answerBuilder.toString();
    }

    /**
     * 重置
     */
    public void reset() {
        clearAnswers();
        setOriginalDocumentVisibility(false);
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        mViewHolder.scrollView.scrollTo(0, 0);
    }

    public void clearAnswers() {
        for (MemoryPassageEditorView passageEditorView : mPassageEditorViews) {
            passageEditorView.clearAnswer();
        }
    }

    /**
     * Each passage is followed by a newline, so "x" and "y" give "x\ny\n" with a trailing newline.
     */
    public String getOriginalDocument() {
        StringBuilder documentBuilder = new StringBuilder();
        for (MemoryPassageInfo passageInfo : mPassages) {
            documentBuilder.append(passageInfo.en + "\n");
        }
        return documentBuilder.toString();
    }

    public List<String> getOriginalDocumentPassages() {
        List<String> passages = new ArrayList<String>();
        for (MemoryPassageInfo passageInfo : mPassages) {
            passages.add(passageInfo.en);
        }
        return passages;
    }

    /**
     * Pairs each passage's English text with the answer of the row at the same index, which needs
     * both lists to be the same size.
     */
    public List<String[]> getOriginalDocumentPassageAndAnswerPairs() {
        List<String[]> passageAndAnswerPairs = new ArrayList<String[]>();
        for (int i = 0; i < mPassages.size(); i++) {
            passageAndAnswerPairs.add(new String[]{mPassages.get(i).en,
                    mPassageEditorViews.get(i).getAnswer()});
        }
        return passageAndAnswerPairs;
    }

    public void bindData(List<MemoryPassageInfo> passages) {
        // Null leaves the current rows untouched. An empty list clears every row and shows no
        // submit button.
        if (null == passages) return;
        mPassages = passages;

        // Old rows are removed from both the layout and the list, so the answer getters only see
        // the new passages.
        mViewHolder.documentContainer.removeAllViews();
        mPassageEditorViews.clear();
        //动态生成文章段落
        for (MemoryPassageInfo passageInfo : passages) {
            MemoryPassageEditorView passageEditorView = new MemoryPassageEditorView(
                    getContext());
            passageEditorView.bindData(passageInfo);
            mPassageEditorViews.add(passageEditorView);
            mViewHolder.documentContainer.addView(passageEditorView); //全文编辑 列表
        }
        // Guards the empty case, where there is no last row.
        if (mPassageEditorViews.size() > 0) {
            MemoryPassageEditorView lastView = mPassageEditorViews.get(mPassageEditorViews.size() - 1);
            lastView.setSubmitButtonVisibility(true);
            if (mOnClickListener != null)
                lastView.setSubmitButtonClickListener(mOnClickListener);
        }
    }

    public void bindSaveScorePlanData(
            List<SaveScoreMemoryQuestionPassageInfo> passages) {
        if (null == passages) return;

        // Copies id, ch and en from each passage. Fields the source type lacks get defaults: an
        // empty answer, rate "0" and sequence_number 0.
        List<MemoryPassageInfo> mPassagesTemp = new ArrayList<MemoryPassageInfo>();

        for (SaveScoreMemoryQuestionPassageInfo passageInfo : passages) {
            MemoryPassageInfo mPassageInfo = new MemoryPassageInfo();

            mPassageInfo.id = passageInfo.id;
            mPassageInfo.answer = "";
            mPassageInfo.ch = passageInfo.ch;
            mPassageInfo.en = passageInfo.en;
            mPassageInfo.rate = "0";
            mPassageInfo.sequence_number = 0;
            mPassagesTemp.add(mPassageInfo);
        }
        bindData(mPassagesTemp);
    }

    public void setSubmitButtonClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public List<MemoryPassageInfo> getPassages() {
        return mPassages;
    }

    /**
     * Keeps references to the scroll view used by scrollToTop and the container that bindData
     * fills.
     */
    private class ViewHolder {
        public ViewHolder(View root) {
            documentContainer = (LinearLayout) root
                    .findViewById(R.id.ll_memory_document_editor_container);
            scrollView = (ScrollView) root
                    .findViewById(R.id.sv_memory_document_editor_container);
        }

        public ScrollView scrollView;
        public LinearLayout documentContainer;
    }
}
