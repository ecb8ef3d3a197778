/*
 * Runs a chat-style feedback screen on the Umeng feedback SDK, where one Conversation is keyed by
 * the signed-in user's name. On creation the user's phone, email and name are written into the
 * SDK's contact info and uploaded on a worker thread; a successful upload posts to syncHandler,
 * which calls sync(). sync() hands a reused SyncListener to the conversation: sent user replies
 * make mHandler reload the full reply list into ReplyAdapter, and received developer replies stop
 * the pull-to-refresh spinner. Pushed replies arrive as a local broadcast and are appended
 * directly. ReplyAdapter keeps a plain array whose slot 0 always holds a fixed greeting shown as a
 * developer message.
 */
package com.alnoria.toefl.view.activities.feedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

    /**
     * ListView requires getItemViewType to return values from 0 to getViewTypeCount() - 1, so the
     * two type constants must stay 0 and 1 while the count is 2.
     */
    private final int VIEW_TYPE_COUNT = 2;
    private final int VIEW_TYPE_USER = 0;
    private final int VIEW_TYPE_DEV = 1;
    private final String TAG = FeedBackActivity.class.getName();
    private ListView mListView;
    private View back;
    private TextView sendBtn;
    private EditText inputEdit;
    private FeedbackAgent mAgent = null;
    private Conversation mComversation;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ReplyAdapter adapter;
    private SyncListener syncListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        initView();
        mAgent = new FeedbackAgent(this);
        mAgent.openFeedbackPush();
        // The user name in GloableParameters.userInfo is the conversation id, so an existing
        // conversation is reused and a new one is created only when none is found. mAgent must be
        // built before initFinalBitmap, which calls updteUserInfo.
        mComversation = mAgent.getConversationById(GloableParameters.userInfo.getUserName());
        if (mComversation == null) {
            mComversation = Conversation.newInstance(this, GloableParameters.userInfo.getUserName());
        }
        initFinalBitmap();
        // Registered here and unregistered in onDestroy, with the app's own local broadcasts only
        // (FeedBackPushReceiver sends it). The action must match the string checked in onReceive.
        LocalBroadcastManager.getInstance(this).registerReceiver(feedBackPushReceiver, new IntentFilter("com.universal.toefl.FeedBackActivity"));
    }

    /**
     * Initialised with the instance, so the same receiver object exists for both the register call
     * in onCreate and the unregister call in onDestroy.
     */
    private FeedBackPushBroadcastReceiver feedBackPushReceiver = new FeedBackPushBroadcastReceiver();

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedBackPushReceiver);
        super.onDestroy();
    }

    private String picUrl;
    private FinalBitmap finalBitmap;

    private void initFinalBitmap() {
        // Avatar URL for user bubbles; an unset preference reads as an empty string.
        picUrl = ToolsPreferences.getPreferences("avatar", "");
        finalBitmap = FinalBitmap.create(this);// 初始化FinalBitmap模块
        finalBitmap.configLoadingImage(R.drawable.avater);
        finalBitmap.configLoadfailImage(R.drawable.avater);
        updteUserInfo();
    }

    /**
     * 收到推评论送过来的数据
     */
    private class FeedBackPushBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The pushed reply is parsed from the "custom" extra as JSON and tagged with the
            // "feedback_id" extra. If the JSON cannot be parsed, the stack trace is printed and
            // the push is dropped.
            if ("com.universal.toefl.FeedBackActivity".equals(intent.getAction())) {
                Log.i("友盟用户反馈", "接收到数据");
                try {
                    JSONObject customJson = new JSONObject(intent.getExtras().getString("custom"));
                    String feedback_id = intent.getExtras().getString("feedback_id");
                    Reply reply = Reply.fromJson(customJson);
                    reply.feedback_id = feedback_id;
                    // A push can arrive before any sync has built the adapter, so it is created
                    // and attached here on demand.
                    if (adapter == null) {
                        adapter = new ReplyAdapter();
                        mListView.setAdapter(adapter);
                    }
                    adapter.addReply(reply);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newly appended reply at the end of the list.
                    mListView.setSelection(adapter.getCount() - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reuses the SDK's stored UserInfo and contact map when present, and overwrites only the
     * phone, email and plain keys.
     */
    private void updteUserInfo() {
        UserInfo info = mAgent.getUserInfo();
        if (info == null) {
            info = new UserInfo();
        }
        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        contact.put("phone", GloableParameters.userInfo.getPhone());
        contact.put("email", GloableParameters.userInfo.getEmail());
        contact.put("plain", GloableParameters.userInfo.getUserName());
        info.setContact(contact);
        mAgent.setUserInfo(info);
        // updateUserInfo runs off the main thread. The Handler was created with the activity on
        // the main thread, so the follow-up sync() runs there. It only runs when the upload
        // reports success.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (mAgent.updateUserInfo()) {
                    syncHandler.sendMessage(new Message());
                }
            }
        }).start();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.fb_reply_list);
        back = findViewById(R.id.back);
        sendBtn = (TextView) findViewById(R.id.fb_send_btn);
        inputEdit = (EditText) findViewById(R.id.fb_send_content);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
        sendBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        // Pull-to-refresh only starts a sync; the spinner is cleared in onReceiveDevReply.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sync();
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            // resetText marks the edit caused by our own setText, so the nested callbacks it
            // triggers neither save the reverted text nor run the emoji check again.
            private boolean resetText;
            private String inputAfterText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only insertions of two or more chars are checked, because a surrogate pair is
                // two chars. The checked span runs from the insertion point to the end of the
                // text. For example, pasting "hi" plus an emoji at the start gives count 4; the
                // emoji's surrogates fail the range test, so the field is restored to the text
                // saved in beforeTextChanged.
                if (!resetText) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start,
                                s.length());
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            Toast.makeText(FeedBackActivity.this,
                                    "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            // setText re-enters this watcher synchronously: beforeTextChanged
                            // skips saving, and the nested onTextChanged sees resetText and clears
                            // it.
                            inputEdit.setText(inputAfterText);
                            CharSequence text = inputEdit.getText();
                            //因为表情符号的字符串长度最小为2，所以不需要considerSurrogatePair
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!resetText) {
                    // Snapshot of the text before each user edit, used as the restore point.
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 是否包含Emoji字符
     *
     * @param source
     * @return boolean
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char that isEmojiCharacter rejects; an empty string returns
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji字符
     *
     * @param codePoint
     * @return boolean
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD. Any surrogate
        // half (0xD800–0xDFFF), which every character beyond the basic plane is made of, falls
        // outside these ranges, so containsEmoji reports it.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    private void sync() {
        // The listener is built once and reused for every sync.
        if (syncListener == null) {
            syncListener = new SyncListener() {

                @Override
                public void onSendUserReply(List<Reply> replies) {
                    mHandler.sendMessage(new Message());
                }

                @Override
                public void onReceiveDevReply(List<Reply> replies) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            };
        }
        mComversation.sync(syncListener);

    }

    /**
     * Replaces the adapter's contents with the conversation's full reply list, behind the
     * greeting. Re-attaching the adapter each time resets the list before scrolling to the last
     * item.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (adapter == null) {
                adapter = new ReplyAdapter();
            }
            mListView.setAdapter(adapter);
            adapter.setNewReplyList(mComversation.getReplyList());
            adapter.notifyDataSetChanged();
            mListView.setSelection(adapter.getCount() - 1);

        }
    };

    /**
     * Lets the worker thread in updteUserInfo trigger sync() on the main thread.
     */
    private Handler syncHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            sync();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_send_btn:
                // The text is captured before the field is cleared, and the field is cleared even
                // when empty. A non-empty reply is added locally, shown at once through mHandler,
                // and then uploaded by sync().
                String content = inputEdit.getText().toString();
                inputEdit.getEditableText().clear();
                if (!TextUtils.isEmpty(content)) {
                    mComversation.addUserReply(content);
                    mHandler.sendMessage(new android.os.Message());
                    sync();
                }

                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * Holds replies in an array whose index 0 is always the greeting, and both update methods keep
     * it in that slot.
     */
    class ReplyAdapter extends BaseAdapter {
        private Reply[] replys;

        ReplyAdapter() {
            super();
            replys = new Reply[1];
            // Typed "dev_reply" so the greeting renders with the left-hand developer layout.
            replys[0] = new Reply("嗨亲,我是" + getString(R.string.app_name) + "小秘书,所有产品的使用感受和建议都可以反馈哦,我们会在24小时之内答复你的啦O(∩_∩)O~~", null, "dev_reply", -1L);
        }

        /**
         * 收到新的回复时,替换列表内容
         *
         * @param reply
         */
        public void setNewReplyList(List<Reply> reply) {
            // A null or empty list is ignored, so the current rows stay. Otherwise, 3 replies
            // produce a 4-slot array with the greeting first.
            if (reply == null || reply.size() == 0) {
                return;
            }
            Reply[] tempReply = reply.toArray(new Reply[0]);
            Reply[] replayss = new Reply[reply.size() + 1];
            replayss[0] = replys[0];
            System.arraycopy(tempReply, 0, replayss, 1, tempReply.length);
            replys = replayss;
        }

        public void addReply(Reply reply) {
            List<Reply> replys = new ArrayList<Reply>();
            replys.add(reply);
            addToArray(replys);
        }

        @Override
        public int getCount() {
            return replys.length;
        }

        @Override
        public Object getItem(int position) {
            return replys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // getView chooses a layout only when inflating, so this type is what stops ListView
            // from recycling a left bubble into a right-hand row or the reverse.
            if ("dev_reply".equals(replys[position].type)) {
                return VIEW_TYPE_DEV;
            }
            return VIEW_TYPE_USER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Reply reply = replys[position];

            ViewHolder viewHolder = null;
            if (convertView == null) {
                if ("dev_reply".equals(reply.type)) {
                    convertView = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.activity_feedback_leftitem, null);
                } else {
                    convertView = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.activity_feedback_rightitem, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.fb_reply_content);
                viewHolder.replyProgressBar = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
                viewHolder.replyStateFailed = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
                viewHolder.headicon = (ImageView) convertView.findViewById(R.id.user_portrait);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.replyContent.setText(reply.content);

            // Status views and the avatar exist for user rows only. "not_sent" shows the failure
            // icon and "sending" shows the progress bar.
            if (!"dev_reply".equals(reply.type)) {
                if ("not_sent".equals(reply.status)) {
                    viewHolder.replyStateFailed.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyStateFailed.setVisibility(View.GONE);
                }

                if ("sending".equals(reply.status)) {
                    viewHolder.replyProgressBar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyProgressBar.setVisibility(View.GONE);
                }
                finalBitmap.display(viewHolder.headicon, picUrl);
            }

            return convertView;
        }

        /**
         * Appends after the existing rows: a 4-slot array plus one reply becomes 5. A null or
         * empty list leaves it unchanged.
         */
        private void addToArray(List<Reply> reply) {
            if (reply == null || reply.size() == 0) {
                return;
            }
            Reply[] tempReply = reply.toArray(new Reply[0]);
            Reply[] tempReplys = new Reply[reply.size() + replys.length];

            System.arraycopy(replys, 0, tempReplys, 0, replys.length);
            System.arraycopy(tempReply, 0, tempReplys, replys.length, tempReply.length);
            replys = tempReplys;
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView replyContent;
            ProgressBar replyProgressBar;
            ImageView replyStateFailed;
            ImageView headicon;
        }

    }
}
