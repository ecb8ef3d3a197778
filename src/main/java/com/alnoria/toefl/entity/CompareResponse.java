/*
 * Parcelable result of a comparison: a count of correct items, a total, and a list of
 * CompareResult entries, each holding content and an integer correctness flag. A Parcel is read
 * back by position, so writeToParcel and the Parcel constructor must use the same order: correct,
 * total, then the list. CREATOR lets Android rebuild instances, and the nested class follows the
 * same pattern for its two fields.
 */
package com.alnoria.toefl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CompareResponse implements Parcelable {
	private int correct;
	private int total;
	private List<CompareResult> result;

	public int getCorrect() {
		return correct;
	}

	public void setCorrect(int correct) {
		this.correct = correct;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<CompareResult> getResult() {
		return result;
	}

	public void setResult(List<CompareResult> result) {
		this.result = result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.correct);
		dest.writeInt(this.total);
		// Each element is written through its own Parcelable support, which is why CompareResult
		// must stay Parcelable.
		dest.writeList(this.result);
	}

	public CompareResponse() {
	}

	protected CompareResponse(Parcel in) {
		this.correct = in.readInt();
		this.total = in.readInt();
		// readList adds items to a list the caller supplies and does not return one, so an empty
		// list is made first. The class loader is needed to rebuild the CompareResult elements.
		this.result = new ArrayList<CompareResult>();
		in.readList(this.result, CompareResult.class.getClassLoader());
	}

	/**
	 * Android uses this to unmarshal CompareResponse objects, for example from a Bundle or an
	 * Intent extra.
	 */
	public static final Parcelable.Creator<CompareResponse> CREATOR = new Parcelable.Creator<CompareResponse>() {
		@Override
		public CompareResponse createFromParcel(Parcel source) {
			return new CompareResponse(source);
		}

		@Override
		public CompareResponse[] newArray(int size) {
			return new CompareResponse[size];
		}
	};


	public static class CompareResult implements Parcelable {
		private String content;
		private int isCorrect;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getIsCorrect() {
			return isCorrect;
		}

		public void setIsCorrect(int isCorrect) {
			this.isCorrect = isCorrect;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Must match the CompareResult Parcel constructor: content first, then isCorrect.
			dest.writeString(this.content);
			dest.writeInt(this.isCorrect);
		}

		public CompareResult() {
		}

		protected CompareResult(Parcel in) {
			this.content = in.readString();
			this.isCorrect = in.readInt();
		}

		public static final Creator<CompareResult> CREATOR = new Creator<CompareResult>() {
			@Override
			public CompareResult createFromParcel(Parcel source) {
				return new CompareResult(source);
			}

			@Override
			public CompareResult[] newArray(int size) {
				return new CompareResult[size];
			}
		};
	}

}
