/*
 * Names the sender card's address spaces and register addresses and keeps a table of register byte
 * lengths. Spaces are chosen by the top byte, with sub-regions such as 0x02100000 inside a space.
 * RU builds most registers as a space constant plus an offset. The static block fills map with
 * lengths, and getLength reads them.
 */
package nova.android.hwprocessorcomponent.external.contract;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送卡读写地址
 */

public class Sender {
    /**
     * 读写直接地址
     */
    public static final int HW_INFO = 0x00000000;

    /**
     * SPECIALITY at 0x02000000 is the base for most RU registers. SCREEN_INFO_660 and
     * MAN_MACHINE_CONTROLLER are sub-regions at 0x100000 and 0x200000 inside it.
     */
    public static final int CMD = 0x01000000;                   // 发送卡读写宏定义地址
    public static final int SPECIALITY = 0x02000000;            // 特殊公用区域
    public static final int HW_BRIGHTNESS = 0x0A000000;         // 硬件亮度调节区
    public static final int EDID_SPACE = 0x08000000;            // EDID信号
    public static final int DEVICE_NAME_SPACE = 0x14000000;     // 设备名称
    public static final int DVI_ENCRYPTION = 0x0C000000;        // DVI信号加密
    public static final int GAMMA_SPACE = 0x0E000000;           // GAMMA等级
    public static final int SOFT_SPACE = 0x05000000;            // 信息软件公用区域

    public static final int TYPEHEAD_STORE_SPACE = 0x07000000;                   // _typeHead存储空间
    public static final int AUTHORIZATION_SPACE = 0x09000000;                // 授权时间(发送卡)
    public static final int SENDER_PROGRAM_SPACE = 0x04000000;               // 发送卡程序区
    public static final int IMAGE_WEB_STORE_SPACE = 0x06000000;                            // 网络存储空间
    public static final int SCREEN_INFO_660 = 0x02100000;
    /**
     * 0xFF000000 has the sign bit set, so it is a negative Java int, but it still serves as a map
     * key.
     */
    public static final int SPECIAL_HANDLING = 0xFF000000;                    // 特殊处理
    /**
     * PORT_SCANNER_NUM at 0x03100000 lies 0x100000 into the PORT_SCANNER_COORD space.
     */
    public static final int PORT_SCANNER_COORD = 0x03000000;                    //端口与检测板的坐标
    public static final int PORT_SCANNER_NUM = 0x03100000;                    //端口与检测板的数目
    public static final int MAN_MACHINE_CONTROLLER = 0x02200000;          // 人机交互控制器

    public static class RU {
        public static final int ENVIRONMNET_BRIGHTNESS = SPECIAL_HANDLING;          // 环境亮度

        /**
         * CMD + 0x1 gives 0x01000001.
         */
        public static final int SOLIDITY = CMD + 0x1;        // 固件程序
        /**
         * map gives HW_TIME a length of 6 bytes, so it covers offsets 0x11 to 0x16 and ends just
         * before DVI_SIGNAL at 0x17.
         */
        public static final int HW_TIME = SPECIALITY + 0x11;            // 硬件时间
        public static final int DVI_SIGNAL = SPECIALITY + 0x17;         // 当前DVI信号源显示状态

        /**
         * Four bytes at offset 0x18 cover 0x18 to 0x1B.
         */
        public static final int PORT_MASTER_SLAVE = SPECIALITY + 0x18;          // 端口主从状态

        /**
         * The four link-status groups are not evenly spaced; they sit at offsets 0x1F, 0x9F, 0x126
         * and 0x127.
         */
        public static final int PORT_LINK_STATUS_1_TO_4 = SPECIALITY + 0x1F;      // 端口1-4连接状态
        public static final int PORT_LINK_STATUS_5_TO_8 = SPECIALITY + 0x9F;      // 端口5-8连接状态
        public static final int PORT_LINK_STATUS_9_TO_12 = SPECIALITY + 0x126;    // 端口9-12连接状态
        public static final int PORT_LINK_STATUS_13_TO_16 = SPECIALITY + 0x127;   // 端口13-16连接状态

