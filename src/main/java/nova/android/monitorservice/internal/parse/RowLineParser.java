/*
 * Decodes a receiving card's ribbon-cable monitor data into one SocketRowLineBean per socket.
 * parseRowLine picks the 16-group or 20-group layout, counts sockets, validates parameters and
 * rebuilds the group bit string in group-swap order before parsing each socket. In
 * moduleStatusBytes, bytes 0 to 7 hold the data-group colour bits, bytes 8 to 11 the four address
 * lines and bytes 12 to 14 LAT, OE and DCLK, one bit per socket. The layout lives partly in static
 * fields, so setGroupOutputMode must run before the other helpers, and its values are shared by
 * all instances. A clear bit means good.
 */
package nova.android.monitorservice.internal.parse;

import java.util.ArrayList;
import java.util.List;

import nova.android.hwmonitorcomponent.external.bean.DataGroupBean;
import nova.android.hwmonitorcomponent.external.bean.GroupSwapBean;
import nova.android.hwmonitorcomponent.external.bean.MdBean;
import nova.android.hwmonitorcomponent.external.bean.RGBIndexMapping;
import nova.android.hwmonitorcomponent.external.bean.RdMonitorBean;
import nova.android.hwmonitorcomponent.external.bean.SocketRowLineBean;
import nova.android.hwmonitorcomponent.external.contract.PMUtils;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.StringUtil;

public class RowLineParser {

    IBaseLogger logger = LoggerManager.getRunningLogger("RowLineParser");

    /**
     * Set again on each parseRowLine call. It decides between 3-bit and 4-bit groups and whether
     * sockets 8 and up are accepted.
     */
    private boolean isTwentyDataGroup = false;

    public static final int GROUP_BYTES_COUNT = 8;
    public static final int MAX_SOCKET_COUNT = 8;
    public static final int ABCD_SIGNAL_COUNT = 4;
    public static final int RESERVE_LOWEST_TWO_BIT = 0b11;
    public static final String RVRGB_SIGNAL_ERROR = "1111";
    /**
     * Not final: setGroupOutputMode sets these two to 3 and 20 in twenty-group mode and to 4 and
     * 16 otherwise, covering 60 or 64 bits of the first eight bytes.
     */
    public static int BITS_COUNT_OF_ONE_GROUP = 4;
    public static int MAX_GROUP_COUNT = 16;

    /**
     * Returns an empty list when no monitor card exists or validation fails. The layout must be
     * set before checkParam reads MAX_GROUP_COUNT. checkParam must pass before the swap step,
     * since it guarantees the 16 status bytes that the copies and the reads up to byte 14 need.
     */
    public List<SocketRowLineBean> parseRowLine(RdMonitorBean rdMonitorBean, int fSuperVrgbSignalSwitch) {

        List<SocketRowLineBean> socketRowBeanList = new ArrayList<>();
        if (!rdMonitorBean.mdBean.isMonitorCardExist)
            return socketRowBeanList;
        setGroupOutputMode(rdMonitorBean);
        int socketCount = calSocketCount(rdMonitorBean);
        RGBIndexMapping rgbIndexMapping = PMUtils.parseRgbIndex(rdMonitorBean.mdBean.rgbCode);
        if (!checkParam(rdMonitorBean, socketCount, rgbIndexMapping))
            return socketRowBeanList;
        String strGroupDataWithGroupSwap = calRowLineDataWithGroupSwap(rdMonitorBean);
        for (int socketIndex = 0; socketIndex < socketCount; socketIndex++) {
            socketRowBeanList.add(parseSocketRowLine(rdMonitorBean, socketIndex, rgbIndexMapping, fSuperVrgbSignalSwitch, strGroupDataWithGroupSwap));
        }
        return socketRowBeanList;
    }

