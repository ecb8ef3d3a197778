/*
 * Keeps one shared registry of session users, keyed by id and guarded by a read/write lock. Join,
 * leave and update change the map under the write lock, then call the registered listener once the
 * lock is released. Readers copy the map values into a new list under the read lock, so each list
 * is a snapshot, but its elements are the stored objects themselves. localInfo is set when the
 * local user joins, and the self-query helpers read it: until then they return false or an empty
 * name.
 */
package com.gensee.playerdemo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserManager {

	/**
	 * Created lazily by getIns and shared by every caller.
	 */
	private static UserManager ins;
	private ReentrantReadWriteLock userLock = new ReentrantReadWriteLock();
	/**
	 * Read or changed only while holding userLock.
	 */
	private HashMap<Long, UserInfo> userMap = new HashMap<Long, UserInfo>(8);
	private UserInfo localInfo;
	/**
	 * Holds one listener at a time: a later call to seUpdateUserInterface replaces it, and null
	 * turns notifications off.
	 */
	private UpdateUserInterface updateUserInterface;

	public void seUpdateUserInterface(UpdateUserInterface updateUserInterface) {
		this.updateUserInterface = updateUserInterface;
	}

	private void updateUserView(){
		if(updateUserInterface!=null){
			updateUserInterface.updateUserView();
		}
	}

	private UserManager() {
	}

	/**
	 * Double-checked creation: the outer check skips locking once the instance exists, and the
	 * inner check stops two threads that both saw null from each building one.
	 */
	public static UserManager getIns() {
		if (null == ins) {
			synchronized (UserManager.class) {
				if (null == ins) {
					ins = new UserManager();
				}
			}
		}

		return ins;
	}

	/**
	 * 用户加入
	 * 
	 * @param user
	 * @param localUserId 本地用户ID
	 */
	public void userJoin(UserInfo user, long localUserId) {
		if (user != null) {
			userLock.writeLock().lock();
			try {
				long curId = user.getId();
				// The user whose id equals localUserId becomes localInfo, which the
				// isHost/isPanlist/isHandUp helpers and the sort order read. On a rejoin it is the
				// stored object, which copyUser below and userUpdate keep current.
				if(localUserId==curId){
					this.localInfo = userMap.containsKey(curId) ? userMap.get(curId) : user;
				}

				// A known id keeps its stored object and copies the new fields into it, so
				// references that callers already hold stay current; an unknown id stores the
				// passed object itself.
				UserInfo info = userMap.get(curId);
				if (null == info){
					userMap.put(curId, user);
				}else {
					info.copyUser(user);
				}
			} finally {
				userLock.writeLock().unlock();
			}
			// Runs with no lock held, so the listener can read the user list freely.
			updateUserView();
		}
	}

	/**
	 * 用户离开
	 * 
	 * @param userId
	 */
	public void userLeave(long userId) {
		userLock.writeLock().lock();
		try {
			// Removing an id that is not present changes nothing, but the view is still notified.
			userMap.remove(userId);
		} finally {
			userLock.writeLock().unlock();
		}
		updateUserView();
	}

	public void userUpdate(UserInfo user, int state){
		userLock.writeLock().lock();
		try{
			// Refreshes only users that have already joined: an update for an unknown id is
			// dropped, yet the view is still notified. user must not be null.
			UserInfo userInfo = userMap.get(user.getId());
			if (userInfo != null){
				userInfo.copyUser(user);
			}
		}finally {
			userLock.writeLock().unlock();
		}
		updateUserView();
	}

	public List<UserInfo> getStudentUserList() {
		List<UserInfo> studentInfoList = new ArrayList<UserInfo>();
		userLock.readLock().lock();
		try {
			Iterator<Map.Entry<Long, UserInfo>> iterator = userMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Long, UserInfo> curEntry = iterator.next();
				UserInfo curUser = curEntry.getValue();
				// A student is anyone who is neither host nor panelist, so presenters are
				// included.
				if (!curUser.IsHost()&&!curUser.IsPanelist())
					studentInfoList.add(curUser);
			}
		} finally {
			userLock.readLock().unlock();
		}

		return studentInfoList;
	}

	/**
	 * 获取用户列表
	 * 
	 * @return 用户列表
	 */
	public List<UserInfo> getUserList() {
		List<UserInfo> configList = new ArrayList<UserInfo>();
		userLock.readLock().lock();
		try {
			Iterator<Map.Entry<Long, UserInfo>> iterator = userMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Long, UserInfo> curEntry = iterator.next();
				// The order follows HashMap iteration, not join order.
				configList.add(curEntry.getValue());
			}
		} finally {
			userLock.readLock().unlock();
		}

		return configList;
	}

	/**
	 * 对用户列表进行排序
	 * 
	 * @return
	 */
	public List<UserInfo> getSortUserList() {
		List<UserInfo> uList = getUserList();
		// Sorts the snapshot outside the lock. The comparator also reads localInfo.
		Collections.sort(uList, new ComparatorSortUtil());
		return uList;
	}

	/**
	 * 获取用户
	 * 
	 * @param userId
	 * @return
	 */
	public UserInfo getUserByUserId(long userId) {
		userLock.readLock().lock();
		try {
			// Null when the id is not registered.
			return userMap.get(userId);
		} finally {
			userLock.readLock().unlock();
		}
	}

	/**
	 * 作用  通过Id获取用户的name
	 * @param userId
	 * @return
	 */
	public String getUserNameByUserId(long userId) {
		UserInfo user = getUserByUserId(userId);
		return user != null ? user.getName() : "";
	}

	/**
	 * Empties the map without notifying the listener, and leaves localInfo and the listener in
	 * place.
	 */
	public void clear() {
		userLock.writeLock().lock();
		try {
			userMap.clear();
		} finally {
			userLock.writeLock().unlock();
		}
	}
	
	/**
	 * Orders users first by role: host, then presenter, then panelist. Ties go to the local user,
	 * then to raised hands, attendee, web attendee and Lod user, and last to name. For example,
	 * two plain attendees where only the second has a hand up give 1, so the second sorts first.
	 */
	private class ComparatorSortUtil implements Comparator<UserInfo> {

		@Override
		public int compare(UserInfo object1, UserInfo object2) {
			if (object1.IsHost() && !object2.IsHost()) {
				return -1;
			} else if (object2.IsHost() && !object1.IsHost()) {
				return 1;
			} else if (object1.IsPresentor() && !object2.IsPresentor()) {
				return -1;
			} else if (object2.IsPresentor() && !object1.IsPresentor()) {
				return 1;
			} else if (object1.IsPanelist() && !object2.IsPanelist()) {
				return -1;
			} else if (object2.IsPanelist() && !object1.IsPanelist()) {
				return 1;
			} else {
				// Reached only when both users share the same host, presenter and panelist flags.
				// So among two hosts, the local one still comes first.
				if (localInfo != null) {
					if (object1.getId() == localInfo.getId()) {
						return -1;
					} else if (object2.getId() == localInfo.getId()) {
						return 1;
					}
				}

				boolean uid1Hand = object1.IsHandup();
				boolean uid2Hand = object2.IsHandup();
				if (uid1Hand != uid2Hand) {
					if (uid1Hand) {
						return -1;
					} else if (uid2Hand) {
						return 1;
					}
				}

				if (object1.IsAttendee() && !object2.IsAttendee()) {
					return -1;
				} else if (object2.IsAttendee() && !object1.IsAttendee()) {
					return 1;
				}

				if (object1.IsAttendeeWeb() && !object2.IsAttendeeWeb()) {
					return -1;
				} else if (object2.IsAttendeeWeb() && !object1.IsAttendeeWeb()) {
					return 1;
				}

				if (object1.IsLodUser() && !object2.IsLodUser()) {
					return -1;
				} else if (object2.IsLodUser() && !object1.IsLodUser()) {
					return 1;
				}

				// The name compare is case-sensitive, and a null first name throws.
				return (object1.getName()).compareTo(object2.getName());
			}
		}

	}
	
	public UserInfo getMyUserInfo(){
		return localInfo;
	}

	/**判断自己是不是主持人*/
	public boolean isHost() {
		return localInfo == null ? false : localInfo.IsHost();
	}

	/**判断自己是不是嘉宾*/
	public boolean isPanlist() {
		return localInfo == null ? false : localInfo.IsPanelist();
	}

	/**判断自己是否举手*/
	public boolean isHandUp() {
		return localInfo == null ? false : localInfo.IsHandup();
	}

	public String getLocalName() {
		return localInfo == null ? "" : localInfo.getName();
	}

	public interface UpdateUserInterface{
		void updateUserView();
	}
}