        public static final int FIRST_SCANNER_X_COORD_OF_PORT_0 = PORT_SCANNER_COORD; // 第一个扫描板X坐标
        /**
         * Y sits 2 bytes after X, which matches the 2-byte length that map gives X.
         */
        public static final int FIRST_SCANNER_Y_COORD_OF_PORT_0 = PORT_SCANNER_COORD + 2; // 第一个扫描板Y坐标

        public static final int PORT_0_SCANNER_COUNT = PORT_SCANNER_NUM;                //端口0检测板个数
        /**
         * Port 9's count is 0x200 past port 0's count. HD_ENABLE (0x109) and VIRTUAL_ENABLE
         * (0x100) are also offsets from port 0's count.
         */
        public static final int PORT_9_SCANNER_COUNT = PORT_SCANNER_NUM + 0x200;                //端口9检测板个数
        public static final int HD_ENABLE = PORT_0_SCANNER_COUNT + 0x109;                 // 高清使能
        public static final int VIRTUAL_ENABLE = PORT_0_SCANNER_COUNT + 0x100;// 虚拟端口的使能
        /**
         * The height sits 2 bytes past the width, at offset 0x48.
         */
        public static final int RESOLUTION_WIDTH = SPECIALITY + 0x46;   // 分辨率宽
        public static final int RESOLUTION_HEIGHT = SPECIALITY + 0x48;    // 分辨率高

        public static final int AUDIO_CONTROL = SPECIALITY + 0x0B;          // 声音控制

        /**
         * 特殊公用区域
         */
        public static final int COMPLEX_SCREEN_FLAG = SPECIALITY + 0x4A;        // 复杂大屏标志

        /**
         * The port 0 window is packed: a 1-byte enable at 0x50, then 2-byte width, height, X
         * offset and Y offset at 0x51, 0x53, 0x55 and 0x57, as the lengths in map confirm.
         */
        public static final int PORT_0_ENABLE = SPECIALITY + 0x50; // 端口0是否启用
        public static final int PORT_0_WIDTH = SPECIALITY + 0x51;       // 端口0宽度
        public static final int PORT_0_HEIGHT = SPECIALITY + 0x53;      // 端口0高度
        public static final int PORT_0_OFFSET_X = SPECIALITY + 0x55;    // 端口0X坐标偏移
        public static final int PORT_0_OFFSET_Y = SPECIALITY + 0x57;    // 端口0Y坐标偏移

        /**
         * 信息软件公用区域
         */
        public static final int SOFT_SPACE_HEAD = SOFT_SPACE;         // 硬件信息的软件头
        /**
         * MODEL_ID_ADDRESS and SN_ADDRESS are bare numbers with no space base added.
         */
        public static final int MODEL_ID_ADDRESS = 2;              // 型号标识
        public static final int AUTHORIZATION_TIME = AUTHORIZATION_SPACE;            // 授权时间
        public static final int AUTHORIZATION_PWD = AUTHORIZATION_SPACE + 0x10;         // 授权秘钥
        /**
         * 0x05065000 has the SOFT_SPACE high byte, so the backup lies 0x65000 into that space.
         */
        public static final int REDUNDANCY_ADDR = 0x05065000;                // 冗余备份地址

        public static final int SN_ADDRESS = 22;                   // 序列号

        public static final int DVI_SELECT = SPECIALITY + 0x23;         // DVI信号选择
        public static final int DVI_ORIGIN_STATE = SPECIALITY + 0x08;        // DVI原画枚举
        /**
         * The DVI width, height and X and Y offsets are 2-byte fields at 0x24, 0x26, 0x28 and
         * 0x2A, followed by REAL_DVI_WIDTH at 0x2C.
         */
        public static final int DVI_WIDTH = SPECIALITY + 0x24;  // DVI宽度
        public static final int DVI_HEIGHT = SPECIALITY + 0x26; // DVI高度
        public static final int DVI_OFFSET_X = SPECIALITY + 0x28; // DVI X偏移
        public static final int DVI_OFFSET_Y = SPECIALITY + 0x2A; // DVI Y偏移

        public static final int DVI_SCALE = SPECIALITY + 0x75;// DVI缩放比例

        public static final int REAL_DVI_WIDTH = SPECIALITY + 0x2C;      // DVI画布宽度

