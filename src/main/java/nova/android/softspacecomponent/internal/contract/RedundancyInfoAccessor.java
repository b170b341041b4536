/*
 * Builds, writes, reads back and clears a redundancy table kept on sender hardware through
 * ISenderManager. The single instance is made lazily by a holder class, and its constructor has
 * NRouter inject the sender and system-info services. constructRedundancyInfo turns port settings
 * into records, and saveRedundancyInfoToHw packs them into a 10-byte header plus 16 bytes per
 * record, with a checksum. readRedundancyInfoFromHw reads the header first to learn the body
 * length, then reads header and body together and unpacks them once the sum matches.
 */
package nova.android.softspacecomponent.internal.contract;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import nova.android.exceptioncomponent.NovaException;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.bean.RedundancyInfo;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.bean.PortConfigInfo;
import nova.android.toolscomponent.BitConverter;

public class RedundancyInfoAccessor {

    private static IBaseLogger logger = LoggerManager.getRunningLogger("RedundancyInfoAccessor");
    /**
     * Set by NovaRedundancyInfoAccessorAutowired during construction; if it is null, hardware
     * reads return null and writes are skipped.
     */
    public ISenderManager mSenderCardApi;
    /**
     * Set by the same injection and read only by constructRedundancyInfo.
     */
    public ISystemKernelInfoApi mSystemInfo;

    /**
     * The JVM initialises this holder the first time getInstance touches it, so construction and
     * injection run once.
     */
    private static class RedundancyInfoAccessorHolder {
        private static RedundancyInfoAccessor mInstance = new RedundancyInfoAccessor();
    }

    /**
     * Four bytes written at offsets 0-3 and compared on read; a mismatch makes reading return
     * null.
     */
    private String reduFlag = "REDU";   // 冗余信息标识
    /**
     * Stored low byte first in bytes 4 and 5, giving E9 03; reading never checks it.
     */
    private int reduVersion = 0x03e9;
    /**
     * Header layout: flag 0-3, version 4-5, checksum 6-7, body length 8-9, two-byte fields low
     * byte first.
     */
    private int reduHeadLen = 10;       // 冗余信息头部长度

    public static RedundancyInfoAccessor getInstance() {
        return RedundancyInfoAccessorHolder.mInstance;
    }

    /**
     * Private, so getInstance is the only way in; injection finishes here before any method
     * touches the two service fields.
     */
    private RedundancyInfoAccessor() {
        NRouter.getInstance().inject(this);
    }

    /**
     * 冗余信息存储至硬件
     */
    public void saveRedundancyInfoToHw(List<RedundancyInfo> redundancyInfoList) {
        // Null comes back for a null or empty list, so nothing is written then.
        byte[] redundancyData = convertRedundancyInfoToBytes(redundancyInfoList);
        if (redundancyData == null || redundancyData.length == 0) {
            logger.error("the redundancy info is null");
            return;
        }

        if (mSenderCardApi != null) {
            logger.info("冗余信息数据:{}", BitConverter.toHexString(redundancyData));
            try {
                mSenderCardApi.setRedundancyInfo(redundancyData);
                logger.info("save redundancy info success");
            } catch (NovaException e) {
                e.printStackTrace();
                logger.error("exception: ", e);
            }
        }
    }

    /**
     * 从硬件读取冗余信息
     */
    public List<RedundancyInfo> readRedundancyInfoFromHw() {
        // Only the header is read first, because the body length is known only from its bytes 8-9.
        byte[] headerBytes = readReduHeaderInfo();
        if (headerBytes == null || headerBytes.length < 10) {
            return null;
        }
        byte[] flagBytes = new byte[4];
        System.arraycopy(headerBytes, 0, flagBytes, 0, 4);
        String curFlag = new String(flagBytes, Charset.forName("UTF-8"));
        if (!curFlag.equals(reduFlag)) {
            logger.error("redundancy info flag is not correct");
            return null;
        }
        // The writer stores the body length low byte first, so two records appear as 0x20, 0x00.
        byte[] sizeBytes = {headerBytes[8], headerBytes[9]};
        int infoLen = BitConverter.bytesToShort(sizeBytes, 0);
        // Asks for header plus body because the decoder expects the whole image with the header at
        // offset 0.
        byte[] redundancyInfoBytes = readReduInfo(infoLen + reduHeadLen);
        if (redundancyInfoBytes == null || redundancyInfoBytes.length < reduHeadLen) {
            return null;
        }

        return convertBytesToRedundancyInfo(redundancyInfoBytes);
    }

    /**
     * 清除硬件冗余信息
     */
    public void clearHwRedundancyInfo() {
        if (clearReduInfo()) {
            logger.info("clear redundancy info success");
        } else {
            logger.error("clear redundancy info failed");
        }
    }

    /**
     * 构造冗余信息
     */
    public List<RedundancyInfo> constructRedundancyInfo() {
        // Each port that is not a main port becomes one record, with both sender indexes fixed at
        // 0 and port numbers moved from 1-based to 0-based. For example, port 3 under main port 1
        // gives (0, 0, 0, 2).
        List<PortConfigInfo> portConfigList = mSystemInfo.getPortConfig();
        // No port configuration yields null, while a list holding only main ports yields an empty
        // list; saving treats both as nothing to write.
        if (portConfigList == null || portConfigList.size() == 0) {
            return null;
        }

        List<RedundancyInfo> redundancyInfoList = new ArrayList<>();
        for (PortConfigInfo portConfigInfo : portConfigList) {
            if (portConfigInfo.isMainPort) {
                continue;
            }
            RedundancyInfo redundancyInfo = new RedundancyInfo((byte) 0,
                    (byte) (portConfigInfo.belongMainPort - 1), (byte) 0, (byte) (portConfigInfo.portNO - 1));
            redundancyInfoList.add(redundancyInfo);
        }

        return redundancyInfoList;
    }

