/*
 * Reads and writes a soft space image through mSenderCardApi. The image has a 512-byte header, an
 * uncompressed area holding LZMA properties, an LZMA-compressed JSON file-info area, and
 * LZMA-compressed file sections. beginningReadSoftSpace fetches the header and checks its flag and
 * checksum. It then reads each area in turn, each step using state the previous one left in the
 * fields, and fills mFiles with the decompressed files. Callers change mFiles with addNewFileInfo
 * or updateFileInfo. beginWriteSoftSpaceData compresses every file, then the file info, builds the
 * header from the lengths and checksums those steps stored, and sends one joined byte array; both
 * paths first clear the shared buffers.
 */
package nova.android.softspacecomponent.internal.contract;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.bean.FileBean;
import nova.android.softspacecomponent.external.bean.FileInfoAreaBean;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.LzMaUtils;

public class SoftSpaceAccessor {

    private static IBaseLogger logger = LoggerManager.getRunningLogger("SoftSpaceAccessor");

    /**
     * Four-byte marker the header must start with; constructSpaceHeader writes its UTF-8 bytes at
     * offset 0, and the read path compares the first four header bytes against it.
     */
    private final static String SOFT_SPACE_FLAG = "NSSD";

    /**
     * Not assigned anywhere in this class; the constructor passes this object to NRouter's inject,
     * and every device read and write goes through this field.
     */
    public ISenderManager mSenderCardApi;

    /**
     * Replaced by a fresh HEAD_LEN array on each clear, by the device's header on read, and filled
     * field by field in constructSpaceHeader on write.
     */
    private byte[] mHeader;
    /**
     * On write this is two leading bytes followed by the 5 LZMA property bytes of the file info
     * area, 7 bytes in all, which is the layout readFileInfoCompressData expects.
     */
    private byte[] mNoCompressData;
    private byte[] mFileInfoCompressData;
    /**
     * All compressed file sections joined back to back in mFiles order; the image places them at
     * offset HEAD_LEN * 16.
     */
    private byte[] mFileCompressDataArea;
    /**
     * Holds the parsed file info JSON on read; on write it collects one section entry per file,
     * with each address chained from the previous entry.
     */
    private FileInfoAreaBean mFileInfoArea;
    /**
     * Length of the file info JSON before compression; only compressFileInfo sets it, and it goes
     * into header bytes 16..19.
     */
    private int mFileInfoOriginalLength = 0;
    private List<FileBean> mFiles;
    /**
     * Stored little-endian in header bytes 6..7, so 1001 becomes 0xE9, 0x03.
     */
    private short mHeaderVersion = 1001;


    public SoftSpaceAccessor() {
        mHeader = new byte[512];
        mFiles = new ArrayList<>();
        NRouter.getInstance().inject(this);
    }

    /**
     * Each step returns early on failure and reports nothing to the caller, so check mFiles
     * afterwards. The order is required: the file info step needs the LZMA props from the no
     * compress area, and the file step needs the parsed file info.
     */
    public void beginningReadSoftSpace() {

        clearSoftSpaceBuffer();
        mFiles.clear();
        try {
            // If this call throws, mHeader keeps the zeroed buffer from clearSoftSpaceBuffer, so
            // the flag check below fails rather than the null check.
            mHeader = mSenderCardApi.getSoftSpaceHead();
        } catch (Exception e) {
            logger.error("beginningReadSoftSpace: exception = {}", e.getMessage());
        }

        if (mHeader == null) {
            return;
        }

        String softSpaceFlag = SoftSpaceUtil.getHeadFlag(mHeader);

        if (softSpaceFlag.equals(SOFT_SPACE_FLAG) == false) {
            logger.error("the soft space is not new");
            return;
        }

        // The checksum stored in bytes 4..5 covers header bytes 6..511.
        if (checkData(SoftSpaceUtil.getHeadCheckSumData(mHeader), SoftSpaceUtil.getHeadCheckSumValue(mHeader)) == false) {
            logger.error("soft space head check failed");
            return;
        }

        if (readNoCompressData() == false) {
            logger.error("readNoCompressData failed");
            return;
        }

        if (readFileInfoCompressData() == false) {
            logger.error("readFileInfoCompressData failed");
            return;
        }

        if (readFileCompressData() == false) {
            logger.error("readFileCompressData failed");
            return;
        }
    }