        public static final int SCREEN_FLAG = SCREEN_INFO_660;               // 屏类型标志

        public static final int DEVICE_NAME_FLAG_ADDR = DEVICE_NAME_SPACE;         // [0x14000000 ] 设备名称标志
        public static final int DEVICE_NAME_NUM_ADDR = DEVICE_NAME_SPACE + 1;      // [0x14000001] 设备名称存在数量
        public static final int DEVICE_NAME_LEN_ADDR = DEVICE_NAME_SPACE + 0X10;   // [0x14000010] 设备名称长度
        public static final int DEVICE_NAME_ADDRESS = DEVICE_NAME_SPACE + 0X12;    // [0x14000012] 设备名称地址

        /**
         * map gives SOFT_SPACE a length of 512 (0x200), so the software head ends exactly where
         * NON_COMPRESS_AREA begins.
         */
        public static final int NON_COMPRESS_AREA = SOFT_SPACE + 0x200;   // 非压缩区域
        public static final int FILE_INFO_COMPRESS_AREA = SOFT_SPACE + 0x400;    // 文件信息存储区域
        public static final int FILE_COMPRESS_AREA = SOFT_SPACE + 0x2000; // 存放待推送的文件

        // 特殊处理
        public static final int TEMPERATURE_VALUE = SPECIAL_HANDLING + 0x1;    // 温度值
    }

    /**
     * Keys are absolute addresses and values are byte lengths. Because the HashMap compares keys
     * by value, each raw expression below matches the RU constant that has the same value.
     */
    public static Map<Integer, Integer> map = null;

    static {
        if (map == null)
            map = new HashMap<>();
        map.put(RU.SOLIDITY, 1);                // 固件程序
        map.put(RU.HW_TIME, 6);                 // 硬件时间
        map.put(RU.PORT_MASTER_SLAVE, 4);       // 端口主从状态

        map.put(RU.DVI_WIDTH, 2);
        map.put(RU.DVI_HEIGHT, 2);
        map.put(RU.DVI_OFFSET_X, 2);
        map.put(RU.DVI_OFFSET_Y, 2);

        map.put(RU.PORT_0_ENABLE, 1);
        map.put(RU.PORT_0_WIDTH, 2);
        map.put(RU.PORT_0_HEIGHT, 2);
        map.put(RU.PORT_0_OFFSET_X, 2);
        map.put(RU.PORT_0_OFFSET_Y, 2);
        map.put(RU.DVI_SELECT, 1);

        // 屏幕标志 SCREEN_INFO_660
        map.put(RU.SCREEN_FLAG, 2);

        // PORT_SCANNER_COORD + 2 equals RU.FIRST_SCANNER_Y_COORD_OF_PORT_0, and PORT_SCANNER_NUM
        // equals RU.PORT_0_SCANNER_COUNT, so lookups by either name find these entries.
        map.put(PORT_SCANNER_COORD, 2); // 第一个扫描板X坐标
        map.put(PORT_SCANNER_COORD + 2, 2); // 第一个扫描板Y坐标
        map.put(PORT_SCANNER_NUM, 2);//端口0检测板个数
        map.put(RU.HD_ENABLE, 1);

        map.put(SOFT_SPACE, 512);
        map.put(RU.AUTHORIZATION_TIME, 4); // 授权时间
        // AUTHORIZATION_SPACE + 0x10 is RU.AUTHORIZATION_PWD, and SPECIAL_HANDLING and
        // SPECIAL_HANDLING + 0x1 are RU.ENVIRONMNET_BRIGHTNESS and RU.TEMPERATURE_VALUE.
        map.put(AUTHORIZATION_SPACE + 0x10, 16);   // 授权秘钥
        map.put(SPECIAL_HANDLING, 4);
        map.put(SPECIAL_HANDLING + 0x1, 4);
    }

    /**
     * Checking map.get for null before the second get keeps a missing key from unboxing null,
     * which Scanner.getLength and Function.getLength would do.
     */
    public static int getLength(int address) {
        // An address that is not one of the keys put above returns 0.
        if (map == null || map.get(address) == null)
            return 0;
        else
            return map.get(address);
    }
}
