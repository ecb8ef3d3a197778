// Stand-in for Rong IM's text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    @Override
    public String toString() {
        // Returns the text; the real class offers getContent.
        return content;
    }
}
