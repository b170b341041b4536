/*
 * Immutable pair of a float value and a date string that can travel through a Parcel.
 */
package nova.publ.serializable;

import android.os.Parcel;
import android.os.Parcelable;

public class PPickItem implements Parcelable{
	 public final float value;
	 /**
	  * date is stored as the text given; nothing here parses or checks it.
	  */
	 public final String date;
    
    public PPickItem( float value, String date ){
    	this.value = value;
    	this.date = date;
    }

	public static final Creator<PPickItem> CREATOR = new Creator<PPickItem>() {
        @Override
        public PPickItem createFromParcel(Parcel source) {
            // Reads the float first and then the string, mirroring writeToParcel; both methods
            // must change together.
            return new PPickItem( source.readFloat(), source.readString() );
        }

        @Override
        public PPickItem[] newArray(int size) {
            return new PPickItem[size];
        }
    };
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeFloat( value );
		dest.writeString( date );
	}

}
