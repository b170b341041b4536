/*
 * Serves sub-board read and write tags for video switching through the injected video source
 * service. write decodes channel and status fields and sets the source only for channel 0. read
 * reports the current source in byte 1.
 */
package nova.android.videosourcecontroller

import nova.android.commonlibrary.bean.Source
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.spliceservice.external.bean.SubBoardContext
import nova.android.spliceservice.external.bean.Tag
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver
import nova.android.spliceservice.external.contract.SubBoardVideoSwitchContract
import nova.android.toolscomponent.BitConverter
import nova.android.videosourceservice.external.api.IVideoSourceService

class SubBoardVideoController : ISubBoardBusinessReceiver {

    @Autowired
    lateinit var mVideoSource: IVideoSourceService

    init {
        NRouter.getInstance().inject(this)
    }

    override fun write(context: SubBoardContext, tag: Tag) {
        // field 0: channel, field 1: status
        val channel = if (tag.dataLen>=0 + SubBoardVideoSwitchContract.getFieldSize(0))  {
            BitConverter.bytesToInt(tag.data, 0, SubBoardVideoSwitchContract.getFieldSize(0))
        } else Int.MAX_VALUE

        // Status is read from offset 1, so the tag needs at least 1 plus the field size bytes;
        // with a field size of 1, dataLen 2 is enough.
        val status = if (tag.dataLen>=1 + SubBoardVideoSwitchContract.getFieldSize(1))  {
            BitConverter.bytesToInt(tag.data, 1, SubBoardVideoSwitchContract.getFieldSize(1))
        } else Int.MAX_VALUE

        if (channel == 0 && status != Int.MAX_VALUE){
            mVideoSource.setVideoSource(status, Source(Source.TYPE_NOVA, Source.PLATFORM_SUB_BOARD))
        }


    }

    override fun read(context: SubBoardContext, tag: Tag): Tag {
        val dataArray  = ByteArray(tag.dataLen)
        // Tags too short for field 1 get an all-zero response of the same length.
        val channel = if (tag.dataLen>=1 + SubBoardVideoSwitchContract.getFieldSize(1))  {
            1
        } else null

        channel?.let {
            dataArray[it] = videoSource.toByte()
        }
        return tag.getResponse(dataArray)
    }

    private val videoSource: Int
        get() = mVideoSource.getVideoSource()
}
