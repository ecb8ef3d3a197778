package com.gensee.playerdemo;

/**
 * One public chat message (to everyone in the session): plain text, rich text (with
 * expressions), sender and time in milliseconds.
 */
public class PublicChatMessage {
	private String text;
	private String rich;
	private String sendUserName;
	private long time;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRich() {
		return rich;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