    /**
     * 解析接收卡中的一个插座的排线数据
     */
    private SocketRowLineBean parseSocketRowLine(RdMonitorBean rdMonitorBean, int socketIndex,
                                                 RGBIndexMapping rgbIndexMapping,
                                                 int fSuperVrgbSignalSwitch, String strGroupDataWithGroupSwap) {
        List<DataGroupBean> dataGroupBeanList = parseRGBSignal(rdMonitorBean.mdBean, socketIndex, rgbIndexMapping,
                fSuperVrgbSignalSwitch, strGroupDataWithGroupSwap);
        boolean abcdeSignal = parseABCDSignal(rdMonitorBean, socketIndex);
        boolean latOk = parseOtherSignal(rdMonitorBean, socketIndex, 12);

        // Kill mode reports OE good without reading byte 13.
        boolean oeOk = rdMonitorBean.mdBean.isKillMode ? true : parseOtherSignal(rdMonitorBean, socketIndex, 13);
        boolean dclkOk = parseOtherSignal(rdMonitorBean, socketIndex, 14);
        return new SocketRowLineBean(abcdeSignal, oeOk, latOk, dclkOk, true, dataGroupBeanList);
    }

    /**
     * 解析接收卡中的一个插座的哪些数据组的Signal为true
     */
    private List<DataGroupBean> parseRGBSignal(MdBean mdBean, int socketIndex, RGBIndexMapping rgbIndexMapping,
                                               int fSuperVrgbSignalSwitch, String strGroupDataWithGroupSwap) {
        List<DataGroupBean> result = new ArrayList<>();

        // Socket s owns groups s*n to s*n+n-1, where n is groupNumInModule. The index is bumped
        // inside the first substring argument, so the second argument sees the next index. E.g. n
        // = 2, socket 1, 4-bit groups: groups 2 and 3 read characters 8-11 and 12-15.
        for (int groupIndex = socketIndex * mdBean.groupNumInModule;
             groupIndex < mdBean.groupNumInModule + socketIndex * mdBean.groupNumInModule; ) {
            String strGroupData = strGroupDataWithGroupSwap.substring(groupIndex++ * BITS_COUNT_OF_ONE_GROUP, //组下标只能在首次确定
                    groupIndex * BITS_COUNT_OF_ONE_GROUP);

            // The mapping gives each colour's position inside a group's bits, and the character
            // '0' means good.
            boolean r = Byte.parseByte(String.valueOf(strGroupData.charAt(rgbIndexMapping.rIndex))) == 0;
            boolean g = Byte.parseByte(String.valueOf(strGroupData.charAt(rgbIndexMapping.gIndex))) == 0;
            boolean b = Byte.parseByte(String.valueOf(strGroupData.charAt(rgbIndexMapping.bIndex))) == 0;
            boolean vr = true;
            // Without a virtual-red position, or for switch values 0, 255 or 129, virtual red is
            // reported good without reading its bit.
            if (rgbIndexMapping.vrIndex != -1) {
                if ((fSuperVrgbSignalSwitch == 0) || (fSuperVrgbSignalSwitch == 255) || (fSuperVrgbSignalSwitch == 129)) {
                    vr = true;
                } else {
                    vr = Byte.parseByte(String.valueOf(strGroupData.charAt(rgbIndexMapping.vrIndex))) == 0;
                }
            }
            result.add(new DataGroupBean(r, g, b, vr));
        }
        return result;
    }

    /**
     * 解析接收卡中的一个插座的ABCDE的值
     */
    private boolean parseABCDSignal(RdMonitorBean rdMonitorBean, int socketIndex) {

        // The swap step rewrites only bytes 0 to 7, so the address bytes are read at the socket
        // index mapped through the swap table.
        socketIndex = calRealSocketIndexWidthGroupSwap(rdMonitorBean, socketIndex);

        byte[] groupData = rdMonitorBean.mdBean.moduleStatusBytes;
        int abcdCount = 0;
        // Each of bytes 8 to 11 holds one address line, one bit per socket, so only sockets 0 to 7
        // can be read. Higher sockets count as all four lines good.
        if (socketIndex < MAX_SOCKET_COUNT) {
            for (int i = 0; i < ABCD_SIGNAL_COUNT; i++) {
                boolean abcd = ((groupData[GROUP_BYTES_COUNT + i] >> socketIndex) & 0x01) == 0;
                abcdCount = abcd ? abcdCount + 1 : abcdCount;
            }
        } else {
            abcdCount = 0b0100;
        }
        int decodeType = rdMonitorBean.mdBean.decodeType;
        int scanMode = rdMonitorBean.mdBean.scanMode;
        // Only the number of good lines is compared. Decode type 1 needs 1 for scan mode 2, 2 for
        // modes 3-4, 3 for modes 5-8 and 4 for modes 9-16; other modes pass.
        if (decodeType == 1) {
            switch (scanMode) {
                case 1:
                    break;
                case 2:
                    if (abcdCount < 1)
                        return false;
                    break;
                case 3:
                case 4:
                    if (abcdCount < 2) {
                        return false;
                    }
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    if (abcdCount < 3)
                        return false;
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    if (abcdCount < 4) {
                        return false;
                    }
                    break;
            }
        } else if (decodeType == 2) {
            // Decode type 2 with scan mode 2, 3 or 4 needs that many good lines; other modes pass.
            switch (scanMode) {
                case 1:
                    break;
                case 2:
                    if (abcdCount < 2) {
                        return false;
                    }
                    break;
                case 3:
                    if (abcdCount < 3) {
                        return false;
                    }
                    break;
                case 4:
                    if (abcdCount < 4) {
                        return false;
                    }
                    break;
            }
        } else if (decodeType == 3) {
            // Decode type 3 needs exactly two good lines; any other decode type passes.
            if (!(abcdCount > 1 && abcdCount <= 2))
                return false;
        }

        return true;
    }

