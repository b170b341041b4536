/*
 * Parcelable wrapper around a list of FuncTestItem entries, written and rebuilt as a single list.
 */
package nova.publ.serializable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FuncTestResult implements Parcelable {
	public List<FuncTestItem> result;
    
	public FuncTestResult( List<FuncTestItem> result ){
		this.result = result;
	}

	public static final Creator<FuncTestResult> CREATOR = new Creator<FuncTestResult>() {
        @Override
        public FuncTestResult createFromParcel(Parcel source) {
            // writeList stores each element together with its class name, so reading needs
            // FuncTestItem's class loader to recreate them; a null list reads back as null.
            return new FuncTestResult( source.readArrayList( FuncTestItem.class.getClassLoader() ));
        }

        @Override
        public FuncTestResult[] newArray(int size) {
            return new FuncTestResult[size];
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
