/*
 * Lets the user write a post as a vertical run of text paragraphs and images inside a scroll view,
 * and converts such content to and from XML. All blocks live in one vertical LinearLayout,
 * mContainer, as EditTexts and FrameLayout image items. mLastFocusEdit tracks the paragraph that
 * last had focus, and insertImage places a new image right after it. One shared TextWatcher
 * reports the total trimmed character count to the RichTextListener. getContent reads the blocks
 * back as ContentBeans, which the static createXML and xmlParser write and read as XML.
 */
package com.alnoria.toefl.module.forum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnoria.toefl.module.forum.model.ContentBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑框：文字段落和图片依次排列，插入图片时在当前段落后放图片并新起一段。
 * 帖子内容以 XML 保存：&lt;content&gt;&lt;item type="text|image|audio" duration="秒"&gt;内容&lt;/item&gt;...&lt;/content&gt;，
 * createXML 写出，xmlParser 读回。
 */
public class RichTextEditor extends ScrollView {

    /** 图片状态：0 上传中，1 上传完成，2 上传失败，3 超过大小 */
    private static final String[] IMAGE_STATUS = {"上传中...", "", "上传失败", "图片不能超过5M"};

    /**
     * Both methods are called from inside this view. deletePic runs after the image item is
     * already gone. textChange receives the total character count after a paragraph changes, an
     * image is deleted, or the editor is cleared.
     */
    public interface RichTextListener {
        /** 删除了一张图片（本地路径） */
        void deletePic(String picPath);

        /** 文字总字数变化 */
        void textChange(int type);
    }

    /**
     * The scroll view's single direct child; every paragraph and image item is added here.
     */
    private LinearLayout mContainer;
    /**
     * Never null after init. insertImage uses it to decide where an image goes, and initFocus and
     * hideKeyBoard use it for the keyboard.
     */
    private EditText mLastFocusEdit;
    private RichTextListener mListener;