    /**
     * @param statusIndex 排线数据的保留位下标
     */
    private boolean parseOtherSignal(RdMonitorBean rdMonitorBean, int socketIndex, int statusIndex) {
        // In twenty-group mode sockets 8 and up have no bit in the status byte and are reported
        // good.
        socketIndex = calRealSocketIndexWidthGroupSwap(rdMonitorBean, socketIndex);
        if (isTwentyDataGroup) {
            return socketIndex >= MAX_SOCKET_COUNT ? true : (((rdMonitorBean.mdBean.moduleStatusBytes[statusIndex] >> socketIndex) & 0x01) == 0);
        }
        return (((rdMonitorBean.mdBean.moduleStatusBytes[statusIndex] >> socketIndex) & 0x01) == 0);
    }

    /**
     * Builds the bit string of all groups in swap order, using mdGroupSwap in preference to
     * rdGroupSwap. With swapping, output group i takes the bits of source group groupSwap[i]; a
     * negative or out-of-range entry is replaced by RVRGB_SIGNAL_ERROR. The reordered bits are
     * also written back over bytes 0 to 7 of the caller's moduleStatusBytes. Without swapping, the
     * unchanged string is returned and the bytes are left alone.
     */
    private String calRowLineDataWithGroupSwap(RdMonitorBean rdMonitorBean) {
        // Only the first eight bytes hold the group data
        byte[] groupData = new byte[GROUP_BYTES_COUNT];
        System.arraycopy(rdMonitorBean.mdBean.moduleStatusBytes, 0, groupData, 0, GROUP_BYTES_COUNT);
        logger.info("groupData: {}", BitConverter.toHexString(groupData));
        StringBuilder groupDataStr = new StringBuilder();
        String strGroupData = convertBytesToBinaryString(groupData);
        logger.info("groupDataStr: {}",strGroupData);
        if (rdMonitorBean.mdGroupSwap != null && rdMonitorBean.mdGroupSwap.isSwapEnable()) {
            byte[] groupSwap = rdMonitorBean.mdGroupSwap.getGroupSwap();
            for (int i = 0; i < MAX_GROUP_COUNT; i++) {
                if (groupSwap[i] < 0 || groupSwap[i] * BITS_COUNT_OF_ONE_GROUP >= strGroupData.length()) {
                    groupDataStr.append(RVRGB_SIGNAL_ERROR);
                    continue;
                }
                // E.g. with 4-bit groups, groupSwap[0] = 3 copies characters 12-15 into the first
                // group slot.
                groupDataStr.append(strGroupData.substring(groupSwap[i] * BITS_COUNT_OF_ONE_GROUP, (groupSwap[i] + 1) * BITS_COUNT_OF_ONE_GROUP));
            }
        } else if (rdMonitorBean.rdGroupSwap != null && rdMonitorBean.rdGroupSwap.isSwapEnable()) {
            byte[] groupSwap = rdMonitorBean.rdGroupSwap.getGroupSwap();
            for (int i = 0; i < MAX_GROUP_COUNT; i++) {
                if (groupSwap[i] < 0 || groupSwap[i] * BITS_COUNT_OF_ONE_GROUP >= strGroupData.length()) {
                    groupDataStr.append(RVRGB_SIGNAL_ERROR);
                    continue;
                }
                groupDataStr.append(strGroupData.substring(groupSwap[i] * BITS_COUNT_OF_ONE_GROUP, (groupSwap[i] + 1) * BITS_COUNT_OF_ONE_GROUP));
            }
        }
        if (!StringUtil.isEmpty(groupDataStr.toString())) {
            byte[] testData = convertBinaryStringToBytes(groupDataStr.toString());
            System.arraycopy(testData, 0, rdMonitorBean.mdBean.moduleStatusBytes, 0, testData.length);
        } else {
            groupDataStr.append(strGroupData);
        }
        return groupDataStr.toString();
    }

