/*
 * Decodes one card's display parameters from a raw byte array: brightness and gain levels, RGB
 * mapping, screen and control sizes, data group counts, output modes and several flags. The
 * constructor calls parseRdParam. It first builds a ModuleParamBean from the same array, then
 * reads each setting at the index PMUtils.getIndex gives for its parameter code. Single bytes are
 * masked to 0..255, two-byte values join low byte first, and flags compare a byte with a marker
 * such as 0x01, 0x05 or 0xFF. parseRdParam never writes x and y.
 */
package nova.android.hwmonitorcomponent.external.bean;

import nova.android.hwmonitorcomponent.external.contract.PMUtils;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * RD参数
 */
public class RdParamBean {
    /**
     * One logger per instance, unlike the static one in RdMonitorBean.
     */
    private IBaseLogger logger = LoggerManager.getPlayerLogger("RdParamBean");

    /**
     * gamma类型
     */
    public int gamma;

    /**
     * 全局亮度
     */
    public int globalBrightness;

    /**
     * 红色亮度
     */
    public int redBrightness;
    /**
     * 绿色亮度
     */
    public int greenBrightness;

    /**
     * 蓝色亮度
     */
    public int blueBrightness;

    /**
     * 虚拟红色亮度
     */
    public int vRedBrightness;

    /**
     * RGB交换码使能
     */
    public boolean isRgbCodeEnable;

    /**
     * 当前模组RGB Index映射关系
     */
    public RGBIndexMapping monitorRgbMapping;

    /**
     * 频率高低比值
     */
    public int dclkHighRatio;

    public int dataDirection;

    /**
     * 屏体列数
     */
    public int moduleCols;

    /**
     * 屏体行数
     */
    public int moduleRows;

    public int controlWidth;

    public int controlHeight;

    /**
     * 物理总数据组数
     */
    public int physicalTotalDataGroupNum;

    public ModuleParamBean moduleParam;

    public int direction;
    /**
     * 每驱动点数
     */
    public int pointNumPerDrive;

    /**
     * 不整模组模式
     * TRUE:不整模组
     * FALSE:整模组
     */
    public boolean isIrregular;

    /**
     * 红外4   红色四分之一绿色显示  0:正常
     * 1:单色半绿
     * 2:红外4
     * 3:红外5
     * 4:单色全绿
     * 5:任意比例
     * 6:红外6
     * 7:真彩红外
     */
    public int irCabinetMode;

    /**
     * 逻辑总数据组数
     */
    public int logicalTotalDataGroupNum;

    /**
     * D线扩展模式
     */
    public int dExtendMode;

    /**
     * RGB交换码
     */
    public int rgbCode;

    /**
     * R色光增益
     */
    public int rGain;

    /**
     * G色光增益
     */
    public int gGain;

    /**
     * B色光增益
     */
    public int bGain;

    /**
     * Vr色光增益
     */
    public int vrGain;

    /**
     * 门限值
     */
    public int threshold;

    /**
     * 是否为模组对称输出模式，整屏输出有效
     * TRUE:对称输出模式
     * FALSE:分段输出模式
     */
    public boolean isSymmetricalOutputMode;

    /**
     * 是否为20数据组数模式
     */
    public boolean isTwentyDataGroup;

    /**
     * 组合变换信息
     */
    public GroupSwapBean groupSwap;

    /**
     * 输出模式
     * 0:1，2，4
     * 1:1
     * 2:2
     * 3:4
     */
    public int outputMode;

    /**
     * 是否连接智能模组
     */
    public boolean isConnectSmartModule;

    /**
     * 是否为KILL模式（此模式下接收卡出黑场）
     */
    public boolean isKillMode;

    //单位点亮数
    public int shiftUnitNum;

    //总点亮数
    public int totalUnitNum;

    public int x;
    public int y;

    /**
     * A null array leaves every field at its Java default, with moduleParam, monitorRgbMapping and
     * groupSwap null.
     */
    public RdParamBean(byte[] rdParams) {
        parseRdParam(rdParams);
    }

