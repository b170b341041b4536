/*
 * Implements the receiver-card operations of IReceiverManager, turning each call into one or more
 * requests built with TPRequestEmitter. makeRdPacket takes a command id, an optional body, a
 * length and two index arguments, and syncRequest sends the request. Reads pass a null body and
 * the number of bytes wanted, often taken from Scanner, and attach a TPConverter whose convert
 * maps the reply bytes to the value getValue returns. Writes build their body with
 * ValueCollection, ParseUtils.patchData or a caller array. A few methods build on others:
 * fpgaVersionNum and mcuVersionNum trim version replies, getGlobalBrightness and getWorkStatus
 * call getGlobalBrightnessFromPort, and setRdParam replays a parameter file before calling
 * saveParamToFlash.
 */
package nova.android.hardwarelibrary.internal.impl;

import android.content.Context;
import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;

import nova.android.exceptioncomponent.NovaCheckException;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.hardwarelibrary.external.contract.TPConverter;
import nova.android.hardwarelibrary.internal.TPRequestEmitter;
import nova.android.hardwarelibrary.internal.TPUtils;
import nova.android.hwprocessorcomponent.external.bean.ValueCollection;
import nova.android.hwprocessorcomponent.external.contract.ParseUtils;
import nova.android.hwprocessorcomponent.external.contract.Scanner;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.FormatUtil;

public class ReceiverManagerImpl implements IReceiverManager {

    /***LOG***/
    private IBaseLogger mLogger = LoggerManager.getRunningLogger("ReceiverManagerImpl");

    public ReceiverManagerImpl() {
    }

    @Override
    public void init(Context context) {
    }

