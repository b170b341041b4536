/*
 * Decodes a module status block into a status flag, temperature, voltage and work time, and keeps
 * the bytes from offset 22 onward as moduleStatusBytes. A null block, or one under 22 bytes,
 * leaves the flag false, both wrappers untouched and the array null.
 */
package nova.android.hwmonitorcomponent.external.bean;

import nova.android.toolscomponent.FormatUtil;

public class ModuleMonitorBean {
    public boolean isModuleStatusOk;
    public ValueWrapper<Float> moduleTemp = new ValueWrapper<>();
    public ValueWrapper<Float> moduleVoltage = new ValueWrapper<>();
    public long workTime;
    public byte[] moduleStatusBytes;

    public ModuleMonitorBean(byte[] moduleStatusData) {
        parseModuleMonitorData(moduleStatusData);
    }

    private void parseModuleMonitorData(byte[] moduleStatusData) {
        if (moduleStatusData == null || moduleStatusData.length < 22) {
            return;
        }
        isModuleStatusOk = (moduleStatusData[0] & 0xff) == 255;
        moduleTemp.isValid = (moduleStatusData[1] & 0x80) == 0x80;
        // Values are filled in even when the validity bit is clear, so callers must check isValid.
        if ((moduleStatusData[1] & 0x01) == 0x01) {
            moduleTemp.value = -(moduleStatusData[2] & 0xff) * 0.5f;
        } else {
            moduleTemp.value = (moduleStatusData[2] & 0xff) * 0.5f;
        }
        moduleVoltage.isValid = (moduleStatusData[3] & 0x80) == 0x80;
        moduleVoltage.value = FormatUtil.formatFloat(1, (moduleStatusData[3] & 0x7f) * 0.1f);
        // Bytes 4 to 7 are summed little-endian as an int, then divided by 60, so 7200 gives 120.
        // If the top bit of byte 7 is set, the sum and workTime are negative.
        workTime = ((moduleStatusData[4] & 0xff) + ((moduleStatusData[5] & 0xff) << 8)
                + ((moduleStatusData[6] & 0xff) << 16) + ((moduleStatusData[7] & 0xff) << 24)) / 60;
        moduleStatusBytes = new byte[moduleStatusData.length - 22];
        System.arraycopy(moduleStatusData, 22, moduleStatusBytes, 0, moduleStatusBytes.length);
    }
}
