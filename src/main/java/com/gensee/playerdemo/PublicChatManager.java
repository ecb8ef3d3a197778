package com.gensee.playerdemo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the public chat messages of the session in arrival order.
 */
public class PublicChatManager {
	private static PublicChatManager ins;
	private final List<PublicChatMessage> msgList = new ArrayList<PublicChatMessage>();

	private PublicChatManager() {
	}

	public static synchronized PublicChatManager getIns() {
		if (ins == null) {
			ins = new PublicChatManager();
		}
		return ins;
	}

	public synchronized void addMsg(PublicChatMessage msg) {
		msgList.add(msg);
	}

	/** A copy of the messages so far. */
	public synchronized List<PublicChatMessage> getMsgs() {
		return new ArrayList<PublicChatMessage>(msgList);
	}

	public synchronized void clearAll() {
		msgList.clear();
	}
}
