/*
 * Reinitialises the HDMI splice through HdmiSpliceManager once an FPGA update completes.
 */
package nova.android.splicecontrollers

import nova.system.sdk.inter.led.external.FpgaUpdateCallback

class HdmiSpliceManagerFpgaUpdateCallback : FpgaUpdateCallback {
    override fun updateComplete() {
        // 重新初始化
        HdmiSpliceManager.initHdmiSplice()
    }
}
