package nova.android.netmangerservice.external.bean.wifistation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Items are written via writeList. The reader needs WifiItem's class loader to restore them.
 */
public class WifiResult implements Parcelable {
	public List<WifiItem> result;
    
	public WifiResult( List<WifiItem> result ){
		this.result = result;
	}

	public static final Creator<WifiResult> CREATOR = new Creator<WifiResult>() {
        @Override
        public WifiResult createFromParcel(Parcel source) {
            // Restores as an ArrayList. A null list stays null.
            return new WifiResult( source.readArrayList( WifiItem.class.getClassLoader() ));
        }

        @Override
        public WifiResult[] newArray(int size) {
            return new WifiResult[size];
        }
    };
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeList( result );
	}

}