    /**
     * One watcher shared by every paragraph. Only afterTextChanged acts, and it recounts all
     * paragraphs rather than just the edited one.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyTextChange();
        }
    };

    /**
     * Losing focus changes nothing, so the field keeps the last focused paragraph even after focus
     * moves elsewhere.
     */
    private final OnFocusChangeListener mFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mLastFocusEdit = (EditText) v;
            }
        }
    };

    public RichTextEditor(Context context) {
        super(context);
        init(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Seeds one empty paragraph so the editor always starts with a place to type.
     */
    private void init(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLastFocusEdit = createEditText("请输入内容");
        mContainer.addView(mLastFocusEdit);
    }

    private EditText createEditText(String hint) {
        EditText editText = new EditText(getContext());
        editText.setBackgroundColor(0);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setHint(hint);
        editText.addTextChangedListener(mTextWatcher);
        editText.setOnFocusChangeListener(mFocusListener);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    public void setRichTextListener(RichTextListener listener) {
        mListener = listener;
    }

    /**
     * Trims each paragraph on its own, so spaces and newlines at the ends of a paragraph are not
     * counted. For example, paragraphs "  hi " and "ok" give 4. Does nothing when no listener is
     * set.
     */
    private void notifyTextChange() {
        if (mListener == null) return;
        int count = 0;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof EditText) {
                count += ((EditText) child).getText().toString().trim().length();
            }
        }
        mListener.textChange(count);
    }

    /**
     * 在当前段落之后插入一张本地图片，并在图片后新起一段文字
     */
    public void insertImage(String imagePath) {
        // Example: with the only paragraph focused at index 0, the image goes to index 1 and a new
        // empty paragraph goes to index 2. If the focused paragraph is no longer in the container,
        // the image goes after the last child.
        int index = mContainer.indexOfChild(mLastFocusEdit);
        if (index < 0) index = mContainer.getChildCount() - 1;
        View imageItem = createImageItem(imagePath);
        mContainer.addView(imageItem, index + 1);
        EditText next = createEditText("");
        mContainer.addView(next, index + 2);
        next.requestFocus();
        // Setting the field directly keeps the next insert after this paragraph even if
        // requestFocus does not take effect.
        mLastFocusEdit = next;
    }

    private View createImageItem(final String imagePath) {
        final FrameLayout item = new FrameLayout(getContext());
        // The path in the tag is how updateImageView finds this item and how getContent reports
        // it.
        item.setTag(imagePath);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, 10, 0, 10);
        item.setLayoutParams(itemParams);

        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, which is one sixteenth of the pixels. If
        // decoding fails, the item still appears, without a picture.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        item.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must stay the second child, because updateImageView reads the status view with
        // getChildAt(1).
        TextView status = new TextView(getContext());
        status.setGravity(Gravity.CENTER);
        item.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView delete = new TextView(getContext());
        delete.setText("删除");
        delete.setPadding(16, 8, 16, 8);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageItem(item);
                if (mListener != null) {
                    mListener.deletePic(imagePath);
                }
            }
        });
        item.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return item;
    }

    /**
     * 删除图片，前后两段文字合成一段
     */
    private void removeImageItem(View item) {
        int index = mContainer.indexOfChild(item);
        if (index < 0) return;
        // The neighbours are read before the removal; after it, the paragraph that followed would
        // shift into the image's index.
        View before = index > 0 ? mContainer.getChildAt(index - 1) : null;
        View after = index + 1 < mContainer.getChildCount() ? mContainer.getChildAt(index + 1) : null;
        mContainer.removeView(item);
        // Only when text sits on both sides are the two paragraphs merged into the one before.
        // Otherwise just the image is removed.
        if (before instanceof EditText && after instanceof EditText) {
            EditText beforeEdit = (EditText) before;
            String afterText = ((EditText) after).getText().toString();
            mContainer.removeView(after);
            if (!TextUtils.isEmpty(afterText)) {
                beforeEdit.append(afterText);
            }
            beforeEdit.requestFocus();
            mLastFocusEdit = beforeEdit;
        }
        notifyTextChange();
    }

    /**
     * 更新某张图片的上传状态（0 上传中，1 完成，2 失败，3 超过大小）
     */
    public void updateImageView(String imagePath, int status) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            // Every item whose tag equals this path is updated, not only the first.
            if (child instanceof FrameLayout && imagePath.equals(child.getTag())) {
                TextView statusView = (TextView) ((FrameLayout) child).getChildAt(1);
                // Status 1 and any value outside 0 to 3 leave the label empty.
                statusView.setText(status >= 0 && status < IMAGE_STATUS.length ? IMAGE_STATUS[status] : "");
            }
        }
    }

    /**
     * 编辑内容：非空的文字段落为 text，图片为 image（内容为本地路径）
     */
    public List<ContentBean> getContent() {
        List<ContentBean> list = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            ContentBean bean = null;
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Whitespace-only paragraphs are skipped, but kept text is stored untrimmed.
                if (!TextUtils.isEmpty(text.trim())) {
                    bean = new ContentBean();
                    bean.setType("text");
                    bean.setContent(text);
                }
            } else if (child instanceof FrameLayout) {
                bean = new ContentBean();
                bean.setType("image");
                // Image blocks carry the local path, not an uploaded url, and their duration stays
                // 0.
                bean.setContent((String) child.getTag());
            }
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 清空内容，只留一个空段落
     */
    public void clearData() {
        // Image items are dropped without calling deletePic; the listener only hears the new
        // count.
        mContainer.removeAllViews();
        mLastFocusEdit = createEditText("请输入内容");
        mContainer.addView(mLastFocusEdit);
        notifyTextChange();
    }

    /**
     * 让最后编辑的段落获得焦点并弹出键盘
     */
    public void initFocus() {
        mLastFocusEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mLastFocusEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mLastFocusEdit != null) {
            imm.hideSoftInputFromWindow(mLastFocusEdit.getWindowToken(), 0);
        }
    }

    /**
     * 把内容写成 XML 字符串（UTF-8）
     */
    public static String createXML(List<ContentBean> contentBeans, ByteArrayOutputStream out) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "content");
        for (ContentBean bean : contentBeans) {
            serializer.startTag(null, "item");
            serializer.attribute(null, "type", bean.getType());
            // Duration is written on every item, so text and image items carry duration="0".
            serializer.attribute(null, "duration", String.valueOf(bean.getDuration()));
            // A null content becomes an empty item, which xmlParser reads back as an empty string.
            serializer.text(bean.getContent() == null ? "" : bean.getContent());
            serializer.endTag(null, "item");
        }
        serializer.endTag(null, "content");
        serializer.endDocument();
        serializer.flush();
        // Decodes the whole stream, so anything already in out before the call ends up in front of
        // the XML.
        return out.toString("UTF-8");
    }

    /**
     * 解析 createXML 写出的内容
     */
    public static List<ContentBean> xmlParser(InputStream in) throws Exception {
        List<ContentBean> list = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                ContentBean bean = new ContentBean();
                bean.setType(parser.getAttributeValue(null, "type"));
                String duration = parser.getAttributeValue(null, "duration");
                // A missing or empty duration leaves 0. A non-numeric one makes parseInt throw
                // NumberFormatException out of the method.
                if (!TextUtils.isEmpty(duration)) {
                    bean.setDuration(Integer.parseInt(duration));
                }
                // nextText returns the item's text and leaves the parser on the item's end tag, so
                // the following next() steps past it.
                bean.setContent(parser.nextText());
                list.add(bean);
            }
            eventType = parser.next();
        }
        return list;
    }
}
