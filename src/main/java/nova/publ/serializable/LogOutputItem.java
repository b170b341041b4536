package nova.publ.serializable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One log line for the trace service: date, level (I, D, E or W), tag and message, written to the
 * parcel in that order.
 */
public class LogOutputItem implements Parcelable {
	public final String date;
	public final String level;
	public final String tag;
	public final String msg;

	public LogOutputItem(String date, String level, String tag, String msg) {
		this.date = date;
		this.level = level;
		this.tag = tag;
		this.msg = msg;
	}

	/**
	 * Reads the four strings in the same order writeToParcel writes them. Changing one order
	 * without the other silently swaps fields.
	 */
	public static final Creator<LogOutputItem> CREATOR = new Creator<LogOutputItem>() {
		@Override
		public LogOutputItem createFromParcel(Parcel source) {
			return new LogOutputItem(source.readString(), source.readString(), source.readString(), source.readString());
		}

		@Override
		public LogOutputItem[] newArray(int size) {
			return new LogOutputItem[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeString(level);
		dest.writeString(tag);
		dest.writeString(msg);
	}
}
