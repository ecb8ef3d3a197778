/*
 * Word model that is written to and read from a Parcel so lists of words can be passed between
 * screens. The write order in writeToParcel must match the read order in the Parcel constructor
 * field by field. The meaning field goes through writeValue and readValue so it can hold a String
 * or a String[].
 */
package com.alnoria.toefl.view.activities.words;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One word of a word list: English, phonetic symbol, Chinese meaning (a String, or a String[] of
 * meanings, hence T) and an optional picture. Parcelable so that a list can travel in an Intent.
 */
public class WordInfo<T> implements Parcelable {
	private int id;
	private int sequenceNumber;
	private String wordEn;
	private String wordSymbol;
	private T wordCh;
	private String imageUrl;

	public WordInfo() {
	}

	@SuppressWarnings("unchecked")
	protected WordInfo(Parcel in) {
		id = in.readInt();
		sequenceNumber = in.readInt();
		wordEn = in.readString();
		wordSymbol = in.readString();
		// readValue returns whatever type writeValue stored, so the unchecked cast to T holds only
		// if the written meaning had that type.
		wordCh = (T) in.readValue(WordInfo.class.getClassLoader());
		imageUrl = in.readString();
	}

	/**
	 * The Creator uses the raw type, so unparcelled objects come back as WordInfo without a type
	 * argument.
	 */
	public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
		@Override
		public WordInfo createFromParcel(Parcel in) {
			return new WordInfo(in);
		}

		@Override
		public WordInfo[] newArray(int size) {
			return new WordInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(sequenceNumber);
		dest.writeString(wordEn);
		dest.writeString(wordSymbol);
		// The meaning must be a type that Parcel.writeValue supports; String and String[] both
		// are.
		dest.writeValue(wordCh);
		dest.writeString(imageUrl);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getWordEn() {
		return wordEn;
	}

	public void setWordEn(String wordEn) {
		this.wordEn = wordEn;
	}

	public String getWordSymbol() {
		return wordSymbol;
	}

	public void setWordSymbol(String wordSymbol) {
		this.wordSymbol = wordSymbol;
	}

	public T getWordCh() {
		return wordCh;
	}

	public void setWordCh(T wordCh) {
		this.wordCh = wordCh;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