    /**
     * 设置接收卡屏幕宽高
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void sendRdWH(int moduleIndex, int portIndex, int width, int height) throws NovaThirdProtocolRequestException {
        // The body is width followed by height, each added as a two-byte field by ValueCollection,
        // so bwh.length passes a size of four bytes.
        byte[] bwh = new ValueCollection()
                .add(width, 2)
                .add(height, 2)
                .getBytes();

        // This is a write: the chain stops at syncRequest with no converter, so nothing is read
        // back. moduleIndex and portIndex are narrowed to byte and short, so values outside those
        // ranges wrap.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(33554455, bwh, bwh.length, (byte) moduleIndex, (short) portIndex)
                .syncRequest();
    }

    /**
     * 接收卡重新校准
     * @param portIndex
     * @param moduleIndex
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void sendReCalRdParams(int portIndex, int moduleIndex) throws NovaThirdProtocolRequestException {
        // One-byte body whose content is never set, so it stays at zero and only its length of 1
        // matters. It has the same shape as saveParamToFlash, with a different command id.
        byte[] btmp = new byte[1];
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(16777234, btmp, 1, (byte) portIndex, (short) moduleIndex)
                .syncRequest();
    }

    /**
     * 获取温感
     * @param portIndex
     * @param moduleIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public int getTempFromRd(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        // Returned when getValue yields null. The converter can only produce values from -127 to
        // 127 (255 * 0.5 truncates to 127), so -255 cannot be mistaken for a reading.
        Integer invalidFlag = -255;

        // Reads Scanner.getLength bytes of this command from one card. getMonitorDataFromRd reads
        // the same command id with a length chosen by the caller and returns the raw bytes.
        Integer value = TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeRdPacket(167772160,
                        null,
                        Scanner.getLength(167772160),
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        int realTem = 0;
                        // Bit 7 of the first byte marks a reading as present; without it the
                        // result stays 0. When it is set, bit 0 selects the sign and the second
                        // byte, read unsigned, holds the value in steps of 0.5. Example: bytes
                        // 0x81 and 0x15 give -(21 * 0.5) = -10.5, which the int cast truncates
                        // toward zero to -10; bytes 0x80 and 0x32 give 25.
                        if ((data[0] & 0x80) == 0x80) {
                            if((data[0] & 0x01) == 0x01) {
                                realTem = (int)((-(data[1] & 0xff)) * 0.5);
                            } else {
                                realTem = (int)((data[1] & 0xff)  * 0.5);
                            }
                        }
                        return realTem;
                    }
                })
                .getValue();

        if (value == null) {
            value = invalidFlag;
        }
        return value;
    }

    /**
     * 获取原始监控数据
     * @param moduleIndex
     * @param portIndex
     * @param dataLen
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getMonitorDataFromRd(byte moduleIndex, short portIndex, int dataLen) throws NovaThirdProtocolRequestException {
        // Uses the same command id as getTempFromRd, but the caller sets the reply length and the
        // identity converter returns the reply bytes unchanged.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(167772160,
                        null,
                        dataLen,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 获取组序
     * @param moduleIndex
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getGroupSwap(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        // Identity-converter read that returns the reply of Scanner.getLength bytes for this
        // command as is. getMdGroupSwap differs from this method only in its command id.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(33554615,
                        null,
                        Scanner.getLength(33554615),
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 获取智能模块组序
     * @param moduleIndex
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getMdGroupSwap(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        // Same pattern as getGroupSwap, with its own command id and a reply length again looked up
        // in Scanner.getLength.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(50333568,
                        null,
                        Scanner.getLength(50333568),
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();

    }

    /**
     * 获取接收卡配置参数
     * @param moduleIndex
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getRdParam(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        // The length comes from Scanner.getBlockLength rather than the getLength used by the other
        // reads. setGamma writes to this same command id with a body sized by getLength.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(33554432,
                        null,
                        Scanner.getBlockLength(33554432),
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 获取扫描芯片配置
     * @param moduleIndex
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getScanFlashParam(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        // The reply length is fixed at four bytes here instead of being looked up in Scanner.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(50339840,
                        null,
                        4,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 获取拓扑组长
     * @param moduleIndex
     * @param portIndex
     * @param dataLen
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getFlashTopology(byte moduleIndex, short portIndex, int dataLen) throws NovaThirdProtocolRequestException {
        // The caller supplies dataLen, so the reply size is whatever the caller asks for. The
        // bytes come back unconverted.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(50339856,
                        null,
                        dataLen,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 获取监控数据
     * @param moduleIndex
     * @param portIndex
     * @param dataLen
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getModuleMonitorData(byte moduleIndex, short portIndex, int dataLen) throws NovaThirdProtocolRequestException {
        // Same pattern with its own command id: caller-chosen length and raw reply bytes.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(167772170,
                        null,
                        dataLen,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 获取模组校正数据
     * @param moduleIndex
     * @param portIndex
     * @param dataLen
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] getModuleAlignment(byte moduleIndex, short portIndex, int dataLen) throws NovaThirdProtocolRequestException {
        // Caller-chosen length read of another fixed command id, returned through an identity
        // converter.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(50331648,
                        null,
                        dataLen,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    @Override
    public boolean isMonitorCardExit(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        // Reads one byte. The converter reports true only when that byte is exactly 0xFF, so any
        // other value, including 0xFE, reads as false.
        return TPRequestEmitter.create(new TPRequestEmitter<Boolean>())
                .makeRdPacket(167772192,
                        null,
                        1,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<Boolean>() {
                    @Override
                    public Boolean convert(byte[] data) {
                        return (data[0] & 0xFF) == 0xFF;
                    }
                })
                .getValue();
    }

    /**
     * 是否为智能模块
     * @param moduleIndex
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public boolean isSmartModule(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Boolean>())
                .makeRdPacket(33554675,
                        null,
                        1,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<Boolean>() {
                    @Override
                    public Boolean convert(byte[] data) {
                        // True only for the value 5. The byte is masked to the range 0-255 first,
                        // so the sign of the Java byte does not affect the comparison.
                        return (data[0] & 0xFF) == 5;
                    }
                })
                .getValue();
    }

    /**
     * 获取接收卡ic
     * @param moduleIndex
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public int getDriverType(byte moduleIndex, short portIndex) throws NovaThirdProtocolRequestException {
        // Reads one byte and hands it to ParseUtils.parseData for the integer result. The same
        // parser is used for screen mode, global brightness and the card id.
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeRdPacket(33554444,
                        null,
                        1,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        return ParseUtils.parseData(data);
                    }
                })
                .getValue();

    }

    @Override
    public byte[] getChipConfig(byte moduleIndex, short portIndex, int RD_CMD, int length) throws NovaThirdProtocolRequestException {
        // Generic read in which the caller picks both the command id and the reply length and gets
        // the bytes back unchanged. sendChipConfig is the write with the same caller-chosen
        // command id.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(RD_CMD,
                        null,
                        length,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 发送智能模块芯片参数数据
     * @param bdata
     * @param WR_CMD
     * @param moduleIndex
     * @param portIndex
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void sendChipConfig(byte moduleIndex, short portIndex, int WR_CMD, byte[] bdata) throws NovaThirdProtocolRequestException {
        // The whole array is sent and its length is taken from bdata.length, so bdata must not be
        // null. sendRamTable, sendGain and sendDetect below have the same shape, each with its own
        // payload argument.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                    .makeRdPacket(WR_CMD, bdata, bdata.length, moduleIndex, portIndex)
                    .syncRequest();
    }

    /**
     * Same write pattern as sendChipConfig: WR_CMD selects the command and the full lut_data array
     * is the body.
     */
    @Override
    public void sendRamTable(byte moduleIndex, short portIndex, int WR_CMD, byte[] lut_data) throws NovaThirdProtocolRequestException {
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(WR_CMD, lut_data, lut_data.length, moduleIndex, portIndex)
                .syncRequest();
    }

