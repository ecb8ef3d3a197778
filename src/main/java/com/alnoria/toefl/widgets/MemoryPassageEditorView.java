/*
 * Composite view for rewriting one passage from memory: it inflates a layout with the Chinese
 * text, a hideable English original, an answer field and a submit button, and caches those
 * children in a ViewHolder. A caller binds a passage with one of the bindData overloads, and both
 * start with the original hidden. The user types in the answer field, and the caller reads the
 * text back through getAnswer. The submit button starts hidden until setSubmitButtonVisibility
 * shows it, and its click handling is supplied from outside through setSubmitButtonClickListener.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.entity.SaveScoreMemoryQuestionPassageInfo;

/**
 * Description: 记忆复写 文档复写 UI
 */
public class MemoryPassageEditorView extends RelativeLayout {

    protected static final String TAG = MemoryPassageEditorView.class.getSimpleName();

    /**
     * Created once in initialize, so it is non-null after any constructor; every public method
     * dereferences it.
     */
    private ViewHolder mViewHolder;
    private OnClickListener mOnClickListener;

    public MemoryPassageEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MemoryPassageEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public MemoryPassageEditorView(Context context) {
        super(context);
        initialize(context);
    }

    private void test() {
    }

    private void initialize(Context context) {
        View root = View.inflate(context, R.layout.memory_document_passage_editor, this);
        mViewHolder = new ViewHolder(root);
        // The submit button starts GONE whatever the layout declares, so a caller must call
        // setSubmitButtonVisibility(true) before the user can see it.
        mViewHolder.tv_memory_document_submit.setVisibility(View.GONE);
    }

    public String getAnswer() {
        String answer = mViewHolder.et_document_passage_answer.getText().toString();
        // Line breaks are flattened so the answer is one line: "a\r\nb" becomes "a\r b" here and
        // then "a b" once the carriage return is dropped below.
        answer = answer.replace("\n", " ");
        answer = answer.replace("\r", "");
        return answer;
    }

    /**
     * 设置<code>提交</code>按钮文本.
     */
    public void setSubmitButtonText(String text) {
        // A null or empty text is ignored and the previous label stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mViewHolder.tv_memory_document_submit.setText(text);
    }

    /**
     * 清除输入的答案.
     */
    public void clearAnswer() {
        mViewHolder.et_document_passage_answer.setText("");
    }

    /**
     * 设置原文可见性.
     */
    public void setOriginalDocumentVisibility(boolean visible) {
        mViewHolder.passage_english_content_container.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 切换原文显示.
     */
    public void showOrHideOriginalDocument() {
        // isShown is false while any ancestor is hidden or the view is detached. In that case the
        // container reads as hidden and this call always makes the original visible.
        setOriginalDocumentVisibility(!mViewHolder.passage_english_content_container.isShown());
    }

    public void bindData(MemoryPassageInfo passage) {
        // 默认隐藏原文（即英文内容）
        setOriginalDocumentVisibility(false);
        mViewHolder.tv_document_passage_chinese_content.setText(passage.ch);
        mViewHolder.tv_document_passage_english_content.setText(passage.en);
        // Restores the passage's saved answer, unlike the SaveScoreMemoryQuestionPassageInfo
        // overload, which always starts with an empty field.
        mViewHolder.et_document_passage_answer.setText(passage.answer);

        test();

    }

    public void bindData(SaveScoreMemoryQuestionPassageInfo passage) {
        // 默认隐藏原文（即英文内容）
        setOriginalDocumentVisibility(false);
        mViewHolder.tv_document_passage_chinese_content.setText(passage.ch);
        mViewHolder.tv_document_passage_english_content.setText(passage.en);
        mViewHolder.et_document_passage_answer.setText("");

        test();

    }

    /**
     * 设置<code>提交</code>按钮可见性.
     *
     * @param visible {@code true} 可见；
     *                {@code false } 不可见.
     */
    public void setSubmitButtonVisibility(boolean visible) {
        mViewHolder.tv_memory_document_submit.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * The listener is kept in mOnClickListener and attached straight to the submit button, so a
     * later call replaces the earlier listener.
     */
    public void setSubmitButtonClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        mViewHolder.tv_memory_document_submit.setOnClickListener(mOnClickListener);
    }

    /**
     * Looks up each child once from the inflated root so later calls reuse the references.
     */
    private class ViewHolder {
        public TextView tv_document_passage_chinese_content;
        public TextView tv_document_passage_english_content;
        private TextView tv_memory_document_submit;
        public EditText et_document_passage_answer;
        public LinearLayout passage_english_content_container;

        public ViewHolder(View root) {
            tv_document_passage_chinese_content = (TextView) root.findViewById(R.id.tv_document_passage_chinese_content);
            tv_document_passage_english_content = (TextView) root.findViewById(R.id.tv_document_passage_english_content);
            tv_memory_document_submit = (TextView) root.findViewById(R.id.tv_memory_document_submit);
            et_document_passage_answer = (EditText) root.findViewById(R.id.et_document_passage_answer);
            passage_english_content_container = (LinearLayout) root.findViewById(R.id.passage_english_content_container);
        }
    }
}
