/*
 * Maps a Tag's fields onto the volume service. write applies a volume taken from the tag data, and
 * read answers with the current volume in a buffer of the request's length. Field sizes come from
 * SubBoardVolumeContract, and volumeServiceApi is injected by NRouter in init.
 */
package nova.android.volumecontroller

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.spliceservice.external.bean.Tag
import nova.android.spliceservice.external.contract.SubBoardVolumeContract
import nova.android.toolscomponent.BitConverter
import nova.android.volumeservice.external.api.VolumeServiceApi

class SubBoardVolumeController {
    lateinit var volumeServiceApi: VolumeServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    // Field at offset 0 must be 0 and the volume is read from offset 1; missing fields read as Int.MAX_VALUE
    fun write(source: Source, tag: Tag) {
        // The length check keeps bytesToInt within dataLen; for example, with a field size of 1
        // and a dataLen of 0, mode becomes Int.MAX_VALUE and nothing is written.
        val mode = if (tag.dataLen >= 0 + SubBoardVolumeContract.getFieldSize(0))
            BitConverter.bytesToInt(
                tag.data,
                0,
                SubBoardVolumeContract.getFieldSize(0)
            )
        else
            Int.MAX_VALUE
        val volume = if (tag.dataLen >= 1 + SubBoardVolumeContract.getFieldSize(1))
            BitConverter.bytesToInt(
                tag.data,
                1,
                SubBoardVolumeContract.getFieldSize(1)
            )
        else
            Int.MAX_VALUE

        // Any non-zero mode, or a missing volume, leaves the volume unchanged.
        if (mode == 0 && volume != Int.MAX_VALUE) {
               volumeServiceApi.setVolumePercentValue(volume.toFloat(), source)
        }

    }

    fun read(tag: Tag): Tag {
        // The response keeps the request's length and is all zero except byte 1, which is written
        // only when the volume field fits.
        val data = ByteArray(tag.dataLen)
        if (tag.dataLen >= 1 + SubBoardVolumeContract.getFieldSize(1))
            // Only the low 8 bits are stored, so 100 fits but a value above 255 would wrap.
            data[1] = getVolume().toByte()
        return tag.getResponse(data)
    }

    private fun getVolume(): Int {
        return volumeServiceApi.getVolumePercentValue().toInt()
    }

}