    /**
     * Same write pattern: WR_CMD selects the command and the full ggp_data array is sent, so
     * ggp_data must not be null.
     */
    @Override
    public void sendGain(byte moduleIndex, short portIndex, int WR_CMD, byte[] ggp_data) throws NovaThirdProtocolRequestException {
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(WR_CMD, ggp_data, ggp_data.length, moduleIndex, portIndex)
                .syncRequest();
    }

    /**
     * Same write pattern with debug_data as the body; its length is read before the request, so a
     * null array fails at once.
     */
    @Override
    public void sendDetect(byte moduleIndex, short portIndex, int WR_CMD, byte[] debug_data) throws NovaThirdProtocolRequestException {
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(WR_CMD, debug_data, debug_data.length, moduleIndex, portIndex)
                .syncRequest();
    }

    @Override
    public byte[] getDetectData(byte moduleIndex, short portIndex, int length) throws NovaThirdProtocolRequestException {
        // Reads a fixed command id with a caller-chosen length, unlike sendDetect, whose command
        // id comes from the caller.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(184549376,
                        null,
                        length,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    @Override
    public byte[] getIrCabientConfig(byte moduleIndex, short portIndex, int length) throws NovaThirdProtocolRequestException {
        // Another fixed-command read with a caller-chosen length, returning the reply bytes
        // unchanged.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(50348032,
                        null,
                        length,
                        moduleIndex,
                        portIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 接收卡系列参数恢复
     * @param filePath
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void setRdParam(String filePath) throws NovaCheckException, NovaThirdProtocolRequestException, NovaTimeoutException {
        // The header check runs before the file is opened. A failed check throws
        // NovaCheckException and nothing is sent.
        if (!TPUtils.checkReceiverFileHeader(filePath)) {
            throw new NovaCheckException("check receiver file header is invalid");
        }

        RandomAccessFile randomAccessFile = null;
        try {
            // The file is opened read-only. The finally block closes it on every path and ignores
            // any IOException from close.
            randomAccessFile = new RandomAccessFile(filePath, "r");
            byte[] bparam = new byte[32];
            // Records start at offset 64; the bytes before it are never sent.
            randomAccessFile.seek(64);
            // Each record is a 32-byte header followed by its payload. The loop ends when read
            // returns -1 at end of file.
            while (randomAccessFile.read(bparam, 0, 32) != -1) {
                // The header fields are little-endian: bytes 4-5 give the index field, 6-9 the
                // command id, 10-13 the payload length, and 14-15 a delay in milliseconds.
                // Example: bytes 10-13 of 0x20 0x00 0x00 0x00 give len 32, and bytes 14-15 of 0xE8
                // 0x03 give a delay of 0x03E8 = 1000 ms.
                int moduleIndex = ((bparam[5] & 0xff) << 8) + (bparam[4] & 0xff);
                int cmd_id      = ((bparam[9] & 0xff) << 24)  + ((bparam[8] & 0xff) << 16) + ((bparam[7] & 0xff) << 8) + (bparam[6] & 0xff);
                int len         = ((bparam[13] & 0xff) << 24) + ((bparam[12] & 0xff) << 16)+ ((bparam[11] & 0xff) << 8)+ (bparam[10] & 0xff);
                int delay       = ((bparam[15] & 0xff) << 8)+ (bparam[14] & 0xff);
                // Rejects a negative length (a byte 13 with its top bit set makes the sum
                // negative) and any length longer than the bytes left after the header, so new
                // byte[len] never receives a bad size from the file. The NovaCheckException is not
                // caught below, so the file is still closed but saveParamToFlash is skipped.
                if (len < 0 || len > randomAccessFile.length() - randomAccessFile.getFilePointer()) {
                    throw new NovaCheckException("receiver file data length is invalid");
                }
                byte[] bdata    = new byte[len];
                // The payload is read even when it is not sent, which keeps the file pointer
                // positioned on the next record header.
                if (randomAccessFile.read(bdata, 0, len) != -1) {
                    // Only records whose index field is 1 are sent; all others are skipped. A sent
                    // record carries its own command id and length, with -1 for both index
                    // arguments.
                    if (moduleIndex == 1) {
                        TPRequestEmitter.create(new TPRequestEmitter<>())
                                .makeRdPacket(cmd_id, bdata, len, (byte) -1, (short) -1)
                                .syncRequest();
                    }
                }
                // Sleeps after every record, whether it was sent or skipped, for the record's own
                // delay; a delay of 0 returns at once.
                Thread.sleep(delay);
            }
            // Reached only when the whole file was replayed without an IOException or an
            // interruption. Either failure is logged in the catch below, this step is skipped, and
            // the method returns normally.
            saveParamToFlash();
        } catch (IOException | InterruptedException e) {
            mLogger.error("setRdParam: ", e);
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void saveParamToFlash() throws NovaThirdProtocolRequestException {
        byte[] btmp = new byte[1];
        // Sends a fixed one-byte zero body with -1 for both index arguments. setRdParam calls this
        // method after replaying a file.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(16777233, btmp, 1, (byte) -1, (short) -1)
                .syncRequest();
    }

    /**
     * 盒子亮度校准
     * @param portIndex
     * @param bcalData
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void sendRevisePrepareInfo(byte portIndex, byte[] bcalData) throws NovaThirdProtocolRequestException {
        // Here the port index fills the byte argument and -1 fills the short one. The caller's
        // calibration array is sent whole as the body.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(16777333, bcalData, bcalData.length, portIndex, (short) -1)
                .syncRequest();
    }

    @Override
    public void sendReviseReadInfo(byte portIndex, byte[] writeInfo) throws NovaThirdProtocolRequestException {
        // Same shape as sendRevisePrepareInfo, with another command id and the caller's writeInfo
        // array as the body.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(16777236, writeInfo, writeInfo.length, portIndex, (short) -1)
                .syncRequest();
    }

    @Override
    public void sendReviseBlankScreenInfo(byte portIndex, byte[] writeInfo)
            throws NovaThirdProtocolRequestException
    {
        // Uses the same command id as setScreenMode and getScreenMode, but sends the caller's
        // bytes to one port rather than a patched integer to index -1.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(33554688, writeInfo, writeInfo.length, portIndex, (short) -1)
                .syncRequest();
    }

    /**
     * 设置LED屏类型
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void setScreenMode(int screenMode)
            throws NovaThirdProtocolRequestException {
        // ParseUtils.patchData packs screenMode into a body sized by Scanner.getLength for this
        // command. This is the same length getScreenMode reads back, so the write and the read use
        // the same field width.
        byte[] rightBody = ParseUtils.patchData(screenMode, Scanner.getLength(33554688));

        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(33554688, rightBody, rightBody.length, (byte) -1, (short) -1)
                .syncRequest();
    }

    @Override
    public int getScreenMode(int portCount)
            throws NovaTimeoutException {
        // -1 also means that no port answered. It stays -1 if portCount is 0 or every port fails,
        // and the check below then throws NovaTimeoutException; a reply that parses to -1 takes
        // the same path.
        int screenMode = -1;
        // Ports are tried in order from 0, each with 0 as the short index, and the first one that
        // answers supplies the result. A failing port is logged with its index and the next one is
        // tried.
        for(int i = 0; i < portCount; i++) {
            try {
                screenMode = TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                        .makeRdPacket(33554688,
                                null,
                                Scanner.getLength(33554688),
                                (byte) i,
                                (short) 0
                        )
                        .syncRequest()
                        .converter(new TPConverter<Integer>() {
                            @Override
                            public Integer convert(byte[] data) {
                                return ParseUtils.parseData(data);
                            }
                        })
                        .getValue();
                break;
            } catch (NovaException e) {
                mLogger.error("getScreenMode: portIndex = {}, error: {}", i, e.getMessage());
                continue;
            }
        }

        if(screenMode == -1) {
            throw new NovaTimeoutException("get screen mode failed");
        }

        return screenMode;
    }

    /**
     * 设置gamma值
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void setGamma(float gamma) throws NovaThirdProtocolRequestException {
        // Gamma is scaled by ten and truncated by the int cast, so 2.5 becomes 25. The body is
        // sized by Scanner.getLength for the same command that getRdParam reads as a block.
        byte[] rightBody = ParseUtils.patchData((int) (gamma * 10.0f), Scanner.getLength(33554432));

        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(33554432, rightBody, rightBody.length, (byte) -1, (short) -1)
                .syncRequest();
    }

    /**
     * 设置RGB亮度值
     * @param redValue
     * @param greenValue
     * @param blueValue
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void setRGBBrightness(byte redValue, byte greenValue, byte blueValue) throws NovaThirdProtocolRequestException {
        // The body is red, green and blue in that order, one byte each, so the length passed is
        // always 3.
        byte[] rightBody = { redValue, greenValue, blueValue };

        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(33554434, rightBody, 3, (byte) -1, (short) -1)
                .syncRequest();
    }

    @Override
    public byte[] getRGBBrightness(final int portIndex) throws NovaThirdProtocolRequestException {
        // Reads three bytes from the given port with 0 as the short index and returns the array as
        // received.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(33554434, null, 3, (byte) portIndex, (short) 0)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    /**
     * 屏亮度设置
     * @param brightness
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public void setGlobalBrightness(int brightness) throws NovaThirdProtocolRequestException {
        // Sized to the field length of GLOBAL_BRIGHTNESS, the command getGlobalBrightnessFromPort
        // reads back.
        byte[] rightBody = ParseUtils.patchData(brightness, Scanner.getLength(Scanner.RU.GLOBAL_BRIGHTNESS));

        // Same write pattern, with -1 for both index arguments. getValue is called with no
        // converter attached, and its result is discarded.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(Scanner.RU.GLOBAL_BRIGHTNESS, rightBody, rightBody.length, (byte) -1, (short) -1)
                .syncRequest()
                .getValue();
    }

    @Override
    public int getGlobalBrightnessFromPort(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        // The port index is narrowed to a byte and passed first, with the module index second. The
        // reply, Scanner.getLength bytes for GLOBAL_BRIGHTNESS, is turned into an int by
        // ParseUtils.parseData.
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeRdPacket(Scanner.RU.GLOBAL_BRIGHTNESS,
                        null,
                        Scanner.getLength(Scanner.RU.GLOBAL_BRIGHTNESS),
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        return ParseUtils.parseData(data);
                    }
                })
                .getValue();
    }

    /**
     * 屏亮度获取
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public int getGlobalBrightness(int portCount) throws NovaThirdProtocolRequestException {
        // Stays -1 when portCount is zero or negative or when every port fails, and the check
        // below then throws NovaThirdProtocolRequestException. A brightness reading of -1 takes
        // the same path.
        int globalBright = -1;
        // Tries ports 0, 1, 2 and so on with module 0 and stops at the first that answers. A
        // NovaException from one port is logged with that port's index and the loop moves on; the
        // byte counter matches the byte port index the request takes.
        for(byte i = 0; i < portCount; i++) {
            try {
                globalBright = getGlobalBrightnessFromPort(i, (short) 0);
                break;
            } catch (NovaException e) {
                mLogger.error("getGlobalBrightness: portIndex: {}, error: {}", i, e.getMessage());
                continue;
            }
        }

        if(globalBright == -1) {
            throw new NovaThirdProtocolRequestException("get brightness failed");
        }

        return globalBright;
    }

    /**
     * 指定端口工作状态获取
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public Pair<Integer, Boolean> getWorkStatus(int portIndex, short moduleIndex)
            throws NovaThirdProtocolRequestException {
        // Uses a brightness read as a reachability probe. The value is thrown away, success
        // returns (portIndex, true), and any failure leaves as an exception, so the flag in the
        // returned pair is never false.
        getGlobalBrightnessFromPort(portIndex, moduleIndex);
        return new Pair<>(portIndex, true);
    }

    /**
     * 获取接收卡的状态: 正常于异常
     * @param portIndex
     * @param moduleIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public Pair<Integer, Boolean> getPsuStatus(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        // Reads one byte of the same command that getVoltage reads, from the given port and
        // module.
        boolean psuStatus = TPRequestEmitter.create(new TPRequestEmitter<Boolean>())
                .makeRdPacket(167772163,
                        null,
                        1,
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<Boolean>() {
                    @Override
                    public Boolean convert(byte[] data) {
                        // True when bit 7 of the byte is set. Values 0x80 through 0xFF give true,
                        // and 0x00 through 0x7F give false.
                        return (((data[0] & 0xFF) >> 7) == 1);
                    }
                })
                .getValue();

        return new Pair<>(portIndex, psuStatus);
    }

    @Override
    public Pair<Integer, Float> getVoltage(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        final float invalidFlag = -255.0f;
        // The converter's result is unboxed into a float and paired with the port index.
        float voltage = TPRequestEmitter.create(new TPRequestEmitter<Float>())
                .makeRdPacket(167772163,
                        null,
                        1,
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<Float>() {
                    @Override
                    public Float convert(byte[] data) {
                        // Bit 7 set means a reading is present: the low seven bits times 0.1 are
                        // passed to FormatUtil.formatFloat with 1 as its first argument. Example:
                        // 0xB2 has low bits 0x32 = 50, giving 0.1 * 50 = 5.0. With bit 7 clear the
                        // result is invalidFlag, -255.0f; this is the same bit that getPsuStatus
                        // reports.
                        return  (((data[0] & 0x80) == 0x80) ? FormatUtil.formatFloat(1, (0.1f * (data[0] & 0x7f))) : invalidFlag);
                    }
                })
                .getValue();
        return new Pair<>(portIndex, voltage);
    }

    /**
     * 获取FPGA版本
     * @param portIndex
     * @param moduleIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public Pair<Integer, byte[]> fpgaVersion(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        // Reads a fixed 256-byte reply and pairs it with the port index. fpgaVersionNum keeps only
        // the first four bytes of it.
        byte[] version = TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(134217728,
                        null,
                        256,
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();

        return new Pair<>(portIndex, version);
    }

    /**
     * 获取MCU版本
     * @param portIndex
     * @param moduleIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public Pair<Integer, byte[]> mcuVersion(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        // Same as fpgaVersion with its own command id: a fixed 256-byte reply, of which
        // mcuVersionNum keeps the first four bytes.
        byte[] version = TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(150994944,
                        null,
                        256,
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();

        return new Pair<>(portIndex, version);
    }

    @Override
    public byte[] fpgaVersionNum(byte portIndex, short connectIndex) throws NovaThirdProtocolRequestException {
        byte[] version = fpgaVersion(portIndex, connectIndex).second;
        // Arrays.copyOf keeps the first four bytes and pads with zeros if the reply is shorter,
        // while a null reply stays null. The byte port index widens to int for the call to
        // fpgaVersion.
        return version == null ? null : java.util.Arrays.copyOf(version, 4);
    }

    @Override
    public byte[] mcuVersionNum(byte portIndex, short connectIndex) throws NovaThirdProtocolRequestException {
        byte[] version = mcuVersion(portIndex, connectIndex).second;
        // Applies the same four-byte trimming and null handling as fpgaVersionNum to the
        // mcuVersion reply.
        return version == null ? null : java.util.Arrays.copyOf(version, 4);
    }

    @Override
    public byte[] readCustomData(byte portIndex, short connectIndex, int address, int length)
            throws NovaThirdProtocolRequestException {
        // Generic read in which the caller's address is used directly as the command id and length
        // as the reply size.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(address, null, length, portIndex, connectIndex)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();
    }

    @Override
    public void sendCommonMessageWithoutLock(byte portIndex, short connectIndex, int address, byte[] data, int length)
            throws NovaThirdProtocolRequestException {
        // The caller supplies length separately from data, so it is sent as given rather than
        // taken from data.length.
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeRdPacket(address, data, length, portIndex, connectIndex)
                .syncRequest();
    }

    /**
     * 获取FPGA应用信息
     * @param portIndex
     * @param moduleIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public byte[] fpgaApplicationInfo(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        // Reads a fixed 248 bytes from the given port, always with 0 as the short index argument.
        byte[] fpgaApplicationInfo = TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeRdPacket(134217736,
                        null,
                        248,
                        (byte) portIndex,
                        (short) 0
                )
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] data) {
                        return data;
                    }
                })
                .getValue();

        return fpgaApplicationInfo;
    }

    /**
     * 获取接收卡ID
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public int modleId(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        // Uses command id 0 with a two-byte reply, parsed into an int by ParseUtils.parseData.
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeRdPacket(0,
                        null,
                        2,
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        return ParseUtils.parseData(data);
                    }
                })
                .getValue();

    }

    /**
     * 获取接收卡更改输出方式
     * @param portIndex
     * @return
     * @throws NovaThirdProtocolRequestException
     */
    @Override
    public int outputMethod(int portIndex, short moduleIndex) throws NovaThirdProtocolRequestException {
        // First of two reads from the same port and module; only the upper four bits of its byte
        // are kept.
        int outputType = TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeRdPacket(167772189,
                        null,
                        1,
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        // Keeps only the upper four bits of the byte, shifted down to 0-15.
                        return (data[0] & 0xf0) >> 4;
                    }
                })
                .getValue();

        // Second read. It is made even when outputType already decides the result and this value
        // goes unused.
        int absOutput = TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeRdPacket(167772190,
                        null,
                        1,
                        (byte) portIndex,
                        moduleIndex
                )
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        return ParseUtils.parseData(data);
                    }
                })
                .getValue();

