/*
 * Test record holding a type, a state, a success flag and detail text, which can be written to and
 * rebuilt from a Parcel.
 */
package nova.publ.serializable;

import android.os.Parcel;
import android.os.Parcelable;

public class FuncTestItem implements Parcelable{
	public String type;
	public String state;
    public boolean success;
    public String detail;
    
    public FuncTestItem( String type, String state, boolean success, String detail ){
    	this.type = type;
    	this.state = state;
    	this.success = success;
    	this.detail = detail;
    }

	public static final Creator<FuncTestItem> CREATOR = new Creator<FuncTestItem>() {
        @Override
        public FuncTestItem createFromParcel(Parcel source) {
            // Reads in write order: two strings, then one byte for success where any non-zero byte
            // means true, then detail.
            return new FuncTestItem( source.readString(), source.readString(), source.readByte() != 0, source.readString() );
        }

        @Override
        public FuncTestItem[] newArray(int size) {
            return new FuncTestItem[size];
        }
    };
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( type );
		dest.writeString( state );
		// The boolean goes into the Parcel as one byte, 1 for true and 0 for false.
		dest.writeByte( (byte)( success ? 1 : 0 ));
		dest.writeString( detail );
	}

}
