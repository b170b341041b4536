/*
 * Passes a list of integers through an Android Parcel. writeToParcel writes the count and then
 * each value. The Creator behind CREATOR reads the count and then that many ints into a new list,
 * so both sides must keep this order.
 */
package nova.system.sdk.inter.core.module.bean

import android.os.Parcel
import android.os.Parcelable

data class ModuleConfig(
        var config: MutableList<Int> = mutableListOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(config.size)
        config.forEach {
            dest.writeInt(it)
        }

    }

    class Creator : Parcelable.Creator<ModuleConfig> {
        override fun createFromParcel(source: Parcel): ModuleConfig {
            val size = source.readInt()
            val config = ArrayList<Int>(size)
            repeat(size) {
                config.add(source.readInt())
            }
            return ModuleConfig(config)
        }

        override fun newArray(size: Int): Array<ModuleConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleConfig> = Creator()
    }
}
