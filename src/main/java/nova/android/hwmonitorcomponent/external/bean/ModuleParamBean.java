/*
 * Decodes a module's layout and scan settings from a raw parameter byte array into public fields.
 * The byte[] constructor passes the array to parseParams. That method reads each setting at the
 * index PMUtils.getIndex gives for its parameter code, masks single bytes to 0..255, joins
 * two-byte values low byte first, and copies fixed-length blocks into preallocated arrays. The
 * no-argument constructor and a null array both keep the field defaults. RdParamBean builds one of
 * these from the same array it parses itself.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.Arrays;
import java.util.List;

import nova.android.hwmonitorcomponent.external.contract.PMUtils;

/**
 * 模组参数BEAN
 */
public class ModuleParamBean {

    /**
     * moduleName and moduleVersion are not filled by parseParams and stay null until assigned from
     * outside this class.
     */
    public String moduleName;
    public String moduleVersion;

    /**
     * 模组宽度
     */
    public int moduleWidth = 16;

    /**
     * 模组高度
     */
    public int moduleHeight = 8;

    /**
     * Keeps every default, for example a 16 by 8 module with three serial colours and one dot per
     * colour.
     */
    public ModuleParamBean() {

    }

    /**
     * Java runs field initializers, including the ones declared below, before this body, so
     * parseParams overwrites the defaults instead of being overwritten by them.
     */
    public ModuleParamBean(byte[] params) {
        parseParams(params);
    }

    /**
     * 模组芯片类型
     */
    public int driverChipType = 3;

    /**
     * 扫描方式
     */
    public int scanMode = 2;

    /**
     * 级联方向
     */
    public int cascadeDirection = 0xFF;
    /**
     * OE极性
     */
    public int oePolarity;

    /**
     * 译码方式
     */
    public int decodeType;

    /**
     * 数据方向
     */
    public int dataDirection;

    /**
     * 模组数据组数
     */
    public int dataGroup;

    /**
     * 针对模组跨扫描，数据组顺序
     */
    public byte[] dataGroupSequence = new byte[8];

    /**
     * 模组ABCD码
     */
    public byte[] abcdCode = new byte[8];

    /**
     * 特殊情况下，针对ABCD码的处理
     */
    public byte[] scanABCDCodeSpecila = new byte[32];

    /**
     * rgb映射顺序
     */
    public RGBIndexMapping rgbIndexMapping;

    /**
     * 总共点数(针对特殊译码方式)
     */
    public int totalPointInTable = 128;

    /**
     * 针对特殊译码方式， 用于存放对应显示的控制点数据，前面为对应的数据组点位置， 后面为控制的切换点数据。
     */
    public byte[] pointTableData = new byte[256];

    /**
     * 针对每数据组的行控制信息
     */
    public byte[] rowsCtrlByDataGroup = new byte[8];

    public int lineBias = 0;

    public int screenDriveType;

    /**
     * 实际的DCLK位置(各数据组起始位置)
     */
    public byte[] startPositionOfDataGroup = new byte[8];

    /**
     * 串接颜色种类 1:单色 3:三色
     */
    public int serialColorNum = 3;

    /**
     * 串接颜色点数 1:隔行扫描 2：两行合一扫描
     */
    public int serialDotsNumPerColor = 1;

    /**
     * RGB与DataPin映射关系
     */
    public RGBIndexMapping serialRgbMapping;

    /**
     * 扫描偏差
     */
    public List<Integer> scanDevition = null;

