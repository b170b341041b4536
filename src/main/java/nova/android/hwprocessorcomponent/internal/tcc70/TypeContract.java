/*
 * Groups the sending card's numeric constants into nested classes by domain: SPI command codes,
 * flash partition addresses, RAM operation selectors, SDRAM addresses, register offsets and error
 * messages. Every member is public static final, so the values are compile-time constants with no
 * shared state and no call order.
 */
package nova.android.hwprocessorcomponent.internal.tcc70;

/**
 * ClassName 发送卡数据类型约束类
 */
public class TypeContract {

    //spi指令类型
    public static class SpiCmd {
        /**
         * Every write code here is even and every read code odd, from 0x00 to 0x07.
         */
        public static final int COMMON_WR = 0x00;
        public static final int COMMON_RD = 0x01;
        public static final int SPECIAL1_WR = 0x02;
        public static final int SPECIAL1_RD = 0x03;
        public static final int DMA_WR = 0x04;
        /**
         * DMA_WR and SPECIAL2_WR share 0x04, so they cannot both be case labels in one switch, and
         * a value of 4 cannot tell them apart.
         */
        public static final int SPECIAL2_WR = 0x04;
        public static final int SPECIAL2_RD = 0x05;
        public static final int SPECIAL3_WR = 0x06;
        public static final int SPECIAL4_RD = 0x07;
    }

    //flash分区地址
    public static class FlashAddress {
        /**
         * All values are multiples of 0x1000, listed out of numeric order, with no two entries
         * equal. Most sit below 0x20000, with COEFFICIENT at 0x3a000 and BOARD_RUN_LINE at
         * 0x13A000 further out.
         */
        public static final int FLASH_TOPO_INFO = 0x1000;
        public static final int PARAMTER = 0x2000;
        public static final int IRREGULAR_GROUP_INFO = 0x3000;
        public static final int MODULE_RUN_LINE = 0x6000;
        public static final int OE_TABLE = 0x5000;
        public static final int GAMMA_TABLE = 0x4000;
        /**
         * PARA_FOR_VS_FREQ, IRREGULAR_GROUP_INFO, IRREGULAR_CABINET_INFO and COEFFICIENT also
         * exist in SdRamAddress with different values, so the enclosing class must always be
         * named.
         */
        public static final int PARA_FOR_VS_FREQ = 0x7000;
        public static final int NEW_OE_TABLE = 0xB000;
        public static final int OE_TIME = 0x9000;
        public static final int DATA_OUT_TIME = 0x8000;
        public static final int DOT_DETECT_TIME = 0xA000;
        public static final int LOW_GRAY_BIT_TABLE = 0xC000;
        public static final int ICN2055_REG = 0x18000;
        public static final int GROUP_SWAP = 0x17000;
        public static final int CHANNEL_ADJUST_REG = 0x19000;
        public static final int COEFFICIENT_TAG = 0x13000;//存单双灰系数标志的位置
        public static final int NEW_BRIGHTNESS_GAMMA_TABLE = 0x1A000;//新的gamma表
        public static final int ENCRYPT_TAG = 0x12000;
        public static final int LOGO_IMAGE_TAG = 0x11000;
        public static final int BOARD_RUN_LINE = 0x13A000;
        public static final int MAP_INFO_PART = 0x15000;
        public static final int RUNTIME = 0x14000;
        public static final int COEFFICIENT = 0x3a000;
        public static final int IRREGULAR_CABINET_INFO = 0xD000;
    }

    //ram地址
    public static class RamOpt {
        /**
         * Selectors run from 0x00 to 0x15 with no gaps and no repeats, so the next free value is
         * 0x16.
         */
        public static final int INTER_RAM_OP = 0x00;// 中间ram操作地址
        public static final int CMD_RAM_OP = 0x01;// 指令处理RAM操作地址
        public static final int PARA_RAM_OP = 0x02;// 参数指令RAM操作地址
        public static final int RUN_LINE_RAM_OP = 0x03;// 运行线RAM操作地址
        public static final int GAMMA_RAM_OP = 0x04;// GAMMA RAM操作地址
        public static final int OE_RAM_OP = 0x05;// OE RAM操作地址
        public static final int CMD_ACK_RAM_OP = 0x06;// 指令回复RAM操作地址
        public static final int CHECK_RAM_OP = 0x07;// 状态检查RAM操作地址
        public static final int DATA_OUT_TIME_RAM_OP = 0x08;
        public static final int OE_TIME_RAM_OP = 0x09;
        public static final int DOT_DETECT_TIME_RAM_OP = 0x0A;
        public static final int NEW_OE_RAM_OP = 0x0B;
        public static final int LOW_GRAYBIT_RAM_OP = 0x0C;
        public static final int ICN2055REG_RAM_OP = 0x0D;
        public static final int MAP_INFO_RAM_OP = 0x0E;
        public static final int GROUP_EXCHANGE_RAM_OP = 0x0F;
        public static final int BRIGHTNESS_GAMMA_RAM_OP = 0x10;
        public static final int R_GRAY_COEFFICIENCE_RAM_OP = 0x11;
        public static final int G_GRAY_COEFFICIENCE_RAM_OP = 0x12;
        public static final int B_GRAY_COEFFICIENCE_RAM_OP = 0x13;
        public static final int HD_GAMMA_RAM_OP = 0x14;
        public static final int CHANNELADJUST_RAM_OP = 0x15;
    }