    private void parseRdParam(byte[] rdParams) {
        // The array is logged before the null check, so a null input is logged as well.
        logger.info("parseRdParam params = {}", rdParams);
        if (null == rdParams) {
            return;
        }

        // Built first from the same array. It reads its own parameter codes, some of which are
        // also read here, such as data direction and the RGB code byte.
        moduleParam = new ModuleParamBean(rdParams);

        gamma = rdParams[PMUtils.getIndex(0x02000000)] & 0xFF;
        globalBrightness = rdParams[PMUtils.getIndex(0x02000001)] & 0xFF;
        redBrightness = rdParams[PMUtils.getIndex(0x02000002)] & 0xFF;
        greenBrightness = rdParams[PMUtils.getIndex(0x02000003)] & 0xFF;
        blueBrightness = rdParams[PMUtils.getIndex(0x02000004)] & 0xFF;
        vRedBrightness = rdParams[PMUtils.getIndex(0x02000005)] & 0xFF;
        // One byte drives two fields: any value other than 0x3F counts as enabled, and
        // PMUtils.parseRgbIndex also turns the same value into a mapping.
        isRgbCodeEnable = (rdParams[PMUtils.getIndex(0x02000006)] & 0xFF) != 0x3F;
        monitorRgbMapping = PMUtils.parseRgbIndex(rdParams[PMUtils.getIndex(0x02000006)] & 0xFF);
        dclkHighRatio = rdParams[PMUtils.getIndex(0x02000008)] & 0xFF;
        dataDirection = rdParams[PMUtils.getIndex(0x02000009)] & 0xFF;

        moduleCols = rdParams[PMUtils.getIndex(0x02000015)] & 0xFF;//XINGH  显示列
        moduleRows = rdParams[PMUtils.getIndex(0x02000016)] & 0xFF;//屏体行数 GULH

        // Two bytes, low first: 0x40 and 0x01 give 0x0140 = 320. controlHeight, pointNumPerDrive,
        // shiftUnitNum and totalUnitNum are joined the same way.
        controlWidth = (rdParams[PMUtils.getIndex(0x02000017)] & 0xff) + ((rdParams[PMUtils.getIndex(0x02000018)] & 0xff) << 8);
        controlHeight = (rdParams[PMUtils.getIndex(0x02000019)] & 0xff) + ((rdParams[PMUtils.getIndex(0x0200001a)] & 0xff) << 8);
        physicalTotalDataGroupNum = rdParams[PMUtils.getIndex(0x0200001b)] & 0xFF;
        direction = rdParams[PMUtils.getIndex(0x0200001c)] & 0xFF;
        logger.info("parseRdParam direction = {}", direction);
        pointNumPerDrive = (rdParams[PMUtils.getIndex(0x0200001f)] & 0xff) + ((rdParams[PMUtils.getIndex(0x02000020)] & 0xff) << 8);
        // One byte holds two settings: bit 0 is the irregular flag and the high four bits are the
        // IR cabinet mode, so 0x21 gives irregular true and mode 2.
        isIrregular = (rdParams[PMUtils.getIndex(0x02000021)] & 0xff & 0x01) == 0x01;
        irCabinetMode = (rdParams[PMUtils.getIndex(0x02000021)] & 0xFF) >> 4;
        logicalTotalDataGroupNum = rdParams[PMUtils.getIndex(0x02000022)] & 0xff;
        dExtendMode = rdParams[PMUtils.getIndex(0x02000024)] & 0xFF;

        shiftUnitNum = (rdParams[PMUtils.getIndex(0x02000032)] & 0xff) + ((rdParams[PMUtils.getIndex(0x02000033)] & 0xff) << 8);
        totalUnitNum = (rdParams[PMUtils.getIndex(0x02000034)] & 0xff) + ((rdParams[PMUtils.getIndex(0x02000035)] & 0xff) << 8);

        // Kept as the raw byte that ModuleParamBean decodes into rgbIndexMapping.
        rgbCode = rdParams[PMUtils.getIndex(0x0200005c)] & 0xFF;
        rGain = rdParams[PMUtils.getIndex(0x0200005d)] & 0xFF;
        gGain = rdParams[PMUtils.getIndex(0x0200005e)] & 0xFF;
        bGain = rdParams[PMUtils.getIndex(0x0200005f)] & 0xFF;
        vrGain = rdParams[PMUtils.getIndex(0x02000060)] & 0xFF;
        threshold = rdParams[PMUtils.getIndex(0x02000061)] & 0xFF;
        isSymmetricalOutputMode = (rdParams[PMUtils.getIndex(0x02000062)] & 0xFF) == 0x01;
        // True only for 0x01; driveState is declared after this method but is still set here.
        driveState = (rdParams[PMUtils.getIndex(0x020000fb)] & 0xFF) == 0x01;
        // No mask is needed for the 0x05 tests, since a signed byte equals 5 only when the raw
        // value is 0x05.
        isTwentyDataGroup = rdParams[PMUtils.getIndex(0x020000b6)] == 0x05;
        boolean isCardTypeMatch = rdParams[PMUtils.getIndex(0x020000b7)] == 0x05;
        // The group swap block is a fixed 32 bytes starting at code 0x020000b8, with its card type
        // flag in the byte at code 0x020000b7.
        byte[] rdGroupSwapInfo = new byte[32];
        System.arraycopy(rdParams, PMUtils.getIndex(0x020000b8), rdGroupSwapInfo, 0, rdGroupSwapInfo.length);
        groupSwap = new GroupSwapBean(isCardTypeMatch, rdGroupSwapInfo);
        outputMode = rdParams[PMUtils.getIndex(0x020000da)] & 0xFF;
        isConnectSmartModule = (rdParams[PMUtils.getIndex(0x020000f3)] & 0xFF) == 0x05;

        // Here the mask matters: without it the signed byte 0xFF reads as -1 and never equals
        // 0xFF.
        isKillMode= (rdParams[PMUtils.getIndex(0x02000100)] & 0xFF) == 0xFF;
    }