    /**
     * 解析模组参数
     */
    private void parseParams(byte[] params) {
        // A null array returns early and every field keeps its default.
        if (null == params) {
            return;
        }

        // The array must reach every index used below, or an ArrayIndexOutOfBoundsException is
        // thrown. The & 0xFF turns the signed byte into 0..255, so raw 0x80 reads as 128, not
        // -128.
        moduleWidth = params[PMUtils.getIndex(0x0200000a)] & 0xFF;
        moduleHeight = params[PMUtils.getIndex(0x0200000b)] & 0xFF;
        driverChipType = params[PMUtils.getIndex(0x0200000c)] & 0xFF;
        scanMode = params[PMUtils.getIndex(0x0200000d)] & 0xFF;
        // Same parameter code that RdParamBean stores as direction.
        cascadeDirection = params[PMUtils.getIndex(0x0200001c)] & 0xFF;
        oePolarity = params[PMUtils.getIndex(0x0200000e)] & 0xFF;
        decodeType = params[PMUtils.getIndex(0x0200000f)] & 0xFF;
        dataDirection = params[PMUtils.getIndex(0x02000009)] & 0xFF;
        dataGroup = params[PMUtils.getIndex(0x02000010)] & 0xFF;

        // The eight sequence bytes have no code of their own. They start at the byte right after
        // dataGroup.
        System.arraycopy(params, PMUtils.getIndex(0x02000010) + 1, dataGroupSequence, 0, dataGroupSequence.length);

        System.arraycopy(params, PMUtils.getIndex(0x02000054), abcdCode, 0, abcdCode.length);

        // Same byte that RdParamBean keeps raw as rgbCode; here PMUtils.parseRgbIndex turns it
        // into a mapping.
        rgbIndexMapping = PMUtils.parseRgbIndex(params[PMUtils.getIndex(0x0200005c)] & 0xFF);

        // Little-endian pair: low byte 0x80 with high byte 0x00 gives 128, and 0x00 with 0x01
        // gives 256.
        totalPointInTable = (params[PMUtils.getIndex(0x0200001d)] & 0xff) + ((params[PMUtils.getIndex(0x0200001e)] & 0xff) << 8);

        System.arraycopy(params, PMUtils.getIndex(0x02000047), rowsCtrlByDataGroup, 0, rowsCtrlByDataGroup.length);

        screenDriveType = params[PMUtils.getIndex(0x02000007)] & 0xff;
        lineBias = params[PMUtils.getIndex(0x02000029)] & 0xff;

        System.arraycopy(params, PMUtils.getIndex(0x02000082), startPositionOfDataGroup, 0, startPositionOfDataGroup.length);

        serialColorNum = params[PMUtils.getIndex(0x020000dd)] & 0xff;
        serialDotsNumPerColor = params[PMUtils.getIndex(0x020000de)] & 0xff;
        // Same decoding as rgbIndexMapping, but applied to a separate byte that is used for serial
        // output.
        serialRgbMapping = PMUtils.parseRgbIndex(params[PMUtils.getIndex(0x020000df)] & 0xff);
    }

    /**
     * scanABCDCodeSpecila and pointTableData keep their zero-filled arrays and scanDevition stays
     * null, because parseParams never reads them. This toString prints arrays through
     * Arrays.toString and leaves out pointTableData and scanDevition.
     */
    @Override
    public String toString() {
        return "ModuleParamBean{" +
                "moduleName='" + moduleName + '\'' +
                ", moduleVersion='" + moduleVersion + '\'' +
                ", moduleWidth=" + moduleWidth +
                ", moduleHeight=" + moduleHeight +
                ", driverChipType=" + driverChipType +
                ", scanMode=" + scanMode +
                ", cascadeDirection=" + cascadeDirection +
                ", oePolarity=" + oePolarity +
                ", decodeType=" + decodeType +
                ", dataDirection=" + dataDirection +
                ", dataGroup=" + dataGroup +
                ", dataGroupSequence=" + Arrays.toString(dataGroupSequence) +
                ", abcdCode=" + Arrays.toString(abcdCode) +
                ", scanABCDCodeSpecila=" + Arrays.toString(scanABCDCodeSpecila) +
                ", rgbIndexMapping=" + rgbIndexMapping +
                ", totalPointInTable=" + totalPointInTable +
                ", rowsCtrlByDataGroup=" + Arrays.toString(rowsCtrlByDataGroup) +
                ", screenDriveType=" + screenDriveType +
                ", lineBias=" + lineBias +
                ", startPositionOfDataGroup=" + Arrays.toString(startPositionOfDataGroup) +
                ", serialColorNum=" + serialColorNum +
                ", serialDotsNumPerColor=" + serialDotsNumPerColor +
                ", serialRgbMapping=" + serialRgbMapping +
                '}';
    }
}
