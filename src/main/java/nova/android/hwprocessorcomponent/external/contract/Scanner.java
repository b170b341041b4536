/*
 * Maps scanner-side register addresses to byte lengths, so callers know how many bytes to read or
 * write at each address. Top-level constants name address spaces by their high byte. Constants in
 * RU name single registers as a space base plus an offset. The static block fills two tables,
 * mRuLen for single registers and mBlockLength for whole blocks, and getLength and getBlockLength
 * look them up.
 */
package nova.android.hwprocessorcomponent.external.contract;

import java.util.HashMap;
import java.util.Map;

public class Scanner {

    /**
     * 寄存器长度表
     */
    public static Map<Integer, Integer> mRuLen;

    /**
     * 寄存器分块长度表
     */
    public static Map<Integer, Integer> mBlockLength;

    static {
        if (mBlockLength == null)
            mBlockLength = new HashMap<>();

        // MONITOR_STATE_INFO is a compile-time constant, so reading it here, above its
        // declaration, yields its value and not 0. The 82 bytes span offsets 0x00 to 0x51 of the
        // 0x0A space and end exactly where MONITOR_CARD_MODULE_STATUS (offset 0x42, 16 bytes)
        // ends.
        mBlockLength.put(Scanner.MONITOR_STATE_INFO, 82);     // 监控卡

        // SCANNER_PARAM has the same value, 0x02000000, as RU.GAMMA. The 511-byte block therefore
        // covers offsets 0x000 to 0x1FE, which include SCANNER_X at 0x1CE and SCANNER_Y at 0x1CF.
        mBlockLength.put(Scanner.SCANNER_PARAM, 511);

        if (mRuLen == null)
            mRuLen = new HashMap<>();

        // Each key is an RU address and each value is its width in bytes; only addresses entered
        // here have a length.
        mRuLen.put(RU.SCREEN_ENCRYPT, 1);                 // 屏加密
        mRuLen.put(RU.SCREEN_DECRYPT, 1);                 // 屏解密
        mRuLen.put(RU.SAVE_SCANNER_PARAM, 1);             // 保存检测板参数

        mRuLen.put(RU.GAMMA, 1);                          // 扫描板伽马值
        // The colour brightness registers sit one byte apart, with red at offset 2, green at 3 and
        // blue at 4, so each gets length 1.
        mRuLen.put(RU.GLOBAL_BRIGHTNESS, 1);              // 亮度
        mRuLen.put(RU.KILL_MODE, 1);
        mRuLen.put(RU.RED_BRIGHTNESS, 1);
        mRuLen.put(RU.GREEN_BRIGHTNESS, 1);
        mRuLen.put(RU.BLUE_BRIGHTNESS, 1);
        // 33 bytes starting at offset 0xB7 run through offset 0xD7.
        mRuLen.put(RU.GROUP_SWAP, 33);                   // 组交换
        mRuLen.put(RU.DATA_GROUP_SEQUENCE, 4);           // 多驱动芯片数据组顺序
        // The width at offset 0x17 takes 0x17 and 0x18, so CONTROL_HEIGHT starts at 0x19.
        mRuLen.put(RU.CONTROL_WIDTH, 2);
        mRuLen.put(RU.CONTROL_HEIGHT, 2);
        // SHIFT_UNIT_NUM at 0x32 takes two bytes, so TOTAL_UNIT_NUM starts at 0x34.
        mRuLen.put(RU.SHIFT_UNIT_NUM, 2);
        mRuLen.put(RU.TOTAL_UNIT_NUM, 2);

        // MD_GROUP_SWAP lies at offset 0x780 of the 0x03 space. TOPO_INFO_VALID has the same value
        // as MODULE_FLASH_TOPOLOGY, and its two bytes end right before FLASH_ROWS at 0x03002002.
        mRuLen.put(RU.MD_GROUP_SWAP, 68);
        mRuLen.put(RU.TOPO_INFO_VALID, 2);

        // The temperature at 0x0A000000 uses two bytes, so humidity follows at offset 2 and
        // voltage at offset 3.
        mRuLen.put(RU.SCANNER_TEMP, 2);                        // 检测板温度
        mRuLen.put(RU.SCANNER_HUMIDITY, 1);
        mRuLen.put(RU.SCANNER_VOLTAGE, 1);

        // 监控卡相关
        mRuLen.put(RU.IS_MONITOR_CARD_EXIST, 1);
        // The monitor card fields are contiguous from offset 0x21: type 2 bytes, version 4 (0x23),
        // temperature 2 (0x27), humidity 1 (0x29), smoke 1 (0x2A), fan speed 4 (0x2B), own voltage
        // 1 (0x2F), voltage 8 (0x30) and analog input 8 (0x38).
        mRuLen.put(RU.MONITOR_CARD_TYPE, 2);
        mRuLen.put(RU.MONITOR_CARD_PROGRAM_VERSION, 4);
        mRuLen.put(RU.MONITOR_CARD_TEMP, 2);
        mRuLen.put(RU.MONITOR_CARD_HUMIDITY, 1);
        mRuLen.put(RU.MONITOR_CARD_SMOKE_WARN, 1);
        mRuLen.put(RU.MONITOR_CARD_FAN_SPEED, 4);
        mRuLen.put(RU.MONITOR_CARD_SELF_VOLTAGE, 1);
        mRuLen.put(RU.MONITOR_CARD_VOLTAGE, 8);
        mRuLen.put(RU.MONITOR_CARD_ANALOG_INPUT, 8);
        mRuLen.put(RU.MONITOR_CARD_GENERAL_STATUS, 1);
        mRuLen.put(RU.MONITOR_CARD_MODULE_STATUS, 16);
        // ABCD_CODE at 0x0A000011 takes 8 bytes, covering offsets 0x11 to 0x18.
        mRuLen.put(RU.ABCD_CODE, 8);
    }

