/*
 * Defines the integer and string codes that the hardware-monitor contract uses for error colours,
 * detection schedules, cabinet and drive kinds, threshold grades, fault points, and the scan,
 * decode, cascade, chip and size settings of LED modules. Each nested static class groups the
 * codes of one kind as public static final fields, read as TypeDefine.ScanType.SCAN_8 and so on
 * without creating any object. Several groups reserve 0xFF (255) as an unknown marker kept outside
 * their regular range. Plain int and String constants give no type checking, so nothing stops a
 * caller passing a value that matches no code.
 */
package nova.android.hwmonitorcomponent.external.contract;

/**
 * The class holds no state or methods of its own. Its int and String fields are compile-time
 * constants that the Java compiler copies into the classes that read them, so after changing a
 * value every caller must be rebuilt or it keeps the old number.
 */
public class TypeDefine {
    /**
     * 表示一个点的错误颜色类型
     * 红、绿、蓝、红视
     */
    public static class ErrorPointType {
        /**
         * The four codes are 0, 1, 2 and 4, so 3 is unused here; code that matches these must
         * compare exact values and not assume a dense 0..3 range or use them directly as indices
         * into a four-slot array.
         */
        public static final int RED = 0x0000;
        public static final int GREEN = 0x0001;
        public static final int BLUE = 0x0002;
        public static final int V_RED = 0x0004;
    }
    /**
     * 探测策略
     */
    public static class PointStrategyType {
        /**
         *每日
         */
        public static final String DAILY = "0";
        /**
         * 每周
         */
        public static final String WEEKLY = "1";
        /**
         * 每月
         */
        public static final String MONTHLY = "2";
        /**
         * 禁用
         */
        public static final String DISABLE = "3";
    }
    /**
     * REGULAR is 0 and IR_REGULAR is 1, while UNKNOWN is 0xff (255), far above both, so a value
     * that was never set to a real kind stays distinct from either.
     */
    public static class CabinetType {
        public static final int UNKNOWN = 0xff;
        public static final int REGULAR = 0;
        public static final int IR_REGULAR = 1;
    }
    /**
     * NONE is 0, the default value of an int field in Java, so an IrCabinetType field that is
     * never assigned reads as NONE rather than as a door layout.
     */
    public static class IrCabinetType {
        public static final int NONE = 0;
        public static final int FOUR_DOOR = 1;
        public static final int THREE_DOOR = 2;
    }

    /**
     * The two drive codes are 0 and 5 with nothing between them, so they cannot be treated as a
     * counted range or used as array indices without a lookup; 0 is also the default of an unset
     * int.
     */
    public static class ScreenDriveType {
        public static final int CONCURRENT = 0;
        public static final int SERIAL = 5;
    }

    /**
     * GRADE1 to GRADE4 rise from 1 to 4 and None sits below them at 0, so numeric comparison
     * orders them, for example grade >= GRADE2 holds for grades 2, 3 and 4 but not for None or
     * GRADE1.
     */
    public static class ThresholdType {
        public static final int None = 0;
        public static final int GRADE1 = 1;
        public static final int GRADE2 = 2;
        public static final int GRADE3 = 3;
        public static final int GRADE4 = 4;
    }

    /**
     * 探测点类型
     */
    public static class DetectPointType {
        /**
         * 开路点
         */
        public static final int OPEN_CIRCUIT = 0;
        /**
         * 短路点
         */
        public static final int SHORT_CIRCUIT = 1;
    }

    /**
     * 数据传输方向
     */
    public static class DataDirectionType {
        /**
         * Horizontal is 0 and Vertical is 1; Unknown is 0xff (255), which fits in one unsigned
         * byte like the other two.
         */
        public static final int Horizontal = 0;
        public static final int Vertical = 1;
        public static final int Unknown = 0xff;
    }

    /**
     * OE极性
     */
    public static class OEPolarityType {
        /**
         * HighEnable is 0 and LowEnable is 1, so an unset int field reads as HighEnable; Unknown
         * is 0xff (255) and must be checked separately from the two real polarities.
         */
        public static final int HighEnable = 0;
        public static final int LowEnable = 1;
        public static final int Unknown = 0xff;
    }

