/*
 * Reads and writes registers of a sending card over a request channel: each method picks a fixed
 * or port-derived address, builds a payload (or null for a read) and hands it to a fresh
 * TPRequestEmitter. Writes chain create, makeSdPacket (or makeRdPacket) and syncRequest. Reads
 * also attach a TPConverter that turns the reply bytes into an int, an AuTime or the raw array,
 * and return getValue. The class keeps no fields, so instances share no state and init need not
 * run first. Request failures reach the caller as the declared NovaThirdProtocolRequestException,
 * as nothing here catches them.
 */
package nova.android.hardwarelibrary.internal.impl;

import android.content.Context;
import android.graphics.Point;

import java.util.Calendar;
import java.util.Map;

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.hardwarelibrary.external.bean.AuTime;
import nova.android.hardwarelibrary.external.contract.TPConverter;
import nova.android.hardwarelibrary.internal.TPRequestEmitter;
import nova.android.hardwarelibrary.internal.TPUtils;
import nova.android.hwprocessorcomponent.external.bean.ValueCollection;
import nova.android.hwprocessorcomponent.external.contract.ParseUtils;
import nova.android.hwprocessorcomponent.external.contract.Sender;

/**
 * Each call builds exactly one request; nothing is cached, retried or caught here.
 */
public class SenderManagerImpl implements ISenderManager {

