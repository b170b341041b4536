/*
 * Links sub-board tag reads and writes to the screen-power service. write decodes a gear field and
 * a power field from the tag bytes, using each field id as its byte offset and getFieldSize for
 * its width. It changes the power state only when gear is 0 and power is present. read answers
 * with a buffer as long as the request, whose byte 1 shows the current state. The service is
 * injected in init, before either callback can use it.
 */
package nova.android.screenpowercontrollers

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.spliceservice.external.bean.SubBoardContext
import nova.android.spliceservice.external.bean.Tag
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver
import nova.android.spliceservice.external.contract.SubBoardScreenPowerContract
import nova.android.toolscomponent.BitConverter

class ScreenPowerSubBoardController : ISubBoardBusinessReceiver {
  lateinit var mScreenPowerService: IScreenPowerServiceApi

  init {
    NRouter.getInstance().inject(this)
  }

  override fun write(context: SubBoardContext, tag: Tag) {
    // Field 0 must be 0 and field 1 must be present; Int.MAX_VALUE marks a missing field.
    var setGearField: Int? = 0
    // A field is dropped when the tag is too short to hold it at its offset; for example, with a
    // size of 1, field 0 needs dataLen of at least 1.
    if (tag.dataLen < setGearField!! + SubBoardScreenPowerContract.getFieldSize(setGearField)) {
      setGearField = null
    }
    val setGear: Int = setGearField?.let {
      BitConverter.bytesToInt(tag.data, it, SubBoardScreenPowerContract.getFieldSize(it))
    } ?: Int.MAX_VALUE
    var setScreenPowerField: Int? = 1
    if (tag.dataLen < setScreenPowerField!! + SubBoardScreenPowerContract.getFieldSize(setScreenPowerField)) {
      setScreenPowerField = null
    }
    val setPow = setScreenPowerField?.let {
      BitConverter.bytesToInt(tag.data, it, SubBoardScreenPowerContract.getFieldSize(it))
    } ?: Int.MAX_VALUE
    // If both sizes are 1, a 2-byte tag [0, 1] turns the screen on, while a 1-byte tag [0] leaves
    // setPow at Int.MAX_VALUE and nothing changes.
    if ((setGear == 0) && (setPow != Int.MAX_VALUE)) {
      setScreenPower(setPow)
    }
  }

  override fun read(context: SubBoardContext, tag: Tag): Tag {
    // Bytes stay zero unless set below, so a tag too short for field 1 gets an all-zero response.
    val data: ByteArray = ByteArray(tag.dataLen)
    var fieldID: Int? = 1
    if (tag.dataLen < fieldID!! + SubBoardScreenPowerContract.getFieldSize(fieldID)) {
      fieldID = null
    }
    fieldID?.let {
      // Only one byte at the field offset is written, whatever the field size is.
      data[it] = if (getScreenPower() == 0) {
        0x00
      } else {
        1
      }
    }
    return tag.getResponse(data)
  }

  private fun setScreenPower(screenMode: Int) {
    // Only 1 means on; 0, 2 or any other value turns the screen off.
    mScreenPowerService.setScreenPowerState(
      screenMode == 1,
      Source(Source.TYPE_NOVA, Source.PLATFORM_SUB_BOARD)
    )
  }

  private fun getScreenPower(): Int {
    return if (mScreenPowerService.getScreenPowerState()) {
      1
    } else {
      0
    }
  }
}