    /**
     * 虚拟象素类型
     */
    public static class VirtualModeType {
        /**
         * The enabled modes use high codes 0x81 (129), 0x87 (135) and 0x88 (136) rather than small
         * integers; with Disable at 0 and Unknown at 0xff (255), all five values still fit in one
         * unsigned byte.
         */
        public static final int Unknown = 0xff;
        public static final int Disable = 0;
        public static final int Led3 = 0x81;
        public static final int Led4Mode1 = 0x87;
        public static final int Led4Mode2 = 0x88;
    }

    /**
     * Scan
     */
    public static class ScanType {
        /**
         * UNKNOWN is 0xff (255); each other code here equals its own scan number, for example
         * SCAN_16 is 16, so a scan count from 2 to 64 can be stored as its own code without any
         * lookup table.
         */
        public static final int UNKNOWN = 0xff;

        /**
         * SCAN_STATIC takes 1, the slot a count of one would hold, so the codes run 1 to 64 with
         * no gaps.
         */
        public static final int SCAN_STATIC = 1;

        public static final int SCAN_2 = 2;
        public static final int SCAN_3 = 3;
        public static final int SCAN_4 = 4;
        public static final int SCAN_5 = 5;
        public static final int SCAN_6 = 6;
        public static final int SCAN_7 = 7;
        public static final int SCAN_8 = 8;
        public static final int SCAN_9 = 9;
        public static final int SCAN_10 = 10;
        public static final int SCAN_11 = 11;
        public static final int SCAN_12 = 12;
        public static final int SCAN_13 = 13;
        public static final int SCAN_14 = 14;
        public static final int SCAN_15 = 15;
        public static final int SCAN_16 = 16;
        public static final int SCAN_17 = 17;
        public static final int SCAN_18 = 18;
        public static final int SCAN_19 = 19;
        public static final int SCAN_20 = 20;
        public static final int SCAN_21 = 21;
        public static final int SCAN_22 = 22;
        public static final int SCAN_23 = 23;
        public static final int SCAN_24 = 24;
        public static final int SCAN_25 = 25;
        public static final int SCAN_26 = 26;
        public static final int SCAN_27 = 27;
        public static final int SCAN_28 = 28;
        public static final int SCAN_29 = 29;
        public static final int SCAN_30 = 30;
        public static final int SCAN_31 = 31;
        public static final int SCAN_32 = 32;
        public static final int SCAN_33 = 33;
        public static final int SCAN_34 = 34;
        public static final int SCAN_35 = 35;
        public static final int SCAN_36 = 36;
        public static final int SCAN_37 = 37;
        public static final int SCAN_38 = 38;
        public static final int SCAN_39 = 39;
        public static final int SCAN_40 = 40;
        public static final int SCAN_41 = 41;
        public static final int SCAN_42 = 42;
        public static final int SCAN_43 = 43;
        public static final int SCAN_44 = 44;
        public static final int SCAN_45 = 45;
        public static final int SCAN_46 = 46;
        public static final int SCAN_47 = 47;
        public static final int SCAN_48 = 48;
        public static final int SCAN_49 = 49;
        public static final int SCAN_50 = 50;
        public static final int SCAN_51 = 51;
        public static final int SCAN_52 = 52;
        public static final int SCAN_53 = 53;
        public static final int SCAN_54 = 54;
        public static final int SCAN_55 = 55;
        public static final int SCAN_56 = 56;
        public static final int SCAN_57 = 57;
        public static final int SCAN_58 = 58;
        public static final int SCAN_59 = 59;
        public static final int SCAN_60 = 60;
        public static final int SCAN_61 = 61;
        public static final int SCAN_62 = 62;
        public static final int SCAN_63 = 63;
        /**
         * SCAN_64 is the largest code, four times MaxValue.SCAN, which is 16.
         */
        public static final int SCAN_64 = 64;
    }

    /**
     * 解码方式：138做壳，直选
     */
    public static class DecodeType {
        /**
         * UNKNOWN is 0xFF (255); the other codes run 0 to 8 without gaps, with STATIC_NO_CODE at
         * 0, the default of an unset int field.
         */
        public static final int UNKNOWN = 0xFF;

