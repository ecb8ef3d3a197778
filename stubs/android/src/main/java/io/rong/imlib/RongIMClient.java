// Stand-in for Rong IM's client: there is no IM server here, so it never connects; a sent message is kept
// locally and its sending fails.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.concurrent.atomic.AtomicInteger;

public class RongIMClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener connectionStatusListener;

    public enum ErrorCode {
        NOT_CONNECTED(-1), NETWORK_UNAVAILABLE(-2);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode e);

        public abstract void onSuccess(Integer messageId);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED(0), CONNECTING(1), NETWORK_UNAVAILABLE(-1), KICKED_OFFLINE_BY_OTHER_CLIENT(6);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * The token is never looked at, and onTokenIncorrect and onSuccess are never called. Only the
     * status listener that is set at the time of this call gets notified.
     */
    public static void connect(String token, final ConnectCallback callback) {
        final ConnectionStatusListener listener = connectionStatusListener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChanged(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                }
                if (callback != null) {
                    callback.onError(ErrorCode.NETWORK_UNAVAILABLE);
                }
            }
        });
    }

    /**
     * pushContent and pushData are ignored, whereas the real client uses them for the push
     * notification to an offline recipient.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback sendCallback,
                            final ResultCallback<Message> resultCallback) {
        final Message message = new Message(NEXT_ID.getAndIncrement(), type, targetId, content);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
                if (sendCallback != null) {
                    sendCallback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }
}