    /**
     * 将冗余信息转换成bytes
     */
    private byte[] convertRedundancyInfoToBytes(List<RedundancyInfo> redundancyInfoList) {
        if (redundancyInfoList == null || redundancyInfoList.size() == 0) {
            return null;
        }

        // Two records give 32 body bytes and a 42-byte array; the bytes of each slot that are not
        // written stay zero.
        int infoLen = redundancyInfoList.size() * 16;    // 每条记录是16个字节
        byte[] redundancyBytes = new byte[reduHeadLen + infoLen];

        // 标识头4个字节
        byte[] flagBytes = reduFlag.getBytes(Charset.forName("UTF-8"));
        System.arraycopy(flagBytes, 0, redundancyBytes, 0, flagBytes.length);
        // 冗余版本
        redundancyBytes[4] = (byte) reduVersion;
        redundancyBytes[5] = (byte) (reduVersion >> 8);

        // 长度
        redundancyBytes[8] = (byte) infoLen;
        redundancyBytes[9] = (byte) (infoLen >> 8);

        int startIndex = reduHeadLen;   // 除去头部

        // 赋值,每赋值一条，增加16个字节的偏移
        for (int i = 0, size = redundancyInfoList.size(); i < size; i++) {
            RedundancyInfo redundancyInfo = redundancyInfoList.get(i);
            redundancyBytes[startIndex + i * 16] = redundancyInfo.getMasterSenderIndex();
            redundancyBytes[startIndex + i * 16 + 4] = redundancyInfo.getMasterPortIndex();
            redundancyBytes[startIndex + i * 16 + 8] = redundancyInfo.getSlaveSenderIndex();
            redundancyBytes[startIndex + i * 16 + 12] = redundancyInfo.getSlavePortIndex();
        }

        // 计算校验值, 从长度字段开始计算, 存放在第6、7字节
        int result = calCRC(redundancyBytes, 8, redundancyBytes.length - 8);
        redundancyBytes[6] = (byte) result;
        redundancyBytes[7] = (byte) (result >> 8);

        return redundancyBytes;
    }

    /**
     * 将字节数组转换成redundancyInfo
     */
    private List<RedundancyInfo> convertBytesToRedundancyInfo(byte[] redundancyInfoBytes) {
        List<RedundancyInfo> redundancyInfoList = new ArrayList<>();

        // Recomputes the sum the writer used and compares it with bytes 6-7, which are widened to
        // an int with zero high bytes.
        int result = calCRC(redundancyInfoBytes, 8, redundancyInfoBytes.length - 8);
        byte[] checkBytes = new byte[4];
        checkBytes[0] = redundancyInfoBytes[6];
        checkBytes[1] = redundancyInfoBytes[7];
        checkBytes[2] = 0x0;
        checkBytes[3] = 0x0;
        int ret = BitConverter.bytesToInt(checkBytes, 0);
        if (ret != result) {
            logger.error("redundancy info data checkout failed");
            return null;
        }

        // The record count is the stored length divided by 16, with any remainder dropped; for
        // example, a length of 40 gives 2 records.
        byte[] sizeBytes = {redundancyInfoBytes[8], redundancyInfoBytes[9], 0, 0};
        int len = BitConverter.bytesToInt(sizeBytes, 0);
        len = len / 16;
        int startIndex = 10;
        for (int i = 0; i < len; i++) {
            RedundancyInfo info = new RedundancyInfo(redundancyInfoBytes[startIndex + i * 16],
                    redundancyInfoBytes[startIndex + i * 16 + 4], redundancyInfoBytes[startIndex + i * 16 + 8],
                    redundancyInfoBytes[startIndex + i * 16 + 12]);
            redundancyInfoList.add(info);
        }

        return redundancyInfoList;
    }

    /**
     * 读取冗余信息header
     */
    private byte[] readReduHeaderInfo() {
        // A missing service or any exception gives null, which the caller treats as no stored
        // data.
        if (mSenderCardApi != null) {
            try {
                return mSenderCardApi.getRedundancyInfoHeader(reduHeadLen);
            } catch (Exception e) {
                logger.error("readReduHeaderInfo: exception = {}", e.getMessage());
            }
        }
        return null;
    }

    /**
     * 读取冗余信息实体
     */
    private byte[] readReduInfo(int len) {
        if (mSenderCardApi != null) {
            try {
                return mSenderCardApi.getRedundancyInfo(len);
            } catch (Exception e) {
                logger.error("readReduInfo: exception = {}", e.getMessage());
            }
        }
        return null;
    }

    /**
     * 清除硬件冗余信息
     */
    private boolean clearReduInfo() {
        // Returns true only when the clear call completes without throwing; a missing service
        // counts as failure.
        if (mSenderCardApi != null) {
            try {
                mSenderCardApi.clearRedundancyInfoFlag();
                return true;
            } catch (Exception e) {
                logger.error("clearReduInfo: exception = {}", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Adds the bytes as signed values and keeps the low 16 bits. Bytes 0x20, 0x00, 0x01 sum to 33,
     * while a single 0xFF gives 0xFFFF because it adds -1. A range running past the array end
     * returns 0.
     */
    private int calCRC(byte[] data, int start, int len) {
        if (start + len > data.length) {
            return 0;
        }
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc += data[start + i];
        }
        crc = 0xffff & crc;

        return crc;
    }
}
