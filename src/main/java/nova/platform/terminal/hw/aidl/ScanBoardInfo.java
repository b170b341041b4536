/*
 * Parcelable carrier for a rectangle's start point and a scan board temperature. It crosses binder
 * calls by writing px, py and tempValue to the Parcel in that order and reading them back in the
 * same order.
 */
package nova.platform.terminal.hw.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanBoardInfo  implements Parcelable {


	/**
	 * 画面中矩型的起始坐标的x
	 */
	private int px = 0;
	/**
	 * 画面中矩型的起始坐标的Y
	 */
	private int py = 0;
	/**
	 * 扫描板的温度
	 */
	private float tempValue = 0;
	
	
	public ScanBoardInfo(){}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
	 * would mix up the coordinates and the temperature.
	 */
	private ScanBoardInfo(Parcel parcel){
		this.px=parcel.readInt();
		this.py=parcel.readInt();
		this.tempValue=parcel.readFloat();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.px);
		dest.writeInt(this.py);
		dest.writeFloat(this.tempValue);
	}
	
	public static final Parcelable.Creator<ScanBoardInfo> CREATOR
	   = new Parcelable.Creator<ScanBoardInfo>() {
		public ScanBoardInfo createFromParcel(Parcel in) {
		    return new ScanBoardInfo(in);
		}
		
		public ScanBoardInfo[] newArray(int size) {
		    return new ScanBoardInfo[size];
		}
	};


}