        // outputType 1 gives 4, 2 gives 3, and any other value falls back to the second read.
        // Example: a first byte of 0x2A has upper bits 2, so the method returns 3 whatever
        // absOutput holds.
        int method = absOutput;
        if (outputType == 1) {
            method = 4;
        } else if (outputType == 2) {
            method = 3;
        }
        return  method;
    }

    @Override
    public void setResolutionWidth(int portIndex, short moduleIndex, int width) throws NovaThirdProtocolRequestException {
        // The width becomes a two-byte body through ValueCollection.add(width, 2).
        byte[] bwaidth = new ValueCollection()
                .add(width, 2)
                .getBytes();

        // Sent with 0 for both index arguments. setResolutionHeight sends the height the same way
        // under its own command id.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(-251658240, bwaidth, bwaidth.length, (byte) 0, (short) 0)
                .syncRequest();
    }

    @Override
    public void setResolutionHeight(int portIndex, short moduleIndex, int height) throws NovaThirdProtocolRequestException {
        byte[] bwaidth = new ValueCollection()
                .add(height, 2)
                .getBytes();

        // Same two-byte body and zero index arguments as setResolutionWidth, with the height
        // command id.
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeRdPacket(-251658238, bwaidth, bwaidth.length, (byte) 0, (short) 0)
                .syncRequest();

    }

}
