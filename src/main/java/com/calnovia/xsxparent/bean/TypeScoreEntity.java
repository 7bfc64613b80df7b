/*
 * Pairs an int type with a String score, and the pair can be written to and rebuilt from an
 * Android Parcel. writeToParcel writes type and then score, and the Parcel constructor reads them
 * back in that same order. Both fields survive the round trip, and a null score comes back as
 * null.
 */
package com.calnovia.xsxparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeScoreEntity implements Parcelable {

	private int type;
	private String score;

	public TypeScoreEntity(int type, String score) {
		this.type = type;
		this.score = score;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.score);
	}

	protected TypeScoreEntity(Parcel in) {
		this.type = in.readInt();
		this.score = in.readString();
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparceling, so the name
	 * must stay as it is.
	 */
	public static final Parcelable.Creator<TypeScoreEntity> CREATOR = new Parcelable.Creator<TypeScoreEntity>() {
		@Override
		public TypeScoreEntity createFromParcel(Parcel source) {
			return new TypeScoreEntity(source);
		}

		@Override
		public TypeScoreEntity[] newArray(int size) {
			return new TypeScoreEntity[size];
		}
	};
}