    /**
     * 根据组交换确定插座在排线数据中的实际下标
     */
    private int calRealSocketIndexWidthGroupSwap(RdMonitorBean rdMonitorBean, int socketIndex) {
        // Finds the output slot whose source is this socket's first group and turns that slot back
        // into a socket. E.g. n = 4 and socket 1 look for source group 4; if groupSwap[8] is 4,
        // the result is socket 2. With no match or no swapping, the index is returned unchanged.
        if (rdMonitorBean.mdGroupSwap != null && rdMonitorBean.mdGroupSwap.isSwapEnable()) {
            byte[] groupSwap = rdMonitorBean.mdGroupSwap.getGroupSwap();
            int tempGroupIndex = socketIndex * rdMonitorBean.mdBean.groupNumInModule;
            for (int i = 0; i < groupSwap.length; i++) {
                if (groupSwap[i] == tempGroupIndex) {
                    socketIndex = i / rdMonitorBean.mdBean.groupNumInModule;
                    break;
                }
            }
        } else if (rdMonitorBean.rdGroupSwap != null && rdMonitorBean.rdGroupSwap.isSwapEnable()) {
            byte[] groupSwap = rdMonitorBean.rdGroupSwap.getGroupSwap();
            int tempGroupIndex = socketIndex * rdMonitorBean.mdBean.groupNumInModule;
            for (int i = 0; i < groupSwap.length; i++) {
                if (groupSwap[i] == tempGroupIndex) {
                    socketIndex = i / rdMonitorBean.mdBean.groupNumInModule;
                    break;
                }
            }
        }
        return socketIndex;
    }

    /**
     * 计算接收卡需要处理的插座数量
     */
    private int calSocketCount(RdMonitorBean rdMonitorBean) {
        // Cascade directions 0 and 1 count one socket per module row and 2 and 3 one per module
        // column. Any other value gives 0, which checkParam rejects. The count is then multiplied
        // by the door count from PMUtils, e.g. 4 rows times 2 gives 8 sockets.
        int socketCount = 0;
        switch (rdMonitorBean.mdBean.cascadeDirection) {
            case 0:
            case 1:
                socketCount = rdMonitorBean.mdBean.moduleRows;
                break;
            case 2:
            case 3:
                socketCount = rdMonitorBean.mdBean.moduleCols;
                break;
        }
        socketCount = socketCount * PMUtils.getDoorCount(rdMonitorBean.rdParam.isSymmetricalOutputMode, rdMonitorBean.rdParam.irCabinetMode);
        return socketCount;
    }

    private void setGroupOutputMode(RdMonitorBean rdMonitorBean) {
        // Twenty-group mode needs both the receiver flag and a clear bit 0 in outputMode. Groups
        // then shrink to 3 bits, so 20 groups fit in 60 bits.
        if (rdMonitorBean.rdParam.isTwentyDataGroup && ((rdMonitorBean.rdParam.outputMode & 0x01) == 0)) {
            isTwentyDataGroup = true;
        } else {
            isTwentyDataGroup = false;
        }
        if (isTwentyDataGroup) {
            BITS_COUNT_OF_ONE_GROUP = 0b11;
            MAX_GROUP_COUNT = 0b10100;
        } else {
            BITS_COUNT_OF_ONE_GROUP = 4;
            MAX_GROUP_COUNT = 16;
        }
    }

