/*
 * Holds card type codes 0 to 3 and device node paths; SenderCardAdapter opens SYS_PATH.SOLIDIFY in
 * read/write mode to copy the FPGA cache onto it.
 */
package nova.android.hwprocessorcomponent.internal.contract;

public class Constant {
    public static final class Card {
        public static final byte SENDER = 0;
        public static final byte RECEIVER = 1;
        public static final byte FUNCTION = 2;
        public static final byte DECONCENTRATOR = 3;
    }


    public static final class SYS_PATH {
        public static final String EDID = "/dev/adv7612_misc";
        public static final String SPI = "/dev/spi_misc";
        public static final String SOLIDIFY = "/dev/block/mmcblk0p17";
    }
}
