/*
 * Keeps a fixed-layout file that records data written to sender-card registers, with one block per
 * register space. initFileStream sizes the file at FileSavePathString and writes an 8-byte header
 * before each block: the register address, then the block length, both big-endian. It also stores
 * where each block's data starts. saveDataToFile maps a register address to a file offset inside
 * its block and writes the bytes there. It writes nothing unless initFileStream has opened the
 * stream, and releaseFileStream closes it.
 */
package nova.android.hwprocessorcomponent.internal.contract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class SaveSenderCardFPGAData {
    /**
     * Each block header is RegisterAddrSize bytes of register address followed by DataLengthSize
     * bytes of block length, so every data area starts 8 bytes after its header.
     */
    public static final int RegisterAddrSize = 4;
    public static final int DataLengthSize = 4;

    /**
     * Static, so it is shared by every instance; when false, saveDataToFile reports success
     * without touching the file.
     */
    public static boolean IsAutoSavaFile = true;
    /**
     * Static path read by initFileStream, so it must be set before that call.
     */
    public static String FileSavePathString = "";

    //文件操作流对象
    private RandomAccessFile mFileStream = null;

    //几个记录各块数据起始地址偏移位置的变量
    private int mSpecialityRegisterDataStartAddr = 0;
    /**
     * Each of these offsets points at the first data byte after its block header. They stay 0
     * until initFileStream has computed them.
     */
    private int mPort0LocationDataStartAddr = 0;
    private int mPort1LocationDataStartAddr = 0;
    private int mPort2LocationDataStartAddr = 0;
    private int mPort3LocationDataStartAddr = 0;
    private int mPortWHDataStartAddr = 0;
    private int mDVIEncryptSpaceDataStartAddr = 0;
    private int mTWBitGammaSpace0DataStartAddr = 0;
    private int mTWBitGammaSpace1DataStartAddr = 0;
    private int mTWBitGammaSpace2DataStartAddr = 0;


    /**
     * 初始化文件操作流
     */
    public void initFileStream()
    {
        //获取文件对象
        File file = new File(FileSavePathString);

        //如果文件的上级目录结构不存在
        File parentFile = file.getParentFile();
        if(!parentFile.exists())
            parentFile.mkdirs();

        //如果文件不存在，创建空文件
        if(!file.exists())
        {
            // If the empty file cannot be created the method returns with mFileStream still null,
            // so every later write returns false.
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                return;
            }
        }

        //根据文件路径，以读写方式打开
        try
        {
            mFileStream = new RandomAccessFile(FileSavePathString, "rw");

            // Header plus data for the 10 blocks: 264 + 4*4104 + 1032 + 136 + 3*4104 = 30160
            // bytes.
            long fileSize = (RegisterAddrSize + DataLengthSize + 256)
                    + 4 * (RegisterAddrSize + DataLengthSize + 4096)
                    + (RegisterAddrSize + DataLengthSize + 1024)
                    + (RegisterAddrSize + DataLengthSize + 128)
                    + 3 * (RegisterAddrSize + DataLengthSize + 4096);

            try {
                // A failed resize is only logged; the headers are still written after it.
                mFileStream.setLength(fileSize);
            } catch (IOException e) {
                e.printStackTrace();
            }

            /**
             * 开始为后面记录的每个数据地址起始偏移位，计算好缺省的值
             */

            mSpecialityRegisterDataStartAddr = (RegisterAddrSize + DataLengthSize);
            // Each step writes a header at the end of the previous block's data and puts the next
            // data start 8 bytes past it. Traced through: the special area's header is at 0 and
            // its data at 8, Port0 data starts at 272, Port1 at 4376, Port2 at 8480, Port3 at
            // 12584, WH at 16688, DVI at 17720, Gamma0 at 17856, Gamma1 at 21960 and Gamma2 at
            // 26064. Gamma2 ends at 30160, the file size.
            writeAddressData(0, 0x00000000, 256);

            mPort0LocationDataStartAddr = mSpecialityRegisterDataStartAddr + 256 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mSpecialityRegisterDataStartAddr + 256, 0x00004000, 0x1000);

            mPort1LocationDataStartAddr = mPort0LocationDataStartAddr + 0x1000 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mPort0LocationDataStartAddr + 0x1000, 0x00005000, 0x1000);

            mPort2LocationDataStartAddr = mPort1LocationDataStartAddr + 0x1000 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mPort1LocationDataStartAddr + 0x1000,0x00006000, 0x1000);

            mPort3LocationDataStartAddr = mPort2LocationDataStartAddr + 0x1000 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mPort2LocationDataStartAddr + 0x1000, 0x00007000, 0x1000);

            mPortWHDataStartAddr = mPort3LocationDataStartAddr + 0x1000 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mPort3LocationDataStartAddr + 0x1000, 0x00000C00, 0x0400);

            mDVIEncryptSpaceDataStartAddr = mPortWHDataStartAddr + 0x400 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mPortWHDataStartAddr + 0x400, 0x00000200, 0x0080);

            mTWBitGammaSpace0DataStartAddr = mDVIEncryptSpaceDataStartAddr + 0x80 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mDVIEncryptSpaceDataStartAddr + 0x80, 0x00001000, 0x1000);

            mTWBitGammaSpace1DataStartAddr = mTWBitGammaSpace0DataStartAddr + 0x1000 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mTWBitGammaSpace0DataStartAddr + 0x1000, 0x00002000, 0x1000);

            mTWBitGammaSpace2DataStartAddr = mTWBitGammaSpace1DataStartAddr + 0x1000 + (RegisterAddrSize + DataLengthSize);
            writeAddressData(mTWBitGammaSpace1DataStartAddr + 0x1000, 0x00003000, 0x1000);

        } catch (FileNotFoundException e) {
        }
    }

    /**
     *  最后释放文件流
     */
    public void releaseFileStream()
    {
        if(mFileStream != null)
        {
            try {
                mFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the field makes a second release do nothing and makes later writes return
            // false.
            mFileStream = null;
        }
    }

    /**
     *  保存数据到文件里面
     * @param registerAddr  寄存器地址值
     * @param data         写到寄存器地址值的数据，对应寄存器地址值
     *
     */
    public boolean saveDataToFile(int registerAddr, byte[] data)
    {
        if(!IsAutoSavaFile)
            return true;

        int addrOffset = 0;

        // The top byte picks the register space, and the low bits become the offset inside that
        // block. Example: 0x03001010 has top byte 0x03000000 and 0x03001000 after the 0xfffff000
        // mask, so it is written at Port1 data start 4376 + 0x010 = 4392.
        switch(registerAddr & 0xff000000)
        {
            case 0x02000000:
                // Only the low 8 bits are kept, matching the 256-byte special block.
                addrOffset = mSpecialityRegisterDataStartAddr + (registerAddr & 0x000000ff);
                break;
            case 0x03000000:
                switch (registerAddr & 0xfffff000) {
                    case 0x03000000:
                        addrOffset = mPort0LocationDataStartAddr + (registerAddr & 0x00000fff);
                        break;
                    case 0x03001000:
                        addrOffset = mPort1LocationDataStartAddr + (registerAddr & 0x00000fff);
                        break;
                    case 0x03002000:
                        addrOffset = mPort2LocationDataStartAddr + (registerAddr & 0x00000fff);
                        break;
                    case 0x03003000:
                        addrOffset = mPort3LocationDataStartAddr + (registerAddr & 0x00000fff);
                        break;
                    // The WH space is selected by 0x03100000 in the same mask, and its 0xfff
                    // offset spans the 1024-byte block.
                    case 0x03100000:
                        addrOffset = mPortWHDataStartAddr + (registerAddr & 0x00000fff);
                        break;
                }
                break;
            case 0x0c000000:
                addrOffset = mDVIEncryptSpaceDataStartAddr + (registerAddr & 0x000000ff);
                break;
            case 0x0e000000:
                // Only bits 12–15 choose among the three gamma blocks, for example 0x0e002034 goes
                // to Gamma2 data start + 0x034.
                switch (registerAddr & 0x0000f000) {
                    case 0x00000000:
                        addrOffset = mTWBitGammaSpace0DataStartAddr + (registerAddr & 0x00000fff);
                        break;
                    case 0x00001000:
                        addrOffset = mTWBitGammaSpace1DataStartAddr + (registerAddr & 0x00000fff);
                        break;
                    case 0x00002000:
                        addrOffset = mTWBitGammaSpace2DataStartAddr + (registerAddr & 0x00000fff);
                        break;
                }
                break;
        }

        // An address that matches no case keeps addrOffset 0, so its data is written at the start
        // of the file.
        return writeRegisterData(addrOffset, data);
    }

    /**
     *  写一个指定寄存器地址下的数据到文件里面
     * @param addrOffset  寄存器在文件里地址
     * @param data        对应寄存器地址值的数据
     *
     */
    private boolean writeRegisterData(int addrOffset, byte[] data)
    {
        if(mFileStream == null)
            return false;

        try
        {
            //写寄存器数据
            mFileStream.seek(addrOffset);    //定位到想写的地址
            // Writes all of data from the computed offset; nothing limits it to the block's
            // length.
            mFileStream.write(data, 0, data.length);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 为每个数据记录保存数据存储的地址偏移地址
     * @param addrOffset  存储的地址偏移地址
     * @param registerAddr 寄存器地址值  如果不是数据地址而是起始偏移地址，则直接传起始偏移地址
     * @param dataSize 寄存器地址值对应的数据大小，用字节表示，4为32位寄存器，1为8位寄存器.
     *                 如果不是数据地址而是起始偏移地址，则直接传文件数据块占用的长度空间（不包括RegisterAddrSize和DataLengthSize）
     * return 成功返回true, 失败返回false
     */
    private boolean writeAddressData(int addrOffset, int registerAddr, int dataSize)
    {

        if(mFileStream == null)
            return false;

        // Packs the two header ints big-endian, for example 0x00004000 and 0x1000 become 00 00 40
        // 00 00 00 10 00.
        byte[] datas = new byte[RegisterAddrSize + DataLengthSize];

        datas[0] = (byte)(registerAddr >> 24);
        datas[1] = (byte)(registerAddr >> 16);
        datas[2] = (byte)(registerAddr >> 8);
        datas[3] = (byte)registerAddr;

        datas[4] = (byte)(dataSize >> 24);
        datas[5] = (byte)(dataSize >> 16);
        datas[6] = (byte)(dataSize >> 8);
        datas[7] = (byte)dataSize;

        try
        {
            //写寄存器地址值
            mFileStream.seek(addrOffset);    //定位到想写的地址
            mFileStream.write(datas, 0, datas.length);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     *  原样读出所有文件的内容到字节流
     * @param file 文件对象
     *
     */
    public static byte[] readFileToByteArray(File file) throws IOException
    {
        // A missing or zero-length file gives null rather than an empty array.
        if(!file.exists() || file.length() <= 0)
            return null;

        InputStream input = null;
        // The buffer is sized from the file length cast to int and filled by one read call.
        byte[] data = new byte[(int) file.length()];
        try{
            input = new FileInputStream(file);

            input.read(data, 0, data.length);

        }finally {
            if(input != null)
            {
                try{
                    input.close();
                } catch (IOException e) {

                }
            }
        }

        return data;
    }

    /**
     *  解析字节为int类型
     * @param bytes  字节数据
     * @param startIndex  读起始位置
     *
     */
    private static int bytesToInt(byte[] bytes, int startIndex)
    {
        // Reads four bytes big-endian, the reverse of the packing in writeAddressData. Masking
        // with 0xff stops sign extension, so 00 00 10 00 gives 4096.
        return (((int)bytes[startIndex] & 0xff) << 24) |
                (((int)bytes[startIndex + 1] & 0xff) << 16) |
                (((int)bytes[startIndex + 2] & 0xff) << 8) |
                ((int)bytes[startIndex + 3] & 0xff);
    }
}