        public static final int STATIC_NO_CODE = 0;
        public static final int DECODE_138 = 1;
        public static final int DICRECT_CODE = 2;
        public static final int DECODE_595 = 3;
        public static final int LXY695X = 4;
        public static final int DECODE_5953 = 5;
        public static final int DECODE_5958 = 6;
        public static final int SM5266 = 7;
        public static final int ICN2012WEA = 8;
    }

    /**
     * 方向
     */
    public static class CascadeDirection {
        /**
         * Codes 0 to 3 hold two opposing pairs, RIGHT_LEFT and LEFT_RIGHT at 0 and 1, then DOWN_UP
         * and UP_DOWN at 2 and 3, so a code below 2 is one of the left-right pair and 2 or 3 is
         * one of the up-down pair; UNKNOWN is 0xFF (255).
         */
        public static final int UNKNOWN = 0xFF;

        public static final int RIGHT_LEFT = 0;
        public static final int LEFT_RIGHT = 1;
        public static final int DOWN_UP = 2;
        public static final int UP_DOWN = 3;
    }

    /**
     * 芯片类型
     */
    public static class ChipType {
        /**
         * Unknown is 0xFF (255) while the listed chip codes run without gaps from 0 to 120, so the
         * marker stays clear of them; a new chip should take the next free code, 121, because
         * reusing a code would make two chips impossible to tell apart.
         */
        public static final int Unknown = 0xFF;

        /**
         * Chip_COMMON_BASE holds 0, which is also what an unset int field reads as.
         */
        public static final int Chip_COMMON_BASE = 0;

        public static final int Chip_MBI5028 = 1;
        public static final int Chip_MBI5030 = 2;
        public static final int Chip_MBI5036 = 3;
        public static final int Chip_MBI5040 = 4;
        public static final int Chip_MBI5042 = 5;
        public static final int Chip_MBI5050 = 6;
        public static final int Chip_MBI5167 = 7;
        public static final int Chip_DM13H = 8;
        public static final int Chip_P2518 = 9;
        public static final int Chip_SUM2017 = 10;
        public static final int Chip_P2510 = 11;
        public static final int Chip_RFT3630 = 12;
        public static final int Chip_MBI5034 = 13;
        public static final int Chip_SUM2018 = 14;
        public static final int Chip_SUM2030 = 15;
        public static final int Chip_MBI5037 = 16;
        public static final int Chip_MBI5039 = 17;
        public static final int Chip_MY9268 = 18;
        public static final int Chip_SCL8060 = 19;
        public static final int Chip_MBI5224 = 20;
        public static final int Chip_MBI5051 = 21;
        public static final int Chip_MBI5052 = 22;
        public static final int Chip_MBI5053 = 23;
        public static final int Chip_MY9266 = 24;
        public static final int Chip_MY9269 = 25;
        public static final int Chip_MBI5042B = 26;
        public static final int Chip_MBI5045 = 27;
        public static final int Chip_SUM2032 = 28;
        public static final int Chip_MBI5152 = 29;
        public static final int Chip_MY9221 = 30;
        public static final int Chip_MBI5124 = 31;
        public static final int Chip_MBI5151 = 32;
        public static final int Chip_MBI5153 = 33;
        public static final int Chip_MY9163 = 34;
        public static final int Chip_MBI6030 = 35;
        public static final int Chip_RT5924 = 36;
        public static final int Chip_MY9262 = 37;
        public static final int Chip_SM16136 = 38;
        public static final int Chip_MY9868 = 39;
        public static final int Chip_SUM2028 = 40;
        public static final int Chip_TLC5958 = 41;
        public static final int Chip_MBI5266 = 42;
        public static final int Chip_SM16158 = 43;
        public static final int Chip_TLC5929 = 44;
        public static final int Chip_MBI5166 = 45;
        public static final int Chip_MBI5155 = 46;
        public static final int Chip_MBI5122 = 47;
        public static final int Chip_MBI6023 = 48;
        public static final int Chip_MBI5124A = 49;
        public static final int Chip_MY9366 = 50;
        public static final int Chip_MBI5252 = 51;
        public static final int Chip_MBI5043 = 52;
        public static final int Chip_MBIA043 = 53;
        public static final int Chip_MY9862 = 54;
        public static final int Chip_MBI5041B = 55;
        public static final int Chip_MBI5041Q = 56;
        public static final int Chip_MBI5038 = 57;
        public static final int Chip_ICN2038 = 58;
        public static final int Chip_ICN2027 = 59;
        public static final int Chip_SM16027 = 60;
        public static final int Chip_SM16159 = 61;
        public static final int Chip_TLS3001 = 62;
        public static final int Chip_TLC59581 = 63;
        public static final int Chip_MBI5353 = 64;
        public static final int Chip_GW6205 = 65;
        public static final int Chip_GW6202B = 66;
        public static final int Chip_SUM2017T = 67;
        public static final int Chip_SUM2033 = 68;
        public static final int Chip_MY9231 = 69;
        public static final int Chip_SUM2130 = 70;
        public static final int Chip_SUM2131 = 71;
        public static final int Chip_MY9868A = 72;
        public static final int Chip_MY9862A = 73;
        public static final int Chip_ICN2038A = 74;
        public static final int Chip_MY9263 = 75;
        public static final int Chip_UCS9812 = 76;
        public static final int Chip_MBI5051B = 77;
        public static final int Chip_MBI6020 = 78;
        public static final int Chip_MBI5253 = 79;
        public static final int Chip_MBI6120 = 80;
        public static final int Chip_ICN2053 = 81;
        public static final int Chip_MY9373 = 82;
        public static final int Chip_SM16017S = 83;
        public static final int Chip_SC6618 = 84;
        public static final int Chip_SM16207S = 85;
        public static final int Chip_SUM2117 = 86;
        public static final int Chip_TLC5948A = 87;
        public static final int Chip_ICN2038S = 88;
        public static final int Chip_MY9348 = 89;
        public static final int Chip_SUM2035 = 90;
        public static final int Chip_SUM2135 = 91;
        public static final int Chip_SUM20167 = 92;
        public static final int Chip_TM1916 = 93;
        public static final int Chip_SUM2030T = 94;
        public static final int Chip_GW6808 = 95;