    /**
     * Ignores the context; no method below depends on this having run.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Writes at the same address getOffsetX reads, with a width taken from Sender.getLength, and
     * patchData spreads the int over that many bytes.
     */
    @Override
    public void setOffsetX(int offsetX) throws NovaThirdProtocolRequestException {
        byte[] sdValue = ParseUtils.patchData(offsetX, Sender.getLength(33554472));
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554472, sdValue, sdValue.length)
                .syncRequest();
    }

    /**
     * The Y address is two above the X address used by setOffsetX.
     */
    @Override
    public void setOffsetY(int offsetY) throws NovaThirdProtocolRequestException {
        byte[] sdValue = ParseUtils.patchData(offsetY, Sender.getLength(33554474));
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554474, sdValue, sdValue.length)
                .syncRequest();
    }

    /**
     * A read passes null data and the number of bytes wanted; parseData is the read-side
     * counterpart of patchData in setOffsetX. The Integer from getValue is unboxed to int, so a
     * null result throws NullPointerException, unlike getAuthorizationTime, which substitutes an
     * INVALID value.
     */
    @Override
    public int getOffsetX() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554472, null, Sender.getLength(33554472))
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    @Override
    public int getOffsetY() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554474, null, Sender.getLength(33554474))
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    /**
     * The write starts at the address getDviWidth reads, and getDviHeight reads two above it, so
     * the length of the packetDviData payload decides how many fields after the width are
     * overwritten.
     */
    @Override
    public void setWH(int w, int h) throws NovaThirdProtocolRequestException {
        byte[] dviData = TPUtils.packetDviData(w, h);
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554468, dviData, dviData.length)
                .syncRequest();
    }

    @Override
    public int getDviWidth() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554468, null, Sender.getLength(33554468))
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    /**
     * Height sits two addresses above width, and its read length also comes from Sender.getLength.
     */
    @Override
    public int getDviHeight() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554470, null, Sender.getLength(33554470))
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    /**
     * Reads a single byte with a fixed length instead of Sender.getLength.
     */
    @Override
    public int getDviSignal() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554455, null, 1)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    /**
     * Resolution width and height are fixed two-byte reads at addresses two apart.
     */
    @Override
    public int getResolutionWidth() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554502, null, 2)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    @Override
    public int getResolutionHeight() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554504, null, 2)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    /**
     * Maps the reply's first four bytes to AuTime: either an unlimited authorization or a year,
     * month, day and hour.
     */
    @Override
    public AuTime getAuthorizationTime() throws NovaThirdProtocolRequestException {
        AuTime auTime = TPRequestEmitter.create(new TPRequestEmitter<AuTime>())
                .makeSdPacket(150994944, null, Sender.getLength(150994944))
                .syncRequest()
                .converter(new TPConverter<AuTime>() {
                    @Override
                    public AuTime convert(byte[] bytes) {
                        AuTime auTime = new AuTime();

                        // A reply shorter than four bytes leaves the AuTime as its constructor
                        // made it, with no type set here. Because && binds tighter than ||, the
                        // test below means all four bytes are 0xFF or all four are 0x00; a mix
                        // such as FF FF 00 00 takes the dated branch.
                        if (bytes.length >= 4) {
                            // All 0xFF or all 0x00 means the authorization never expires
                            if ((bytes[0] == (byte) 0xff) && (bytes[1] == (byte) 0xff)
                                    && (bytes[2] == (byte) 0xff) && (bytes[3] == (byte) 0xff)
                                    || (bytes[0] == (byte) 0x00) && (bytes[1] == (byte) 0x00)
                                    && (bytes[2] == (byte) 0x00) && (bytes[3] == (byte) 0x00)) {
                                auTime.authorType = AuTime.AuthorType.FOREVER;
                            } else {
                                // Each byte is decoded on its own with bcdToInt, the read-side
                                // partner of intToBcd in setHwTime. The year byte is an offset
                                // from 2000, so a decoded 15 becomes 2015.
                                auTime.authorType = AuTime.AuthorType.TIMMING;
                                auTime.year = ParseUtils.bcdToInt(bytes[0]) + 2000;
                                auTime.month = ParseUtils.bcdToInt(bytes[1]);
                                auTime.day = ParseUtils.bcdToInt(bytes[2]);
                                auTime.hour = ParseUtils.bcdToInt(bytes[3]);
                            }
                        }

                        return auTime;
                    }
                })
                .getValue();

        // When getValue yields null, the caller receives an AuTime marked INVALID instead of null.
        if (auTime == null) {
            auTime = new AuTime();
            auTime.authorType = AuTime.AuthorType.INVALID;
        }

        return auTime;
    }

    /**
     * Uses an RD packet rather than SD. The one-byte payload 0x05 and both -1 arguments are passed
     * unchanged, and screenDecrypt differs only by an address one higher.
     */
    @Override
    public void screenEncrypt() throws NovaThirdProtocolRequestException {
        byte[] rd = new byte[]{0x05};

        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeRdPacket(16777218, rd, rd.length, (byte) -1, (short) -1)
                .syncRequest();
    }

    @Override
    public void screenDecrypt() throws NovaThirdProtocolRequestException {
        byte[] rd = new byte[]{0x05};

        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeRdPacket(16777219, rd, rd.length, (byte) -1, (short) -1)
                .syncRequest();
    }

    /**
     * This getter and setDviOriginState share one address and a one-byte width.
     */
    @Override
    public int getDviOriginState() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554440, null, 1)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    /**
     * ValueParam(value, 1) formats the value into one byte, the width getDviOriginState reads
     * back.
     */
    @Override
    public void setDviOriginState(int value) throws NovaThirdProtocolRequestException {
        byte[] sd = new ValueCollection.ValueParam(value, 1).formatToBytes();
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554440, sd, sd.length)
                .syncRequest();
    }

    /**
     * Stamps the device with the current local time from Calendar.getInstance, which uses the
     * default time zone.
     */
    @Override
    public void setHwTime() throws NovaThirdProtocolRequestException {
        // The buffer length comes from Sender.getLength. Six fields are filled below, so a length
        // under six throws ArrayIndexOutOfBoundsException, and any extra bytes stay zero.
        int count = Sender.getLength(33554449);
        byte[] sd = new byte[count];

        Calendar calendar = Calendar.getInstance();
        // Subtracting 2000 mirrors the + 2000 applied when getAuthorizationTime decodes its year
        // byte.
        sd[0] = ParseUtils.intToBcd(calendar.get(Calendar.YEAR) - 2000);
        // Calendar.MONTH counts from 0, so January is sent as 1.
        sd[1] = ParseUtils.intToBcd(calendar.get(Calendar.MONTH) + 1);
        sd[2] = ParseUtils.intToBcd(calendar.get(Calendar.DATE));
        // HOUR_OF_DAY is the 24-hour clock, so a time of 14:05:09 sends 14, 5 and 9 in bytes 3 to
        // 5.
        sd[3] = ParseUtils.intToBcd(calendar.get(Calendar.HOUR_OF_DAY));
        sd[4] = ParseUtils.intToBcd(calendar.get(Calendar.MINUTE));
        sd[5] = ParseUtils.intToBcd(calendar.get(Calendar.SECOND));

        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554449, sd, count)
                .syncRequest();
    }

    /**
     * Packs the flag as a single byte through ValueCollection.
     */
    @Override
    public void sendComplexScreenFlag(int value) throws NovaThirdProtocolRequestException {
        byte[] data = new ValueCollection().add(value, 1).getBytes();
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554506, data, data.length)
                .syncRequest();
    }

    /**
     * Uses the same one-byte packing as sendComplexScreenFlag, at a separate address.
     */
    @Override
    public void sendVirtualMode(int mode) throws NovaThirdProtocolRequestException {
        byte[] data = new ValueCollection().add(mode, 1).getBytes();
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(51380480, data, data.length)
                .syncRequest();
    }

    /**
     * Writes a makeDviData payload at the same address as setWH, so the two methods overwrite the
     * same range with differently built data.
     */
    @Override
    public void sendDviInfo(int w, int h, int hz, int signalStatus) throws NovaThirdProtocolRequestException {
        byte[] dviData = TPUtils.makeDviData(w, h, hz, signalStatus);
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554468, dviData, dviData.length)
                .syncRequest();
    }

    /**
     * Packs the width in two bytes, at the address two above the Y offset.
     */
    @Override
    public void sendRealDviWidth(int w) throws NovaThirdProtocolRequestException {
        byte[] data = new ValueCollection().add(w, 2).getBytes();
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554476, data, data.length)
                .syncRequest();
    }

    /**
     * The port number only selects the address, with a nine-address stride per port: port 0 writes
     * at 33554512 and port 2 at 33554530. The geometry values go into the payload built by
     * makePortData.
     */
    @Override
    public void sendPortInfo(int port, int rx, int ry, int rw, int rh, int sw) throws NovaThirdProtocolRequestException {
        byte[] sendData = TPUtils.makePortData(rx, ry, rw, rh, sw);
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(port * 9 + 33554512, sendData, sendData.length)
                .syncRequest();
    }

    /**
     * Ports are 32 addresses apart here, so port 1 writes at 51380256.
     */
    @Override
    public void sendRdNumberOfPort(int port, int portNum) throws NovaThirdProtocolRequestException {
        byte[] RdNumberOfPortData = TPUtils.makeRdNumberOfPortData(portNum);
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(port * 32 + 51380224, RdNumberOfPortData, RdNumberOfPortData.length)
                .syncRequest();
    }

    /**
     * Each port owns a 4096-address block, so port 3 writes at 50343936. makeRdAlignmentOfPortData
     * serializes the map, and its output length decides the payload length.
     */
    @Override
    public void sendRdAlignmentOfPort(int port, Map<Integer, Point> posMap) throws NovaThirdProtocolRequestException {
        byte[] RdAlignmentOfPortData = TPUtils.makeRdAlignmentOfPortData(posMap);
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(port * 4096 + 50331648, RdAlignmentOfPortData, RdAlignmentOfPortData.length)
                .syncRequest();
    }

    /**
     * Sends a two-byte big-endian length followed by the name's bytes from getBytes, which uses
     * the platform default charset. A null name throws NullPointerException there.
     */
    @Override
    public void setDeviceName(String name) throws NovaThirdProtocolRequestException {
        byte[] data = name.getBytes();
        byte[] sendData = new byte[data.length + 2];
        // "abc" gives 00 03 61 62 63, and a 300-byte name starts 01 2C. A length past 65535 keeps
        // only its low 16 bits in the prefix, while all bytes are still copied.
        sendData[0] = (byte) ((data.length >> 8) & 0xFF);
        sendData[1] = (byte) (data.length & 0xFF);
        System.arraycopy(data, 0, sendData, 2, data.length);

        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(335544336, sendData, sendData.length)
                .syncRequest();
    }

    /**
     * Reads eight raw bytes from the address setMasterSlave writes and returns them unparsed,
     * leaving decoding to the caller.
     */
    @Override
    public byte[] getRedundancyStatus() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(33554456, null, 8)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] bytes) {
                        return bytes;
                    }
                })
                .getValue();
    }

    /**
     * Sends the caller's array unchanged, and its length decides how much is written.
     */
    @Override
    public void setMasterSlave(byte[] data) throws NovaThirdProtocolRequestException {
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554456, data, data.length)
                .syncRequest();
    }

    /**
     * Reads the head of the area setSoftSpace writes at the same address, with a length taken from
     * Sender.getLength.
     */
    @Override
    public byte[] getSoftSpaceHead() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(83886080, null, Sender.getLength(83886080))
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] bytes) {
                        return bytes;
                    }
                })
                .getValue();
    }

    /**
     * Reads length raw bytes from 512 above the soft-space head; getFileInfoCompressData reads
     * from 1024 above it.
     */
    @Override
    public byte[] getNoCompressData(int length) throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(83886592, null, length)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] bytes) {
                        return bytes;
                    }
                })
                .getValue();
    }

    @Override
    public byte[] getFileInfoCompressData(int length) throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(83887104, null, length)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] bytes) {
                        return bytes;
                    }
                })
                .getValue();
    }

    /**
     * Both the address and the length come from the caller, so this reads any address with no
     * check.
     */
    @Override
    public byte[] getFileCompressData(int address, int length) throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(address, null, length)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] bytes) {
                        return bytes;
                    }
                })
                .getValue();
    }

    @Override
    public void setSoftSpace(byte[] data) throws NovaThirdProtocolRequestException {
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(83886080, data, data.length)
                .syncRequest();
    }

    /**
     * Four methods share this address: setRedundancyInfo writes the block, the two getters read
     * length bytes from its start, and clearRedundancyInfoFlag overwrites its first four bytes.
     */
    @Override
    public void setRedundancyInfo(byte[] data) throws NovaThirdProtocolRequestException {
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(84299776, data, data.length)
                .syncRequest();
    }

    /**
     * Identical in code to getRedundancyInfo; only the length the caller passes separates a header
     * read from a full read.
     */
    @Override
    public byte[] getRedundancyInfoHeader(int length) throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(84299776, null, length)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] bytes) {
                        return bytes;
                    }
                })
                .getValue();
    }

    @Override
    public byte[] getRedundancyInfo(int length) throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(84299776, null, length)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] bytes) {
                        return bytes;
                    }
                })
                .getValue();
    }

    @Override
    public void clearRedundancyInfoFlag() throws NovaThirdProtocolRequestException {
        // Bytes after the fourth keep whatever setRedundancyInfo last wrote there.
        byte[] data = new byte[]{(byte) 00, (byte) 00, (byte) 00, (byte) 00};
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(84299776, data, data.length)
                .syncRequest();
    }

    @Override
    public void setScreenConfigFlag() throws NovaThirdProtocolRequestException {
        // A fixed two-byte payload, sent unchanged.
        byte[] sendData = new byte[]{(byte) 0x55, (byte) 0x00};
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(34603008, sendData, sendData.length)
                .syncRequest();
    }

    /**
     * The cast keeps the low eight bits, so 257 is sent as 1. setVideoScale and setAudio send
     * their single byte the same way.
     */
    @Override
    public void dviSelect(int location) throws NovaThirdProtocolRequestException {
        byte[] value = new byte[1];
        value[0] = (byte) location;
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554467, value, value.length)
                .syncRequest();
    }

    @Override
    public void setVideoScale(int value) throws NovaThirdProtocolRequestException {
        byte[] sendData = new byte[1];
        sendData[0] = (byte) value;
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554549, sendData, sendData.length)
                .syncRequest();
    }

    /**
     * No file of the tree names the scaler's registers; they are kept in the special area after
     * the port link states: the four values at 0x02000130, the switch at 0x02000138.
     */
    @Override
    public void setScaleParam(int width, int height, int xRatio, int yRatio) throws NovaThirdProtocolRequestException {
        // patchData packs each value into two bytes, copied side by side: width at 0-1, height at
        // 2-3, xRatio at 4-5 and yRatio at 6-7. If patchData returns fewer than two bytes,
        // arraycopy throws.
        byte[] sendData = new byte[8];
        int[] values = {width, height, xRatio, yRatio};
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ParseUtils.patchData(values[i], 2), 0, sendData, i * 2, 2);
        }
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554736, sendData, sendData.length)
                .syncRequest();
    }

    @Override
    public void setScaleEnable(int byPass, int vLut, int hLut) throws NovaThirdProtocolRequestException {
        // Three single bytes in the order byPass, vLut, hLut, each cut to its low eight bits.
        byte[] sendData = new byte[]{(byte) byPass, (byte) vLut, (byte) hLut};
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554744, sendData, sendData.length)
                .syncRequest();
    }

    /**
     * A port's width, the two bytes after its enable flag in the port's nine-byte block that
     * sendPortInfo writes.
     */
    @Override
    public int getPortWidth(int port) throws NovaThirdProtocolRequestException {
        // Uses the nine-address stride of sendPortInfo but starts one address higher, so port 2
        // reads at 33554531.
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(port * 9 + 33554513, null, 2)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        return ParseUtils.parseData(bytes);
                    }
                })
                .getValue();
    }

    /**
     * The frozen (reserved) state of the sending card's picture, one byte kept after the scaler's
     * switch at 0x0200013B, as no file of the tree names its register.
     */
    @Override
    public int getSenderFrozenStatus() throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(33554747, null, 1)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        // Masks to the range 0 to 255, so 0xFF returns 255 instead of the -1 a
                        // plain byte widening gives.
                        return bytes[0] & 0xFF;
                    }
                })
                .getValue();
    }

    @Override
    public void setSenderFrozenStatus(int status) throws NovaThirdProtocolRequestException {
        // Writes one byte at the address getSenderFrozenStatus reads.
        byte[] sendData = new byte[]{(byte) status};
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554747, sendData, sendData.length)
                .syncRequest();
    }

    @Override
    public void setAudio(int value) throws NovaThirdProtocolRequestException {
        byte[] data = new byte[1];
        data[0] = (byte) value;
        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(33554443, data, data.length)
                .syncRequest();
    }

    @Override
    public void solidity() throws NovaThirdProtocolRequestException {
        // This array only supplies its length; patchData then builds a payload that encodes the
        // value 0 over that many bytes.
        byte[] value = new byte[Sender.getLength(16777217)];
        value = ParseUtils.patchData(0, value.length);

        TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(16777217, value, value.length)
                .syncRequest();
    }

    @Override
    public byte[] getPortLinkStatus(int addr, final int portNum) throws NovaThirdProtocolRequestException {
        // Reads one status byte at the caller's address, and portNum decides how many of its bits
        // are unpacked.
        return TPRequestEmitter.create(new TPRequestEmitter<byte[]>())
                .makeSdPacket(addr, null, 1)
                .syncRequest()
                .converter(new TPConverter<byte[]>() {
                    @Override
                    public byte[] convert(byte[] value) {
                        // Each of the lowest bits of the status byte is one port's link state
                        int count = Math.min(portNum, 4);
                        byte[] result = new byte[count];
                        for (int i = 0; i < count; i++) {
                            result[i] = (byte) ((value[0] >> i) & 1);
                        }

                        return result;
                    }
                })
                .getValue();
    }
}
