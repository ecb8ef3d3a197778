/*
 * Holds a listening-repeat result response as plain getter and setter beans: a message, an int
 * status and a nested ResultEntity. ResultEntity carries the plan's progress fields and a list of
 * ResultMessagesEntity, one per group. Each group keeps its error sequence numbers as one
 * comma-separated string. The list getter turns that string into integers, and the report adapter
 * reads the list to draw its grid cells.
 */
package com.alnoria.toefl.baofen.listen.listenrepeat;

import java.util.ArrayList;
import java.util.List;

public class ListenRepeatResult {
	private String message;
	private ResultEntity result;
	private int status;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public ResultEntity getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	public static class ResultEntity {
		private int nextDateSeq;
		private int nextUnitId;
		private int nextUnitSeq;
		private int nextModuleType;
		private int completeStatus;
		private String url;
		private int userPlanId;
		/**
		 * Typed as Object, so callers must check the runtime type before using avgSpeed or
		 * groupLevel as a number or text.
		 */
		private Object avgSpeed;
		private Object groupLevel;
		private int startDate;
		private String planTitle;
		/**
		 * Kept as raw text and not parsed anywhere in this class.
		 */
		private String rate;
		private int unitId;
		private int unitNumber;
		private int groupAmount;
		private int spendTime;
		private int isRewardCoupon;
		/**
		 * Stays null until setResultMessages is called; the report adapter calls size() on the
		 * list it receives, so a null list there fails on the first count.
		 */
		private List<ResultMessagesEntity> resultMessages;

		public void setNextDateSeq(int nextDateSeq) {
			this.nextDateSeq = nextDateSeq;
		}

		public void setNextUnitId(int nextUnitId) {
			this.nextUnitId = nextUnitId;
		}

		public void setNextUnitSeq(int nextUnitSeq) {
			this.nextUnitSeq = nextUnitSeq;
		}

		public void setNextModuleType(int nextModuleType) {
			this.nextModuleType = nextModuleType;
		}

		public void setCompleteStatus(int completeStatus) {
			this.completeStatus = completeStatus;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setUserPlanId(int userPlanId) {
			this.userPlanId = userPlanId;
		}

		public void setAvgSpeed(Object avgSpeed) {
			this.avgSpeed = avgSpeed;
		}

		public void setGroupLevel(Object groupLevel) {
			this.groupLevel = groupLevel;
		}

		public void setStartDate(int startDate) {
			this.startDate = startDate;
		}

		public void setPlanTitle(String planTitle) {
			this.planTitle = planTitle;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public void setUnitId(int unitId) {
			this.unitId = unitId;
		}

		public void setUnitNumber(int unitNumber) {
			this.unitNumber = unitNumber;
		}

		public void setGroupAmount(int groupAmount) {
			this.groupAmount = groupAmount;
		}

		public void setSpendTime(int spendTime) {
			this.spendTime = spendTime;
		}

		public void setIsRewardCoupon(int isRewardCoupon) {
			this.isRewardCoupon = isRewardCoupon;
		}

		public void setResultMessages(List<ResultMessagesEntity> resultMessages) {
			this.resultMessages = resultMessages;
		}

		public int getNextDateSeq() {
			return nextDateSeq;
		}

		public int getNextUnitId() {
			return nextUnitId;
		}

		public int getNextUnitSeq() {
			return nextUnitSeq;
		}

		public int getNextModuleType() {
			return nextModuleType;
		}

		public int getCompleteStatus() {
			return completeStatus;
		}

		public String getUrl() {
			return url;
		}

		public int getUserPlanId() {
			return userPlanId;
		}

		public Object getAvgSpeed() {
			return avgSpeed;
		}

		public Object getGroupLevel() {
			return groupLevel;
		}

		public int getStartDate() {
			return startDate;
		}

		public String getPlanTitle() {
			return planTitle;
		}

		public String getRate() {
			return rate;
		}

		public int getUnitId() {
			return unitId;
		}

		public int getUnitNumber() {
			return unitNumber;
		}

		public int getGroupAmount() {
			return groupAmount;
		}

		public int getSpendTime() {
			return spendTime;
		}

		public int getIsRewardCoupon() {
			return isRewardCoupon;
		}

		public List<ResultMessagesEntity> getResultMessages() {
			return resultMessages;
		}

		/**
		 * One report group: a group number, shown by the adapter as "TPO" plus the number, and
		 * that group's error positions.
		 */
		public static class ResultMessagesEntity {
			/**
			 * Stored as the raw comma-separated string; the getter below never returns it, only a
			 * parsed list.
			 */
			private String errorSequenceNumbers;
			private int groupNumber;

			public void setGroupNumber(int groupNumber) {
				this.groupNumber = groupNumber;
			}

			public void setErrorSequenceNumbers(String errorSequenceNumbers) {
				this.errorSequenceNumbers = errorSequenceNumbers;
			}

			public int getGroupNumber() {
				return groupNumber;
			}


			/**
			 * Builds a new list on every call, so changes to the returned list do not touch the
			 * stored string. For example, "2,5,11" splits into three parts and gives [2, 5, 11]. A
			 * trailing comma, as in "2,5,", adds nothing because String.split drops trailing empty
			 * parts. A null string throws NullPointerException at split. An empty string, or parts
			 * with spaces such as "2, 5", make Integer.parseInt throw NumberFormatException.
			 */
			public List<Integer> getErrorSequenceNumbers() {
				List<Integer> list=new ArrayList<Integer>();
				String[] split = errorSequenceNumbers.split(","); 
				for (int i = 0; i < split.length; i++) {
					list.add(Integer.parseInt(split[i]));
				}
				return list;
			}

		}
	}
}