    /**
     * An address with no entry makes get return null, and unboxing that null throws
     * NullPointerException; the result is 0 only when the table itself is null.
     */
    public static int getLength(int address) {
        if (mRuLen == null)
            return 0;
        else
            return mRuLen.get(address);
    }

    /**
     * The static block enters only MONITOR_STATE_INFO and SCANNER_PARAM here, and any other
     * address fails the same way as it does in getLength.
     */
    public static int getBlockLength(int address) {
        if (mBlockLength == null)
            return 0;
        else
            return mBlockLength.get(address);
    }

    /**
     * 读写直接地址
     */
    public static final int SCANNER_INFO = 0x00000000;
    /**
     * Most top-level addresses have zero in their low 24 bits and pick a space by their high byte.
     */
    public static final int OPERATION_CMD = 0x01000000;              // 操作命令
    public static final int SCANNER_PARAM = 0x02000000;
    public static final int FPGA_PROGRAM = 0x08000000;              // FPGA 程序升级,存放FPGA程序
    public static final int MCU_PROGRAM = 0x09000000;              // MCU 程序升级
    /**
     * These three sit at 0x2000, 0x3000 and 0x4000 inside the space that
     * LIGHT_BOARD_ALIGNMENT_TABLE starts at 0x03000000.
     */
    public static final int MODULE_FLASH_TOPOLOGY = 0x03002000; // 模组FLASH信号拓扑结构
    public static final int MODULE_FLASH_VERIFY = 0x03003000; // 模组FLASH校验
    public static final int SCANNER_ALIGNMENT_TABLE = 0x04000000;         // 对位表
    public static final int IR_CANBINET_CONFIG = 0x03004000;
    public static final int LIGHT_BOARD_ALIGNMENT_TABLE = 0x03000000;      // 灯板对位表
    public static final int MONITOR_STATE_INFO = 0x0A000000;         // 监控卡
    public static final int VALID_DATA_GROUP_INFO = 0x24000000;       // 数据组状态
    public static final int LIGHT_BOARD_MODULE_SPACE = 0x16000000;       // 灯板模组数据空间
    public static final int RAM_A_TABLE = 0x0E000000;              // RAM A表
    public static final int RAM_B_TABLE = 0x0F000000;              // RAM B表
    public static final int RAM_C_TABLE = 0x10000000;         // RAM C表
    public static final int LOW_GRAY_CODING_TABLE = 0x13000000;      // 低灰编码表
    public static final int LOW_GRAY_COE_DATA = 0x27000000;
    public static final int NEW_OE_TABLE = 0x11000000;      // OE调整表
    public static final int IR_CANBINET_DATA_ARRAY = 0x28000000;
    public static final int THREE_GAMMA_TABLE = 0x05000000;   // 伽玛三线存储结构
    public static final int SINGLE_CHIP_SPACE = 0x14000000;       // 单芯片空间
    public static final int COMMON_CACHE_SPACE = 0x12000000;       // 公共缓冲区
    public static final int OE_TALBE = 0x06000000;    // OE表
    public static final int CORRECTION_DATA = 0x07000000;    // 校正数据表
    public static final int MAP_TYPEHEAD_STORE_SPACE = 0x19000000;
    public static final int MAP_INFO_SAVE_SPACE = 0x18000000;
    public static final int ICN2055_RAM_SPACE = 0x1B000000;
    public static final int DATA_GROUP_CHANGED_RAM_SPACE = 0x1C000000;
    public static final int GRAYSCALE_R_SPACE = 0x21000000;
    public static final int SUM6060_MONITOR_STATE_SPACE = 0x17000000;          // 监控卡状态空间
    public static final int REMOVE_DEAD_POINT_RAM_SPACE = 0x1A000000;          //剔除坏点RAM空间
    public static final int NEW_BRIGHTNESS_GAMMA_TABLE_SAVE_SPACE = 0x20000000; /* 新的亮度伽马调节表存储空间 */
    public static final int ROTATE_BIG_TABLE_SPACE = 0x1D000000;//旋转角度大查找表
    public static final int CHANNELAD_JUST_RAM_SPACE = 0x26000000;
    public static final int FLOOR_LED_RAM_SPACE = 0x25000000;
    public static final int START_IMAGE_DATA = 0x0D000000;
    public static final int GRAYSCALE_B_SPACE = 0x23000000;
    public static final int GRAYSCALE_G_SPACE = 0x22000000;
    public static final int POINT_DETECT = 0x0B000000;
    public static final int NEW_BRIGHTNESS_GAMMA_TABLE = 0x1F000000; /* 新亮度伽马调节表 */
    /**
     * The high byte 0xF1 sets the sign bit, so this value is a negative Java int; ValueParam still
     * writes 0xF1 as byte 3.
     */
    public static final int RESOLUTION_SPACE = 0xF1000000;                  //分辨率读取存储空间
    public static final int SENDER_CARD_AUTHORIZATION_DATE = 0x15000000;       // 发送卡授权日期
    public static final int LIGHT_BOARD_INFO = 0x0C000000;