    //sd ram地址
    public static class SdRamAddress {
        /**
         * Unlike the flash group, these values are not in 0x1000 steps. RUN_LINE_TABLE at 0x23A000
         * and PARA_FOR_VS_FREQ at 0x23A200 are only 0x200 apart.
         */
        public static final int STARTING_LOGO = 0x020000;//开机logo
        public static final int MCU_PROGRAM = 0x232000;
        public static final int PARA_FOR_VS_FREQ = 0x23A200;
        public static final int RUN_LINE_TABLE = 0x23A000;
        public static final int IRREGULAR_GROUP_INFO = 0x23BF00;
        public static final int IRREGULAR_CABINET_INFO = 0x23B000;
        /**
         * MAP_FONT_LIB_INFO and OFFSET_OF_GENERAL_USE both equal 0x23C000, so the two names refer
         * to one address.
         */
        public static final int MAP_FONT_LIB_INFO = 0x23C000;//映射字库区域
        public static final int OFFSET_OF_GENERAL_USE = 0x23C000;//系统常用偏移
        public static final int COEFFICIENT = 0x200000;
        public static final int IMAGE = 0x100000;
        public static final int COEFFICIENT_B = 0x40000;
        public static final int POSITION_INFO = 0x300000;
        /**
         * Both values end in 0xFFFF and sit one below 0x020000 and 0x060000, the STARTING_LOGO and
         * FPGA_PROGRAM addresses.
         */
        public static final int DEAD_PIXEL_10_OF_IMAGE = 0x01FFFF;//图片第10个死灯位置
        public static final int DEAD_PIXEL_11_OF_IMAGE = 0x05FFFF;//图片第11个死灯位置
        public static final int FPGA_PROGRAM = 0x060000;//fpga程序位置
    }

    //发送卡硬件寄存器偏移地址
    public static class RegAddress {
        /**
         * Offsets 0 to 13 are written in decimal and 22 to 29 in hex. 0x16 is 22, so each name's
         * number equals its value, and no constant exists for 14 to 21.
         */
        public static final int ADDRESS_0 = 0;
        public static final int ADDRESS_1 = 1;
        public static final int ADDRESS_2 = 2;
        public static final int ADDRESS_3 = 3;
        public static final int ADDRESS_4 = 4;
        public static final int ADDRESS_5 = 5;
        public static final int ADDRESS_6 = 6;
        public static final int ADDRESS_7 = 7;
        public static final int ADDRESS_8 = 8;
        public static final int ADDRESS_9 = 9;
        public static final int ADDRESS_10 = 10;
        public static final int ADDRESS_11 = 11;
        public static final int ADDRESS_12 = 12;
        public static final int ADDRESS_13 = 13;
        public static final int ADDRESS_22 = 0x16;
        public static final int ADDRESS_23 = 0x17;
        public static final int ADDRESS_24 = 0x18;
        public static final int ADDRESS_25 = 0x19;
        public static final int ADDRESS_26 = 0x1A;
        public static final int ADDRESS_27 = 0x1B;
        public static final int ADDRESS_28 = 0x1C;
        public static final int ADDRESS_29 = 0x1D;
    }

    //错误提示
    public static class ErrorTip {
        /**
         * Plain text messages, one for each of the RAM, SDRAM and flash address groups above.
         */
        public static final String NO_RAM_OPT = "no ram address";
        public static final String NO_SD_RAM = "no sd ram address";
        public static final String NO_FLASH = "no flash address";
    }
}