    public boolean driveState;

    /**
     * Leaves out direction and driveState. moduleParam comes last and prints through its own
     * toString.
     */
    @Override
    public String toString() {
        return "RdParamBean{" +
                "gamma=" + gamma +
                ", globalBrightness=" + globalBrightness +
                ", redBrightness=" + redBrightness +
                ", greenBrightness=" + greenBrightness +
                ", blueBrightness=" + blueBrightness +
                ", vRedBrightness=" + vRedBrightness +
                ", isRgbCodeEnable=" + isRgbCodeEnable +
                ", monitorRgbMapping=" + monitorRgbMapping +
                ", dclkHighRatio=" + dclkHighRatio +
                ", dataDirection=" + dataDirection +
                ", moduleCols=" + moduleCols +
                ", moduleRows=" + moduleRows +
                ", controlWidth=" + controlWidth +
                ", controlHeight=" + controlHeight +
                ", physicalTotalDataGroupNum=" + physicalTotalDataGroupNum +
                ", pointNumPerDrive=" + pointNumPerDrive +
                ", isIrregular=" + isIrregular +
                ", irCabinetMode=" + irCabinetMode +
                ", logicalTotalDataGroupNum=" + logicalTotalDataGroupNum +
                ", dExtendMode=" + dExtendMode +
                ", rgbCode=" + rgbCode +
                ", rGain=" + rGain +
                ", gGain=" + gGain +
                ", bGain=" + bGain +
                ", vrGain=" + vrGain +
                ", threshold=" + threshold +
                ", isSymmetricalOutputMode=" + isSymmetricalOutputMode +
                ", isTwentyDataGroup=" + isTwentyDataGroup +
                ", groupSwap=" + groupSwap +
                ", outputMode=" + outputMode +
                ", isConnectSmartModule=" + isConnectSmartModule +
                ", isKillMode=" + isKillMode +
                ", shiftUnitNum=" + shiftUnitNum +
                ", totalUnitNum=" + totalUnitNum +
                ", x=" + x +
                ", y=" + y +
                ", moduleParam=" + moduleParam +
                '}';
    }
}