    public static class RU {
        /**
         * These flags are offsets 2 and 3 in the OPERATION_CMD space (0x01000000) and take one
         * byte each.
         */
        public static final int SCREEN_ENCRYPT = 0x01000002;            // 屏加密标志
        public static final int SCREEN_DECRYPT = 0x01000003;            // 屏解密标志
        public static final int START_LED_CHECK = 0x01000017;

        /**
         * EEPROM 地址
         */
        public static final int FPGA_PROGRAM_VERSION = 0x08000000; //FPGA程序版本存放地址
        /**
         * Both version addresses equal their program space bases, FPGA_PROGRAM and MCU_PROGRAM, so
         * each version sits at offset 0. FPGA_PROGRAM_DESCRIPTION sits 8 bytes after the FPGA
         * version.
         */
        public static final int MCU_PROGRAM_VERSION = 0x09000000;

        /**
         * Command addresses are in the 0x01 space, except RE_BLANK_SCREEN_REVISE_PARAM, which
         * holds 0x02000100, the same value as KILL_MODE.
         */
        public static final int CAL_SCANNER_RUN_LINE_TABLE = 0x01000013;
        public static final int SAVE_SCANNER_PARAM = 0x01000011;           // 保存检测板参数
        public static final int LORD_SCANNER_PARAM = 0x01000010;           // 加载检测板参数
        public static final int RE_READ_REVISE_PARAM = 0x01000014;           // 重新读取校正参数
        public static final int RE_PREPARE_REVISE_PARAM = 0x01000075;           // 重新准备校正参数
        public static final int RE_BLANK_SCREEN_REVISE_PARAM = 0x02000100;           // 重新黑屏校正参数
        public static final int RE_CAL_SCANNER_PARAM = 0x01000012;           // 重新计算检测板参数

        /**
         * 读写地址
         */
        public static final int GAMMA = 0x02000000;   // 扫描板伽马值
        /**
         * GAMMA is offset 0 of the 0x02 parameter space, and the brightness registers follow at
         * one byte each; VR_BRIGHTNESS takes offset 5, after blue at 4.
         */
        public static final int GLOBAL_BRIGHTNESS = 0x02000001;
        public static final int RED_BRIGHTNESS = 0x02000002;
        public static final int VR_BRIGHTNESS = 0x02000005;
        public static final int BLUE_BRIGHTNESS = 0x02000004;
        public static final int GREEN_BRIGHTNESS = 0x02000003;
        public static final int KILL_MODE = 0x02000100;

