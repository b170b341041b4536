/*
 * Builds the byte frames sent over SPI for FPGA register access. Write frames begin with 0x45 and
 * read frames with 0x43, followed by a 16-bit address, high byte first. logicalToPhysical turns a
 * 32-bit logical register address into that 16-bit address, while the receiver-card helpers use
 * fixed address bytes instead.
 */
package nova.android.hwprocessorcomponent.internal.contract;

public class FpgaDataGenerator {

    final public static int FPGA_W_HEAD_LENGHT = 3;
    final public static int FPGA_R_HEAD_LENGHT = 4;

    public static byte[] getSenderCardWriteData(int address, byte[] data) {
        if (data == null) {
            return null;
        }

        // Three header bytes, then the data, then one trailing zero: 4 data bytes give an 8-byte
        // frame. Null data returns null.
        int length = FPGA_W_HEAD_LENGHT + data.length + 1;
        byte[] buffer = new byte[length];

        buffer[0] = 0x45;

        int writeAddress = logicalToPhysical(address);

        // Only the low 16 bits of the physical address are sent, high byte first: 0x0C04 gives
        // 0x0C, 0x04.
        buffer[1] = (byte) (writeAddress >> 8);
        buffer[2] = (byte) (writeAddress);

        System.arraycopy(data, 0, buffer, FPGA_W_HEAD_LENGHT, data.length);

        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }

    public static byte[] testGetSenderCardWriteData(int address, byte[] data) {
        if (data == null) {
            return null;
        }

        int length = FPGA_W_HEAD_LENGHT + data.length + 1;
        byte[] buffer = new byte[length];

        buffer[0] = 0x45;

        // Same frame as getSenderCardWriteData, but the address is used as given, without
        // logicalToPhysical.
        int writeAddress = address;

        buffer[1] = (byte) (writeAddress >> 8);
        buffer[2] = (byte) (writeAddress);

        System.arraycopy(data, 0, buffer, FPGA_W_HEAD_LENGHT, data.length);

        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }

    public static byte[] getSenderCardReadData(int address, int length) {
        // The array holds the header plus room for the reply: length 8 gives 12 bytes, and callers
        // read the reply data from offset FPGA_R_HEAD_LENGHT.
        int datalength = FPGA_R_HEAD_LENGHT + length;
        byte[] buffer = new byte[datalength];

        buffer[0] = 0x43;

        int readAddress = logicalToPhysical(address);

        buffer[1] = (byte) (readAddress >> 8);
        buffer[2] = (byte) (readAddress);
        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }


    /**
     * 使能接收卡0-3，写
     */
    public static byte[] getRecvCardWriteDataEnable(byte[] data) {
        if (data == null) {
            return null;
        }

        int length = FPGA_W_HEAD_LENGHT + data.length + 1;
        byte[] buffer = new byte[length];

        buffer[0] = 0x45;
        buffer[1] = 0x01;
        // The cast keeps only the low byte, so this stores 0x00; likewise 0x0400 below stores 0x00
        // and 0x0802 stores 0x02.
        buffer[2] = (byte) 0x0100;

        System.arraycopy(data, 0, buffer, FPGA_W_HEAD_LENGHT, data.length);

        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }

    /**
     * 接收卡0-3，写
     */
    public static byte[] getRecvCardWriteData(byte[] data) {
        if (data == null) {
            return null;
        }

        int length = FPGA_W_HEAD_LENGHT + data.length + 1;
        byte[] buffer = new byte[length];

        buffer[0] = 0x45;
        buffer[1] = 0x04;
        buffer[2] = (byte) 0x0400;

        System.arraycopy(data, 0, buffer, FPGA_W_HEAD_LENGHT, data.length);

        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }


    /**
     * 接收卡0-3，读
     */
    public static byte[] getRecvCardReadData(int length) {
        int datalength = FPGA_R_HEAD_LENGHT + length;
        byte[] buffer = new byte[datalength];

        buffer[0] = 0x43;
        buffer[1] = 0x08;
        buffer[2] = (byte) 0x0802;
        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }

    /**
     * 端口状态读取，读
     */
    public static byte[] getPortState() {
        int datalength = FPGA_R_HEAD_LENGHT + 1;
        byte[] buffer = new byte[datalength];

        buffer[0] = 0x43;
        buffer[1] = 0x00;
        buffer[2] = 0x001f;
        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }


    /**
     * 接收卡状态读取，读
     */
    public static byte[] getRecvCardReadState() {
        int datalength = FPGA_R_HEAD_LENGHT + 1;
        byte[] buffer = new byte[datalength];

        buffer[0] = 0x43;
        buffer[1] = 0x01;
        buffer[2] = (byte) 0x0100;
        buffer[buffer.length - 1] = (byte) 0;

        return buffer;
    }

    public static byte[] getRecvCardWriteStateReset() {
        // Fixed 5-byte frame; the cast makes the third byte 0x80.
        byte[] buffer = new byte[]{0x45, 0x01, (byte) 0x0180, 0x00, 0x00};

        return buffer;
    }

    public static int logicalToPhysical(int LogicalAdrress) {
        int PhysicalAddress = 0;
        // Logical regions other than 0x02, 0x0C and 0x03 map to physical address 0.
        switch (LogicalAdrress & 0xff000000) {
            case 0x02000000:
                PhysicalAddress = LogicalAdrress & 0x0000ffff;
                break;
            case 0x0C000000:
                // Example: 0x0C000005 maps to 0x0205.
                PhysicalAddress = 0x0200 | (LogicalAdrress & 0x000000ff);
                break;
            case 0x03000000:
                // Example: 0x03100004 maps to 0x0C04.
                if ((LogicalAdrress & 0xffff0000) == 0x03100000) {
                    PhysicalAddress = 0x0c00 | (LogicalAdrress & 0x0000ffff);
                } else {
                    // Bits 12 to 15 pick one of four 0x1000-wide windows: 0x03001234 maps to
                    // 0x5234. A value of 4 or more matches no case and gives 0.
                    switch (LogicalAdrress & 0x0000f000) {
                        case 0x00000000:
                            PhysicalAddress = 0x4000 | (LogicalAdrress & 0x00000fff);
                            break;
                        case 0x00001000:
                            PhysicalAddress = 0x5000 | (LogicalAdrress & 0x00000fff);
                            break;
                        case 0x00002000:
                            PhysicalAddress = 0x6000 | (LogicalAdrress & 0x00000fff);
                            break;
                        case 0x00003000:
                            PhysicalAddress = 0x7000 | (LogicalAdrress & 0x00000fff);
                            break;
                    }
                }
                break;
        }
        return PhysicalAddress;
    }
}