        public static final int Chip_GW98XX = 96;
        public static final int Chip_SC6660 = 97;
        public static final int Chip_LS9960 = 98;

        public static final int Chip_SM16237 = 99;

        public static final int Chip_ICN2038S_COMMON = 100;
        public static final int Chip_LS9918 = 101;
        public static final int Chip_UCS5603 = 102;

        public static final int Chip_MBI5125 = 103;
        public static final int Chip_MBI5125A = 104;

        public static final int Chip_ICND2100 = 105;
        public static final int Chip_ICND2110 = 106;
        public static final int Chip_ICND2055 = 107;

        public static final int Chip_ICN2045 = 108;
        public static final int Chip_ICN2013 = 109;
        public static final int Chip_ICN2050 = 110;
        public static final int Chip_ICN205X = 111;

        public static final int Chip_SM16227 = 112;
        public static final int Chip_LS9929 = 113;
        public static final int Chip_MBI5354 = 114;

        public static final int Chip_SM16188B = 115;
        public static final int Chip_FM6182 = 116;
        public static final int Chip_MBI5359 = 117;

        public static final int Chip_ICN2065 = 118;
        public static final int Chip_MBI5253B = 119;
        /**
         * Chip_MY9866 holds 120, the highest code so far.
         */
        public static final int Chip_MY9866 = 120;
    }

    /**
     * 最大值
     */
    public static class MaxValue {
        /**
         * OE_TABLE_LENGTH and COUNT_OF_MODULE_POINT_TABLE are both 512 but are separate constants,
         * so changing one does not change the other.
         */
        public static final int OE_TABLE_LENGTH = 512;
        public static final int MODULE_DATA_GROUP = 8;
        /**
         * COLOR_MATRIX_LENGTH is 16, which equals COLOR_COUNT squared (4 × 4).
         */
        public static final int COLOR_MATRIX_LENGTH = 16;
        public static final int COUNT_OF_MODULE_POINT_TABLE = 512;
        public static final int COLOR_COUNT = 4;
        public static final int SUB_FIELDPART_COUNT = 8;
        /**
         * SCAN is 16, a quarter of the largest ScanType code, SCAN_64.
         */
        public static final int SCAN = 16;
    }
}
