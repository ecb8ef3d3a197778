package com.gensee.playerdemo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the private chat messages of the session, one list per user, in arrival order.
 */
public class PrivateChatManager {
	private static PrivateChatManager ins;
	private final Map<Long, List<PrivateChatMessage>> msgMap = new HashMap<Long, List<PrivateChatMessage>>();

	private PrivateChatManager() {
	}

	public static synchronized PrivateChatManager getIns() {
		if (ins == null) {
			ins = new PrivateChatManager();
		}
		return ins;
	}

	public synchronized void addMsg(long userId, PrivateChatMessage msg) {
		List<PrivateChatMessage> list = msgMap.get(userId);
		if (list == null) {
			list = new ArrayList<PrivateChatMessage>();
			msgMap.put(userId, list);
		}
		list.add(msg);
	}

	/** A copy of the messages with this user so far. */
	public synchronized List<PrivateChatMessage> getMsgs(long userId) {
		List<PrivateChatMessage> list = msgMap.get(userId);
		return list == null ? new ArrayList<PrivateChatMessage>() : new ArrayList<PrivateChatMessage>(list);
	}

	public synchronized void clearAll() {
		msgMap.clear();
	}
}