    /**
     * Does nothing when mFiles is empty, and errors are only logged. Compression must come before
     * constructSpaceHeader, because the header records the lengths and checksums that compressFile
     * and compressFileInfo leave in the fields.
     */
    public void beginWriteSoftSpaceData() {

        if (0 == mFiles.size()) {
            return;
        }

        // Clearing sets mFileInfoArea to null, so compressFile starts a new section list instead
        // of appending to one left by an earlier read.
        clearSoftSpaceBuffer();
        try {
            compressFile();
            compressFileInfo();
        } catch (Exception e) {
            logger.error("beginWriteSoftSpaceData: exception = {}", e.getMessage());
            return;
        }
        constructSpaceHeader();

        if (mFileCompressDataArea == null) {
            logger.error("beginWriteSoftSpaceData: write soft space data is null");
            return;
        }

        // Example: one 100-byte file gives a 205-byte section, so the image is 8192 + 205 = 8397
        // bytes. The no compress area must fit in 512 bytes and the file info area in the 7168
        // bytes between 1024 and 8192.
        byte[] softSpaceData = new byte[SoftSpaceUtil.HEAD_LEN * 16 + mFileCompressDataArea.length];

        // The header goes at offset 0, the no compress area at HEAD_LEN, the file info area at
        // HEAD_LEN * 2 and the file sections at HEAD_LEN * 16; the gaps between them stay zero.
        System.arraycopy(mHeader, 0, softSpaceData, 0, mHeader.length);

        System.arraycopy(mNoCompressData, 0, softSpaceData, SoftSpaceUtil.HEAD_LEN, mNoCompressData.length);

        System.arraycopy(mFileInfoCompressData, 0, softSpaceData, SoftSpaceUtil.HEAD_LEN * 2, mFileInfoCompressData.length);

        System.arraycopy(mFileCompressDataArea, 0, softSpaceData, SoftSpaceUtil.HEAD_LEN * 16, mFileCompressDataArea.length);

        writeSoftSpaceData(softSpaceData);
    }