    /**
     * Writes each byte least significant bit first, so bit j of byte i lands at position 8i+j. In
     * twenty-group mode bytes 3 and 7 give only their low six bits, leaving 64 - 4 = 60
     * characters, exactly 20 groups of 3.
     */
    private String convertBytesToBinaryString(byte[] data) {
        StringBuilder doubleHexStr = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            byte singleGroup = data[i];
            int bitsCount = 8;
            if (isTwentyDataGroup && (i == 3 || i == 7)) {
                bitsCount = 6;
            }
            for (int j = 0; j < bitsCount; j++) {
                doubleHexStr.append((singleGroup >> j) & 0x01);
            }
        }
        return doubleHexStr.toString();
    }

    private byte[] convertBinaryStringToBytes(String binaryStr) {
        StringBuilder tempBinaryStr = new StringBuilder(binaryStr);
        // in logic数据,只有20组转为16组时才需添加保留位
        if (isTwentyDataGroup && binaryStr.length() == 60) {
            tempBinaryStr.insert(tempBinaryStr.length() / 2, "11");
            tempBinaryStr.insert(tempBinaryStr.length(), "11");
        }
        byte[] groupData = new byte[GROUP_BYTES_COUNT];
        for (int start = 0; start < groupData.length; start++) {
            String singleGroup = tempBinaryStr.substring(8 * start, 8 * (start + 1));
            byte tempByte = 0;
            for (int i = 0; i < 8; i++) {
                // Character i becomes bit i, matching convertBytesToBinaryString. A '1' at i = 7
                // adds 128, which the compound assignment wraps to the same bit pattern, e.g.
                // "10000001" becomes 0x81.
                tempByte += Byte.parseByte(String.valueOf(singleGroup.charAt(i))) << i;
            }
            groupData[start] = tempByte;
        }
        return groupData;
    }

    /**
     * Checks run in order, and the first failure logs and returns false. The value 255 marks an
     * unknown cascade direction, decode type or scan mode.
     */
    private boolean checkParam(RdMonitorBean rdMonitorBean, int socketCount, RGBIndexMapping rgbIndexMapping) {
        if (rdMonitorBean.mdBean.cascadeDirection == 255) {
            logger.error("灯板级联方向未知");
            return false;
        }
        if (rdMonitorBean.mdBean.decodeType == 255) {
            logger.error("译码类型未知");
            return false;
        }
        if (rdMonitorBean.mdBean.scanMode == 255) {
            logger.error("灯板扫数未知");
            return false;
        }
        if (rdMonitorBean.mdBean.moduleRows <= 0 || rdMonitorBean.mdBean.moduleCols <= 0) {
            logger.error("接收卡带载灯板行列数小于等于0");
            return false;
        }
        if (rdMonitorBean.mdBean.groupNumInModule > MAX_GROUP_COUNT) {
            logger.error("灯板数据组数大于最大组数数量");
            return false;
        }
        if (rdMonitorBean.mdBean.abcdCode == null || rdMonitorBean.mdBean.abcdCode.length < GROUP_BYTES_COUNT) {
            logger.error("ABCDCode参数非法");
            return false;
        }
        // At least 16 status bytes are needed for the eight group bytes, the address bytes 8 to 11
        // and the signal bytes 12 to 14.
        if (rdMonitorBean.mdBean.moduleStatusBytes == null || rdMonitorBean.mdBean.moduleStatusBytes.length < 2 * GROUP_BYTES_COUNT) {
            logger.error("排线数据非法");
            return false;
        }
        if (socketCount == 0) {
            logger.error("插座数量为0");
            return false;
        }
        // Keeps every socket's groups inside the bit string. E.g. 4 groups per module with 4
        // sockets is 16, the 16-group limit, while 5 sockets are rejected.
        if (rdMonitorBean.mdBean.groupNumInModule * socketCount > MAX_GROUP_COUNT) {
            logger.error("接收卡带载的数据组数大于最大数据组数");
            return false;
        }
        // Outside twenty-group mode each socket needs its own bit in the status bytes, so at most
        // 8 sockets are allowed.
        if (!isTwentyDataGroup) {
            if (socketCount > MAX_SOCKET_COUNT) {
                logger.error("非20组数据中，插座数量大于最大插座数量");
                return false;
            }
        }
        if (rgbIndexMapping.rIndex == -1 || rgbIndexMapping.gIndex == -1 || rgbIndexMapping.bIndex == -1) {
            logger.error("RGB信号映射位置未找到");
            return false;
        }
        // Virtual red is required only in the 16-group layout.
        if (!isTwentyDataGroup && rgbIndexMapping.vrIndex == -1) {
            logger.error("虚拟红信号映射位置未找到");
            return false;
        }
        return true;
    }
}