        public static final int SCREEN_DRIVE_TYPE = 0x02000007;  // 规律屏驱动类型
        public static final int MODULE_HEIGHT = 0x0200000B;      // 模组高度
        public static final int MODULE_WIDTH = 0x0200000A;       // 模组宽度
        public static final int DATA_DIRECTION = 0x02000009;     // 数据方向
        public static final int DRIVER_TYPE = 0x0200000C;     // 驱动类型
        public static final int CABINET_SERIAL_NUM = 0x0200008B; // 箱体序列号
        public static final int GROUP_SWAP = 0x020000B7;              // 组交换
        public static final int DATA_GROUP_SEQUENCE = 0x02000011;     // 多驱动芯片数据组顺序
        /**
         * Written as base plus offset, these equal 0x02000006 and 0x02000008.
         */
        public static final int RGB_CODE_ENABLE = 0x02000000 + 0x6;   // RGB修改码使能
        public static final int DCLK_HIGH_RATIO = 0x02000000 + 0x8;   // DCLK高占空比
        /**
         * The 0xA0000xx constants here equal 0x0A0000xx, so they are offsets in the 0x0A space and
         * not in the 0x02 space that the neighbouring SCAN_ constants use.
         */
        public static final int CASCADE_DIRETION = 0xA000010;         // 级联方向
        public static final int DECODE_TYPE = 0xA00000C;              // 译码方式
        public static final int GROUP_NUM_IN_MODULE = 0xA00000D;      // 一个模组中数据组的个数
        public static final int MODULE_COLS = 0xA00000E;              // 模组列数
        public static final int MODULE_ROWS = 0xA00000F;              // 模组行数

        public static final int ABCD_CODE = 0xA000011;                    // ABCD码
        public static final int RGB_CODE = 0xA000019;
        public static final int SCANNER_MODE = 0xA00000B;                 // 扫描模式
        public static final int CONTROL_WIDTH = 0x02000017;
        public static final int START_POINT_OF_DATA_GROUP = 0x02000082;

        public static final int D_EXTEND_MODE = 0x02000024;

        public static final int CONTROL_HEIGHT = 0x02000019;

        /**
         * These mirror the 0x0A-space fields above with offsets in the 0x02 space.
         * SCAN_CASCADE_DIRECTION and PHYSICAL_CASCADE_DIRETION both hold 0x0200001C, so either
         * name reaches the same register.
         */
        public static final int SCAN_MODE = 0x0200000D;                     // 扫描模式
        public static final int SCAN_RGB_CODE = 0x0200005C;
        public static final int SCAN_DECODE_TYPE = 0x0200000F;              // 译码方式
        public static final int SCAN_GROUP_NUM_IN_MODULE = 0x02000010;      // 一个模组中数据组的个数
        public static final int SCAN_MODULE_COLS = 0x02000015;              // 模组列数
        public static final int SCAN_MODULE_ROWS = 0x02000016;              // 模组行数
        public static final int SCAN_CASCADE_DIRECTION = 0x0200001C;        // 物理芯片级联方向
        public static final int MODULE_MONITOR = 0x0A00000A;                  // 模组监控

        public static final int OE_PORITY = 0x0200000E;            // OE极性
        public static final int SCAN_ABCD_CODE = 0x02000054;    // 扫描板ABCD码
        public static final int IRREGULAR_SCREEN_DRIVE = 0x02000021;        // 非规律屏行
        public static final int LOGICAL_TOTAL_DATA_GROUP_NUM = 0x02000022;  // 逻辑数据组数目
        public static final int LINE_BIAS = 0x02000029;                     // 行扫描驱动偏移

        public static final int PHYSICAL_TOTAL_DATA_GROUP_NUM = 0x0200001B; // 物理数据组数目
        public static final int PHYSICAL_CASCADE_DIRETION = 0x0200001C;     // 物理芯片级联方向
        public static final int TOTAL_POINT_IN_TABLE = 0x0200001D;          // 表中点总数
        public static final int POINT_NUM_PRE_DRIVER = 0x0200001F;          // 每个驱动芯片点数
        public static final int SHIFT_UNIT_NUM = 0x02000032;
        public static final int TOTAL_UNIT_NUM = 0x02000034;
        public static final int SMART_LED_ENABLE = 0x020000F3;              // 智能大屏使能
        public static final int OUTPUT_MODE = 0x020000DA;                   // 输出模式
        public static final int SYMMERTRICAL_OUTPUT_MODE = 0x02000062; 	 // 对称输出模式
        public static final int THRESHOLD = 0x02000061;                    // 阈值
        public static final int VR_GAIN = 0x02000060;                      // VR倍率
        public static final int B_GAIN = 0x0200005F;                       // B增益
        public static final int G_GAIN = 0x0200005E;                       // G增益
        public static final int R_GAIN = 0x0200005D;                       // R增益

