/*
 * Collects one card's monitor state. Separate parse methods each fill one part from a byte array:
 * the RD and MD group swap info, the card's temperature, humidity and voltage, the per-module
 * records split by flash topology, and version text. connectedIndex and portIndex are fixed at
 * construction. flashTopologyInfo must be assigned before parseModuleMonitorData runs, because it
 * sets the length of each module record.
 */
package nova.android.hwmonitorcomponent.external.bean;

import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.FormatUtil;

/**
 * 单个RD的监控信息
 */
public class RdMonitorBean {

    /**
     * Static, so every instance logs through the same logger.
     */
    private static IBaseLogger logger = LoggerManager.getRunningLogger("RdMonitorBean");

    public byte portIndex;
    /**
     * 发送卡连接序号，用以确认此包信息属于哪一个接收卡
     */
    public short connectedIndex;

    /**
     * 是否正在工作
     */
    public boolean isWorkedStatus = false;

    /**
     * RD参数
     */
    public RdParamBean rdParam;

    /**
     * RD组合交换信息
     */
    public GroupSwapBean rdGroupSwap;

    /**
     * MD视频任务组合交换信息
     */
    public GroupSwapBean mdGroupSwap;

    /**
     * 卡上MD任务相关信息
     */
    public MdBean mdBean;

    /**
     * 是否存在MD任务
     */
    public boolean isMdExist = false;

    /**
     * 是否智能模组
     */
    public boolean isSmartModuleExist = false;

    /**
     * 卡温信息
     */
    public ValueWrapper<Float> scanCardTemp = new ValueWrapper<>();

    /**
     * 卡湿信息
     */
    public ValueWrapper<Float> scanCardHumidity = new ValueWrapper<>();

    /**
     * 卡供电电压
     */
    public ValueWrapper<Float> scanCardVoltage = new ValueWrapper<>();

    /**
     * 所有模组监控信息
     */
    public List<ModuleMonitorBean> moduleMonitorBeans = new ArrayList<>();

    /**
     * 显示卡版本号
     **/
    public String remarksVersionInfo = "";

    /**
     * FPGA方案版本号
     **/
    public String fpgaHardwareVersionInfo = "";

    /**
     * MCU方案版本号
     **/
    public String mcuHardwareVersionInfo = "";

    /**
     * 方案版本号
     **/
    public int hardwareDeviceodel = 0;

    public FlashTopologyInfoBean flashTopologyInfo;

    /**
     * Only the port and connection index are set here. Every other part stays null or at its
     * default until the matching parse method runs.
     */
    public RdMonitorBean(byte portIndex, short connectedIndex) {
        this.portIndex = portIndex;
        this.connectedIndex = connectedIndex;
    }

    /**
     * 解析RD组合交换信息
     */
    public void parseRdGroupSwap(byte[] rdGroupSwapData) {
        // Byte 0 is a card type flag, true only for 0x05. The swap info starts at byte 1, so the
        // array needs at least one byte.
        boolean isCardTypeMatch = rdGroupSwapData[0] == 0x05;
        byte[] rdGroupSwapInfo = new byte[rdGroupSwapData.length - 1];
        System.arraycopy(rdGroupSwapData, 1, rdGroupSwapInfo, 0, rdGroupSwapInfo.length);
        rdGroupSwap = new GroupSwapBean(isCardTypeMatch, rdGroupSwapInfo);
    }

    /**
     * 解析MD组合交换信息
     */
    public void parseMdGroupSwap(byte[] mdGroupSwapData) {
        boolean isCardTypeMatch = mdGroupSwapData[0] == 0x05;
        // Same card type test on byte 0, but the swap info starts at byte 4, so bytes 1 to 3 are
        // skipped. Arrays shorter than four bytes throw.
        byte[] mdGroupSwapInfo = new byte[mdGroupSwapData.length - 4];
        System.arraycopy(mdGroupSwapData, 4, mdGroupSwapInfo, 0, mdGroupSwapInfo.length);
        mdGroupSwap = new GroupSwapBean(isCardTypeMatch, mdGroupSwapInfo);
    }

    /**
     * 解析RD监控数据
     */
    public void parseRdMonitorData(byte[] monitorData) {
        // Bit 7 of each byte is its valid flag. For temperature, bit 0 of byte 0 is the sign and
        // byte 1 is the magnitude in steps of 0.5: bytes 0x81 and 0x14 give valid and -10.0.
        scanCardTemp.isValid = (monitorData[0] & 0x80) == 0x80;
        if (((monitorData[0] & 0x01) == 0x01)) {
            scanCardTemp.value = (0 - (monitorData[1] & 0xFF)) * 0.5f;
        } else {
            scanCardTemp.value = (monitorData[1] & 0xFF) * 0.5f;
        }

        scanCardHumidity.isValid = (monitorData[2] & 0x80) == 0x80;
        // Humidity and voltage keep their value in the low seven bits. Voltage byte 0xB2 is valid
        // and gives 50 * 0.1 = 5.0 before FormatUtil.formatFloat.
        scanCardHumidity.value = (float) (monitorData[2] & 0x7F);

        scanCardVoltage.isValid = (monitorData[3] & 0x80) == 0x80;
        scanCardVoltage.value = FormatUtil.formatFloat(1, (monitorData[3] & 0x7F) * 0.1f);
    }

    /**
     * 解析模组监控数据
     */
    public void parseModuleMonitorData(byte[] monitorData) {
        int index = 0;
        // The loop condition is outside the try, so a null flashTopologyInfo throws. Records lie
        // back to back in topology order, each groupNum * 2 + 22 bytes long. With groupNum 8 the
        // first record takes bytes 0 to 37 and the next one starts at 38.
        for (int i = 0; i < this.flashTopologyInfo.flashTopologyBeans.size(); i++) {
            try {
                int moduleLen = this.flashTopologyInfo.flashTopologyBeans.get(i).groupNum * 2 + 22;//模组长度
                byte[] onloneModleMonitor = new byte[moduleLen];
                System.arraycopy(monitorData, index, onloneModleMonitor, 0, onloneModleMonitor.length);
                ModuleMonitorBean moduleMonitorBean = new ModuleMonitorBean(onloneModleMonitor);
                // The list is appended to and never cleared, so a second call adds a second set of
                // records.
                moduleMonitorBeans.add(moduleMonitorBean);
                index = index + moduleLen;
            } catch (Exception ee) {
                logger.error("parseModuleMonitorData: ee = {}", ee.getMessage());
            }
        }


    }

    /**
     * 接口卡硬件版本 FPGA MCU 函数云区分
     */
    public String parsefpagVersionData(byte[] resultBody) {
        // NUL padding becomes spaces and trim removes them at both ends, so the bytes 'V', '1', 0,
        // 0 give "V1".
        return new String(resultBody, StandardCharsets.UTF_8).replace((char) 0, ' ').trim();
    }

    public String parsefpagData(Pair<Integer, byte[]> pair) {
        byte[] descriptionBytes = new byte[122];
        // Takes the 122 bytes after an 8-byte header in pair.second, so the array needs at least
        // 130 bytes. NUL padding is stripped as in parsefpagVersionData.
        System.arraycopy(pair.second, 8, descriptionBytes, 0, 122);
        logger.debug("descriptionBytes：{}", BitConverter.toHexString(descriptionBytes));
        String description = new String(descriptionBytes, StandardCharsets.UTF_8).replace((char) 0, ' ').trim();
        return description;
    }
}
