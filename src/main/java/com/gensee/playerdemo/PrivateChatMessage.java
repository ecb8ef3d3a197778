package com.gensee.playerdemo;

/**
 * One private chat message (to or from one user): plain text, rich text (with
 * expressions), sender and time in milliseconds.
 */
public class PrivateChatMessage {
	private String text;
	private String rich;
	private String sendUserName;
	private long sendUserId;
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

	public long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
