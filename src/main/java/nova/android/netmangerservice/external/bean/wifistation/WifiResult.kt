package nova.android.netmangerservice.external.bean.wifistation

import android.os.Parcel
import android.os.Parcelable

/**
 * Items are written via writeList. The reader needs WifiItem's class loader to restore them.
 */
class WifiResult(@JvmField var result: List<WifiItem>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes each item with its class name. A null list is written as a marker that the reader
        // turns back into null.
        dest.writeList(result)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiResult> = object : Parcelable.Creator<WifiResult> {
            // The cast is unchecked. The elements are whatever the parcel held.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(source: Parcel): WifiResult {
                // Restores as an ArrayList. A null list stays null.
                return WifiResult(source.readArrayList(WifiItem::class.java.classLoader) as List<WifiItem>?)
            }

            override fun newArray(size: Int): Array<WifiResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
