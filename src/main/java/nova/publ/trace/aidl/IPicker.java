/*
 * Parcelable value carrying an int type and a long period so it can cross a Binder call;
 * writeToParcel and CREATOR must keep the same order, int then long, or the period is read from
 * the wrong bytes.
 */
package nova.publ.trace.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class IPicker implements Parcelable {

    private int mType;
    private long mPeriod = 1000;
    public IPicker(int type,long period){
        mType = type;
        mPeriod = period;
    }

    public int getType() {
        return mType;
    }

    /**
     * Only the type is printed; the period is left out.
     */
    public String toString(){
        return "type="+ mType;
    }

    /**
     * Returns null in this class, so a plain IPicker carries no payload value.
     */
    public Parcelable getParcelableValue(){
        return null;
     }

    public long getPeriod() {
        return mPeriod;
    }

    public void setPeriod(long period) {
        this.mPeriod = period;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeLong(mPeriod);
    }

    public static final Parcelable.Creator<IPicker> CREATOR = new Parcelable.Creator<IPicker>() {

        @Override
        public IPicker createFromParcel(Parcel in) {
            int type = in.readInt();
            long period = in.readLong();
            return new IPicker(type,period);
        }

        @Override
        public IPicker[] newArray(int size) {
            return new IPicker[size];
        }
    };
}
