package nova.android.netmangerservice.external.bean.wifistation

import android.os.Parcel
import android.os.Parcelable

/**
 * One network of the scan list reported to clients; state is the display state of AccessPoint.
 */
class WifiItem(
    @JvmField var ssid: String?,
    @JvmField var bssid: String?,
    @JvmField var level: Int,
    @JvmField var security: String?,
    @JvmField var state: Int
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel: ssid, bssid, level, security, state. Changing
     * one side means changing the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ssid)
        dest.writeString(bssid)
        dest.writeInt(level)
        dest.writeString(security)
        dest.writeInt(state)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiItem> = object : Parcelable.Creator<WifiItem> {
            override fun createFromParcel(source: Parcel): WifiItem {
                // Arguments are read left to right, in the same order writeToParcel wrote them.
                return WifiItem(source.readString(), source.readString(), source.readInt(),
                    source.readString(), source.readInt())
            }

            override fun newArray(size: Int): Array<WifiItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