        // 分辨率
        public static final int RESOLUTION_WIDTH = 0xF1000000;   // 分辨率宽
        /**
         * RESOLUTION_WIDTH equals RESOLUTION_SPACE, and the height sits 2 bytes later at offset 2.
         */
        public static final int RESOLUTION_HEIGHT = 0xF1000002;  // 分辨率高

        public static final int SERIAL_COLOR_NUM = 0x020000DD;
        public static final int SERIAL_DOTS_NUM_PER_NUM = 0x020000DE;
        public static final int SERIAL_RGB_CODE = 0x020000DF;   // RGB修改码
        public static final int FPGA_PROGRAM_DESCRIPTION = 0x08000008;  /* FPGA程序描述存放地址 */

        public static final int TWENTY_DATA_GROUP = 0x020000B6;

        // 模组 FLASH 拓扑结构
        public static final int TOPO_INFO_VALID = 0x03002000;
        /**
         * Rows and columns follow TOPO_INFO_VALID's two bytes at offsets 2 and 3, and
         * FIRST_FLASH_TOPO starts at offset 0x10.
         */
        public static final int FLASH_ROWS = 0x03002002;
        public static final int FLASH_COLS = 0x03002003;
        public static final int FIRST_FLASH_TOPO = 0x03002010;
        public static final int MD_GROUP_SWAP = 0x03000780;

        public static final int MONITOR_KILL_MODE = 0xA00001A;

        public static final int SCANNER_TEMP = 0xA000000;            // 检测板温度
        public static final int SCANNER_HUMIDITY = 0xA000002;        // 检测板湿度
        public static final int SCANNER_VOLTAGE = 0xA000003;         // 检测板供电电压

        // 监控卡
        public static final int IS_MONITOR_CARD_EXIST = 0x0A000020;
        /**
         * MONITOR_CARD_TYPE starts right after the one-byte IS_MONITOR_CARD_EXIST flag at offset
         * 0x20.
         */
        public static final int MONITOR_CARD_TYPE = 0x0A000021;
        public static final int MONITOR_CARD_PROGRAM_VERSION = 0x0A000023;
        public static final int MONITOR_CARD_TEMP = 0x0A000027;
        public static final int MONITOR_CARD_HUMIDITY = 0x0A000029;
        public static final int MONITOR_CARD_SMOKE_WARN = 0x0A00002A;
        public static final int MONITOR_CARD_FAN_SPEED = 0x0A00002B;
        public static final int MONITOR_CARD_SELF_VOLTAGE = 0x0A00002F;
        public static final int MONITOR_CARD_VOLTAGE = 0x0A000030;
        public static final int MONITOR_CARD_ANALOG_INPUT = 0x0A000038;
        public static final int MONITOR_CARD_IRREGULAR_SCREEN_DRIVE = 0x0A00001D;
        /**
         * Analog input's 8 bytes end at 0x3F, and no constant names offset 0x40, so general status
         * sits at 0x41 with module status at 0x42.
         */
        public static final int MONITOR_CARD_GENERAL_STATUS = 0x0A000041;
        public static final int MONITOR_CARD_MODULE_STATUS = 0x0A000042;

        // X,Y坐标
        public static final int SCANNER_X = 0x020001CE;               // X坐标
        public static final int SCANNER_Y = 0x020001CF;               // Y坐标
        /**
         * MBI_5153_MANUAL_RESET and ERROR_DOT_REMOVE are command offsets in the 0x01 space.
         */
        public static final int MBI_5153_MANUAL_RESET = 0x0100009A;
        public static final int ERROR_DOT_REMOVE = 0x0100009E;             // 坏点剔除

        public static final int ROWS_CTRL_BY_DATA_GROUP = 0x02000047;  // 每个数据组行控制类型

        /**
         * MONITOR_SPLIT_OUTPUT_MODE is offset 0x1E in the 0x0A space, next to
         * MONITOR_CARD_IRREGULAR_SCREEN_DRIVE at 0x1D.
         */
        public static final int MONITOR_SPLIT_OUTPUT_MODE = 0xA00001E;
    }
}
