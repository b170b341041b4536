/*
 * Parcelable carrying three strings, label, node and ws_node, across a binder interface. Its only
 * constructor is private, so instances are built through CREATOR.
 */
package nova.platform.terminal.hw.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerUrl implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeString(node);
		dest.writeString(ws_node);
	}

	/**
	 * Strings must be read in the order writeToParcel writes them: label, node, ws_node.
	 */
	private ServerUrl(Parcel in) {
		this.label = in.readString();
		this.node = in.readString();
		this.ws_node = in.readString();
	}

	public String label;
	public String node;
	public String ws_node;

	public static final Parcelable.Creator<ServerUrl> CREATOR = new Parcelable.Creator<ServerUrl>() {
		public ServerUrl createFromParcel(Parcel in) {
			return new ServerUrl(in);
		}

		public ServerUrl[] newArray(int size) {
			return new ServerUrl[size];
		}
	};

}