    /**
     * Returns the first file matching both type and version, or null; when duplicates were added,
     * the later ones are never returned here.
     */
    public FileBean getSpecFileInfo(String fileType, String version) {

        for (FileBean file : mFiles) {
            if (file.getFileType().equals(fileType) && file.getVersion().equals(version)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Replaces the first matching entry in place, so it keeps its position and its section order
     * on the next write. Returns false, and adds nothing, when no entry matches or fileInfo has no
     * data.
     */
    synchronized public boolean updateFileInfo(String fileType, String version, FileBean fileInfo) {

        if (fileInfo == null || fileInfo.getData() == null) {
            return false;
        }
        for (int i = 0; i < mFiles.size(); i++) {
            FileBean fileBean = mFiles.get(i);
            if (fileBean.getFileType().equals(fileType) && fileBean.getVersion().equals(version)) {
                mFiles.set(i, fileInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Appends without checking for an existing type and version, so duplicates are kept and each
     * is written as its own section. Null data is rejected because compressFile reads
     * getData().length.
     */
    synchronized public boolean addNewFileInfo(FileBean fileInfo) {
        if (fileInfo == null || fileInfo.getData() == null) {
            return false;
        }
        mFiles.add(fileInfo);
        return true;
    }

    public void setScreenConfigFlag() {
        try {
            mSenderCardApi.setScreenConfigFlag();
        } catch (Exception e) {
            logger.error("setScreenConfigFlag: exception = {}", e.getMessage());
        }
    }

    /**
     * Sends the whole image in one call; a failure is only logged, so beginWriteSoftSpaceData
     * cannot report it.
     */
    private void writeSoftSpaceData(byte[] softSpaceData) {

        try {
            mSenderCardApi.setSoftSpace(softSpaceData);
            logger.info("write soft space success");
        } catch (Exception e) {
            logger.error("writeSoftSpaceData: exception = {}", e.getMessage());
        }
    }

    /**
     * Compares the 16-bit sum of the whole array with the value taken from the header or from a
     * section entry.
     */
    private boolean checkData(byte[] data, int checkValue) {
        int actualCheckValue = checkSum(data, 0, data.length);

        return actualCheckValue == checkValue;
    }

    /**
     * Starts from 21930, adds each byte as an unsigned value 0..255 and keeps the low 16 bits. For
     * example, an empty range gives 21930, and bytes {0x01, 0xFF} give 21930 + 1 + 255 = 22186.
     */
    private int checkSum(byte[] data, int offset, int length) {
        int checkSum = 21930;
        for (int i = offset; i < offset + length; i++) {
            checkSum = checkSum + (data[i] & 0xFF);
        }
        checkSum = checkSum & 0xFFFF;
        return checkSum;
    }

    /**
     * Fetches as many bytes as header bytes 8..9 give; a zero length means nothing was written and
     * counts as failure.
     */
    private boolean readNoCompressData() {

        try {
            int noCmpressDataAreaLen = SoftSpaceUtil.getNoCompressDataAreaLen(mHeader);
            if (noCmpressDataAreaLen == 0) {
                logger.error("soft space no file");
                return false;
            }
            byte[] currentNoCompressData = mSenderCardApi.getNoCompressData(noCmpressDataAreaLen);

            // The buffer was cleared before the read, so this just copies the data; on a checksum
            // mismatch it is reset to null below.
            addToNoCompressData(currentNoCompressData);

            if (checkData(currentNoCompressData, SoftSpaceUtil.getNoCompressDataCheckSumValue(mHeader))) {
                return true;
            } else {
                mNoCompressData = null;
                logger.error("the no compress area data check error");
                return false;
            }

        } catch (Exception e) {
            logger.error("readNoCompressData: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Fetches the compressed file info using the length in header bytes 12..15 and verifies it
     * against bytes 20..21. It then LZMA-decompresses into a buffer sized by bytes 16..19 and
     * parses the UTF-8 JSON into mFileInfoArea.
     */
    private boolean readFileInfoCompressData() {
        try {
            int fileInfoCompressDataLen = SoftSpaceUtil.getFileInfoCompressDataLen(mHeader);

            byte[] currentFileInfoCompressData = mSenderCardApi.getFileInfoCompressData(fileInfoCompressDataLen);

            addToFileInfoCompressData(currentFileInfoCompressData);

            if(false == checkData(currentFileInfoCompressData, SoftSpaceUtil.getFileInfoCompressDataCheckSumValue(mHeader))) {
                mFileInfoCompressData = null;
                logger.error("the file info compress area data check error");
                return false;
            }

            int originalFileInfoLen = SoftSpaceUtil.getFileInfoOriginDataLen(mHeader);
            // The decompression buffer size comes from the header, not from the compressed stream.
            byte[] fileInfoOriginal = new byte[originalFileInfoLen];

            byte[] lzmaParamNoCompressData = new byte[5];

            // The area must hold the 2 leading bytes plus the 5 props bytes that compressFileInfo
            // writes.
            if (mNoCompressData.length < 7) {
                logger.error("the no compress area data size less than 7");
                return false;
            }

            // the 5 LZMA props bytes follow the 2 leading bytes of the no compress area
            System.arraycopy(mNoCompressData, 2, lzmaParamNoCompressData, 0, 5);

            lzmaUncompress(fileInfoOriginal, fileInfoOriginal.length, mFileInfoCompressData, mFileInfoCompressData.length, lzmaParamNoCompressData, lzmaParamNoCompressData.length);

            mFileInfoArea = (FileInfoAreaBean) JsonUtil.fromJson(new String(fileInfoOriginal, Charset.forName("UTF-8")), new TypeToken<FileInfoAreaBean>() {
            }.getType());

        } catch (Exception e) {
            logger.error("readFileInfoCompressData: {}", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Builds one FileBean per section entry: fetches destLength bytes at the entry's address,
     * checks them against the entry's checksum and decompresses into an srcLength buffer. A
     * section that fails its checksum is skipped and the method still returns true, so mFiles can
     * hold fewer files than entries. An exception ends the read, keeping the files added so far.
     */
    private boolean readFileCompressData() {
        try {
            if (mFileInfoArea == null) {
                return false;
            }
            List<FileInfoAreaBean.SectionFormatBean> sectionFormat = mFileInfoArea.getSectionFormat();

            int fileNum = sectionFormat.size();
            // An empty section list counts as failure.
            if (fileNum == 0) {
                return false;
            }

            for (int i = 0; i < fileNum; i++) {

                FileInfoAreaBean.SectionFormatBean fileInfo = sectionFormat.get(i);
                FileBean file = new FileBean();

                file.setFileType(fileInfo.getFileType());
                file.setVersion(fileInfo.getVersion());

                byte[] currentFileData = mSenderCardApi.getFileCompressData(fileInfo.getAddr(), fileInfo.getDestLength());
                if (false == checkData(currentFileData, fileInfo.getCheckSum())) {
                    file.setData(null);
                    logger.error("file compress area data check error, file index is {}", i);
                    continue;
                }
                byte[] decompressData = new byte[fileInfo.getSrcLength()];
                byte[] lzmaParam = new byte[5];

                // The props are the first 5 bytes of the UTF-8 encoding of the entry's
                // decompressProps string; a shorter encoding makes arraycopy throw, which ends the
                // read.
                System.arraycopy(fileInfo.getDecompressProps().getBytes(Charset.forName("UTF-8")), 0, lzmaParam, 0, 5);

                lzmaUncompress(decompressData, decompressData.length, currentFileData, currentFileData.length, lzmaParam, lzmaParam.length);

                file.setData(decompressData);
                // mFiles was cleared when the read began, so files appear in section order.
                addNewFileInfo(file);
            }

        } catch (Exception e) {
            logger.error("readFileCompressData: {}", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Appends newData by copying both parts into a new array of the combined length; a null buffer
     * is replaced by a copy of newData.
     */
    private void addToNoCompressData(byte[] newData) {

        if (mNoCompressData == null) {
            mNoCompressData = new byte[newData.length];
            System.arraycopy(newData, 0, mNoCompressData, 0, newData.length);
            return;
        }

        int currentIndex = mNoCompressData.length;

        byte[] lastData = new byte[currentIndex];

        System.arraycopy(mNoCompressData, 0, lastData, 0, currentIndex);

        byte[] dataNoCompressData = new byte[currentIndex + newData.length];

        System.arraycopy(lastData, 0, dataNoCompressData, 0, currentIndex);

        System.arraycopy(newData, 0, dataNoCompressData, currentIndex, newData.length);

        mNoCompressData = dataNoCompressData;
        return;
    }

    /**
     * Same append-by-copy as addToNoCompressData, applied to the file info buffer.
     */
    private void addToFileInfoCompressData(byte[] newData) {

        if (mFileInfoCompressData == null) {
            mFileInfoCompressData = new byte[newData.length];
            System.arraycopy(newData, 0, mFileInfoCompressData, 0, newData.length);
            return;
        }

        int currentIndex = mFileInfoCompressData.length;

        byte[] lastData = new byte[currentIndex];

        System.arraycopy(mFileInfoCompressData, 0, lastData, 0, currentIndex);


        byte[] dataFileInfoCompressData = new byte[currentIndex + newData.length];

        System.arraycopy(lastData, 0, dataFileInfoCompressData, 0, currentIndex);

        System.arraycopy(newData, 0, dataFileInfoCompressData, currentIndex, newData.length);

        mFileInfoCompressData = dataFileInfoCompressData;
        return;
    }

    /**
     * Same append-by-copy, called once per file, so sections end up back to back in mFiles order.
     */
    private void addToFileCompressData(byte[] newData) {

        if (mFileCompressDataArea == null) {
            mFileCompressDataArea = new byte[newData.length];

            System.arraycopy(newData, 0, mFileCompressDataArea, 0, newData.length);
            return;
        }

        int currentIndex = mFileCompressDataArea.length;

        byte[] lastData = new byte[currentIndex];

        System.arraycopy(mFileCompressDataArea, 0, lastData, 0, currentIndex);

        byte[] dataFileCompressData = new byte[currentIndex + newData.length];

        System.arraycopy(lastData, 0, dataFileCompressData, 0, currentIndex);

        System.arraycopy(newData, 0, dataFileCompressData, currentIndex, newData.length);

        mFileCompressDataArea = dataFileCompressData;
        return;
    }

    /**
     * Compresses each file in mFiles order and records a section entry with its address, both
     * lengths, checksum, version and LZMA props.
     */
    private void compressFile() {

        for (int i = 0; i < mFiles.size(); i++) {
            FileBean file = mFiles.get(i);

            int srcFileLength = file.getData().length;
            // The output buffer is twice the source size plus the 5 bytes the LZMA range coder
            // ends its stream with, so a file of a few bytes, or none, fits too. The whole buffer,
            // tail included, is stored, checksummed and recorded as destLength. A zero-length file
            // gives a 5-byte section.
            int destFileLength = srcFileLength * 2 + 5;

            byte[] src = file.getData();
            byte[] dest = new byte[destFileLength];

            byte[] lzParam = new byte[5];
            // lzParam is passed to the compressor and then stored as this section's
            // decompressProps, which readFileCompressData uses to decompress the section.
            lzmaCompress(dest, dest.length, src, src.length, lzParam, lzParam.length);

            FileInfoAreaBean.SectionFormatBean sectionFormat = new FileInfoAreaBean.SectionFormatBean();
            sectionFormat.setFileType(file.getFileType());

            if (mFileInfoArea == null) {
                mFileInfoArea = new FileInfoAreaBean();
            }

            List<FileInfoAreaBean.SectionFormatBean> sectionFormatBeans = mFileInfoArea.getSectionFormat();
            // The first section gets the fixed start address 83894272, and each later one starts
            // where the previous ends, at addr + destLength. Example: sections of 205 and 45 bytes
            // start at 83894272 and 83894477.
            if (sectionFormatBeans.size() == 0) {
                sectionFormat.setAddr(83894272);
            } else {
                sectionFormat.setAddr(sectionFormatBeans.get(sectionFormatBeans.size() - 1).getAddr() + sectionFormatBeans.get(sectionFormatBeans.size() - 1).getDestLength());
            }

            sectionFormat.setSrcLength(src.length);
            // destLength is the full buffer size, matching the bytes that addToFileCompressData
            // appends.
            sectionFormat.setDestLength(dest.length);
            sectionFormat.setCheckSum(checkSum(dest, 0, dest.length));
            sectionFormat.setVersion(file.getVersion());
            // The props bytes are kept as a string so they can go into the JSON file info.
            sectionFormat.setDecompressProps(new String(lzParam, Charset.forName("UTF-8")));

            addToFileCompressData(dest);

            sectionFormatBeans.add(sectionFormat);
        }
    }

    /**
     * Serialises mFileInfoArea to UTF-8 JSON, compresses it into mFileInfoCompressData, and builds
     * the no compress area from two leading bytes and the 5 props bytes. It must run after
     * compressFile, which fills the section list being serialised.
     */
    private void compressFileInfo() {

        if (mFileInfoArea == null) {
            return;
        }

        byte[] src = JsonUtil.toJsonString(mFileInfoArea).getBytes(Charset.forName("UTF-8"));

        // Twice the source size; the file info JSON is never short enough to need compressFile's
        // 5 more bytes.
        int fileInfoCompressLen = src.length * 2;
        byte[] fileInfoCompressData = new byte[fileInfoCompressLen];

        byte[] lzParam = new byte[5];

        lzmaCompress(fileInfoCompressData, fileInfoCompressData.length, src, src.length, lzParam, lzParam.length);

        addToFileInfoCompressData(fileInfoCompressData);

        // Only beginWriteSoftSpaceData calls this, right after a clear, and compressFile does not
        // touch this buffer, so it is null here. The area therefore becomes 5, 0 followed by the
        // appended props, 7 bytes in all.
        if (mNoCompressData == null) {
            mNoCompressData = new byte[2];
        }

        mNoCompressData[0] = (byte) 5;
        mNoCompressData[1] = (byte) 0;

        addToNoCompressData(lzParam);

        // Stored so the header can tell the reader how large a buffer to decompress the file info
        // into.
        mFileInfoOriginalLength = src.length;
    }

    /**
     * Writes the header as little-endian fields: bytes 0..3 the flag, 6..7 the version, 8..9 the
     * no compress length, 10..11 its checksum, 12..15 the compressed file info length, 16..19 its
     * original length and 20..21 its checksum. The header checksum at 4..5 comes last because it
     * covers bytes 6..511, so every other field must already be set.
     */
    private void constructSpaceHeader() {

        if (mHeader == null) {
            mHeader = new byte[SoftSpaceUtil.HEAD_LEN];
        }

        byte[] softSpaceHead = SOFT_SPACE_FLAG.getBytes(Charset.forName("UTF-8"));

        System.arraycopy(softSpaceHead, 0, mHeader, 0, softSpaceHead.length);

        mHeader[4] = 0;
        mHeader[5] = 0;
        mHeader[6] = (byte) this.mHeaderVersion;
        mHeader[7] = (byte) (this.mHeaderVersion >> 8);
        // Only 16 bits of the no compress length are stored; for the 7-byte area built on write,
        // that is 0x07, 0x00.
        mHeader[8] = (byte) mNoCompressData.length;
        mHeader[9] = (byte) (mNoCompressData.length >> 8);
        int noCompressDataCheckSum = checkSum(mNoCompressData, 0, mNoCompressData.length);
        mHeader[10] = (byte) noCompressDataCheckSum;
        mHeader[11] = (byte) (noCompressDataCheckSum >> 8);

        mHeader[12] = (byte) mFileInfoCompressData.length;
        mHeader[13] = (byte) (mFileInfoCompressData.length >> 8);
        mHeader[14] = (byte) (mFileInfoCompressData.length >> 16);
        mHeader[15] = (byte) (mFileInfoCompressData.length >> 24);

        mHeader[16] = (byte) mFileInfoOriginalLength;
        mHeader[17] = (byte) (mFileInfoOriginalLength >> 8);
        mHeader[18] = (byte) (mFileInfoOriginalLength >> 16);
        mHeader[19] = (byte) (mFileInfoOriginalLength >> 24);

        int fileInfoCheckSum = checkSum(mFileInfoCompressData, 0, mFileInfoCompressData.length);
        mHeader[20] = (byte) fileInfoCheckSum;
        mHeader[21] = (byte) (fileInfoCheckSum >> 8);

        // header checksum over bytes 6..511, stored at bytes 4~5
        byte[] checkSumData = new byte[506];
        System.arraycopy(mHeader, 6, checkSumData, 0, 506);
        int headerLenCheckSum = checkSum(checkSumData, 0, 506);
        mHeader[4] = (byte) headerLenCheckSum;
        mHeader[5] = (byte) (headerLenCheckSum >> 8);

    }

    /**
     * Resets every buffer that the read and write paths build on; mFiles and
     * mFileInfoOriginalLength are left as they are.
     */
    private void clearSoftSpaceBuffer() {
        mHeader = new byte[SoftSpaceUtil.HEAD_LEN];
        mNoCompressData = null;
        mFileInfoCompressData = null;
        mFileCompressDataArea = null;
        mFileInfoArea = null;
    }

    /**
     * Exceptions are printed and rethrown, so the caller's read fails.
     */
    private void lzmaUncompress(byte[] dest, int destLen, byte[] src, int srcLen, byte[] props, int propsLen) {
        try {
            LzMaUtils.lzMaUncompress(dest, destLen, src, srcLen, props, propsLen);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Exceptions are printed and rethrown, as in lzmaUncompress.
     */
    private void lzmaCompress(byte[] dest, int destLen, byte[] src, int srcLen, byte[] props, int propLen) {
        try {
            LzMaUtils.lzMaCompress(dest, destLen, src, srcLen, props, propLen, 9, 4194304, 3, 0, 2, 32, 2);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
