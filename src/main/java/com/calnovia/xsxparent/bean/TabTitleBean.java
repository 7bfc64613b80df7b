/*
 * Holds a position, a list-data count and a header list, and can be passed through an Android
 * Parcel. Only position and listDataNum are written and read back, in that order, so header is
 * null on any copy rebuilt from a Parcel.
 */
package com.calnovia.xsxparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TabTitleBean implements Parcelable {

	private int position;
	private int listDataNum;
	/**
	 * Not parceled and not set by either constructor; it stays null until setHeader is called.
	 */
	private List<ExamPracticeBean.Header> header;

	public TabTitleBean(int position, int listDataNum) {
		this.position = position;
		this.listDataNum = listDataNum;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getListDataNum() {
		return listDataNum;
	}

	public void setListDataNum(int listDataNum) {
		this.listDataNum = listDataNum;
	}

	public List<ExamPracticeBean.Header> getHeader() {
		return header;
	}

	public void setHeader(List<ExamPracticeBean.Header> header) {
		this.header = header;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor; swapping either
		// side would silently exchange the two ints.
		dest.writeInt(this.position);
		dest.writeInt(this.listDataNum);
	}

	/**
	 * Reads the two ints back in the order writeToParcel wrote them; header is not read.
	 */
	protected TabTitleBean(Parcel in) {
		this.position = in.readInt();
		this.listDataNum = in.readInt();
	}

	public static final Parcelable.Creator<TabTitleBean> CREATOR = new Parcelable.Creator<TabTitleBean>() {
		@Override
		public TabTitleBean createFromParcel(Parcel source) {
			return new TabTitleBean(source);
		}

		@Override
		public TabTitleBean[] newArray(int size) {
			return new TabTitleBean[size];
		}
	};
}
