// Stand-in for Rong IM's message.
package io.rong.imlib.model;

public class Message {

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageContent content;

    public Message(int messageId, Conversation.ConversationType type, String targetId, MessageContent content) {
        this.messageId = messageId;
        this.conversationType = type;
        this.targetId = targetId;
        this.content = content;
    }

    /**
     * This is the only getter here; the real Message also exposes its target, type and content.
     */
    public int getMessageId() {
        return messageId;
    }

    @Override
    public String toString() {
        return "Message{" + messageId + ", " + conversationType + ", " + targetId + ", " + content + "}";
    }
}
