/*
 * Decodes one 16-byte flash topology record into public fields as soon as it is constructed. A
 * null array, or one under 16 bytes, leaves every parsed field at its default of false or 0,
 * though topologyData still holds the input. Single-byte counts are read unsigned, and coordinates
 * and sizes are 16-bit little-endian pairs.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.Arrays;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class FlashTopologyBean {
    private static IBaseLogger logger = LoggerManager.getPlayerLogger("FlashTopologyBean");

    public boolean isFlashExist;
    public int serialNumOfThisBus;  //此条总线上的级联序号(1~n)
    public int totalFlashOnThisBus;  //此条总线上flash的总数量
    public int flashSerialNumOnThisBus;  //当前Flash在此条总线上的flash序号(1~n)
    public int startXOfFlash;   //此flash在屏幕上的起始坐标
    public int startYOfFlash;
    public int pixelColsOfFlash;  //此flash在单个模组上所占的像素列数
    public int pixelRowsOfFlash;  //此flash在单个模组上所占的像素行数
    public int groupNum;  //扫描组数
    public byte[] topologyData;

    public FlashTopologyBean(byte[] topologyData) {
        this.topologyData = topologyData;
        parseTopologyData();
    }

    private void parseTopologyData() {
        // Logging comes before the length check, so null and short records are logged too.
        logger.info("parseTopologyData() topologyData = {} ", new Object[]{topologyData});
        if (topologyData == null || topologyData.length < 16) {
            return;
        }
        // Only the exact value 5 marks the flash as present; the other fields are parsed either
        // way.
        isFlashExist = topologyData[0] == 5;

        serialNumOfThisBus = topologyData[2] & 0xff;
        totalFlashOnThisBus = topologyData[3] & 0xff;
        flashSerialNumOnThisBus = topologyData[4] & 0xff;
        // The low byte comes first: bytes 0x40 and 0x01 give 0x40 + (0x01 << 8) = 320.
        startXOfFlash = (topologyData[5] & 0xff) + ((topologyData[6] & 0xff) << 8);
        startYOfFlash = (topologyData[7] & 0xff) + ((topologyData[8] & 0xff) << 8);
        pixelColsOfFlash = (topologyData[9] & 0xff) + ((topologyData[10] & 0xff) << 8);
        pixelRowsOfFlash = (topologyData[11] & 0xff) + ((topologyData[12] & 0xff) << 8);
        // Masking with 0xff keeps a raw 0xFF at 255 instead of -1.
        groupNum = topologyData[13] & 0xff;
    }

    @Override
    public String toString() {
        return "FlashTopologyBean{" +
                "isFlashExist=" + isFlashExist +
                ", serialNumOfThisBus=" + serialNumOfThisBus +
                ", totalFlashOnThisBus=" + totalFlashOnThisBus +
                ", flashSerialNumOnThisBus=" + flashSerialNumOnThisBus +
                ", startXOfFlash=" + startXOfFlash +
                ", startYOfFlash=" + startYOfFlash +
                ", pixelColsOfFlash=" + pixelColsOfFlash +
                ", pixelRowsOfFlash=" + pixelRowsOfFlash +
                ", groupNum=" + groupNum +
                ", topologyData=" + Arrays.toString(topologyData) +
                '}';
    }
}
