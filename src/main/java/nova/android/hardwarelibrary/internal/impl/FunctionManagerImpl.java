/*
 * Implements environment-sensor and power functions by sending fixed command frames through
 * TPRequestEmitter, in the mode that makeFdPacket builds. Each sensor read first writes a command
 * to one address and then reads a frame back from it. A converter checks the frame's marker bytes
 * and additive checksum, and returns -1000 when they fail. The power and delay calls write or read
 * single bytes at addresses offset from fixed bases. The setters catch every exception and report
 * false, while the getters let request exceptions propagate.
 */
package nova.android.hardwarelibrary.internal.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.api.IFunctionManager;
import nova.android.hardwarelibrary.external.contract.TPConverter;
import nova.android.hardwarelibrary.internal.TPRequestEmitter;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class FunctionManagerImpl implements IFunctionManager {

    private IBaseLogger logger = LoggerManager.getRunningLogger("FunctionManagerImpl");

    @Override
    public void init(Context context) {

    }

    @Override
    public int getFdEnvBrightness(byte group, byte picAddr, short startAddr) throws NovaThirdProtocolRequestException {
        // The group byte leads the command. The same address is written here and read back below,
        // and a failure in this write throws before any read happens.
        byte[] sendData = new byte[]{group, 0x00, 0x00, 0x00, 0x55, (byte) 0xAA, 0x01, 0x02, (byte) 0x80, (byte) 0xFF, (byte) 0x81};
        //发送请求包
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeFdPacket(100663296, sendData, 11, picAddr, startAddr)
                .syncRequest();

        // 第二步获取当前亮度
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeFdPacket(100663296, null, 5, picAddr, startAddr).syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {

                        // Byte 0 must be 0x01, byte 2 must have its high bit set, and byte 4 must
                        // equal bytes 1 to 3 summed with byte wrap-around. Example: 01 00 81 2C AD
                        // passes, since 0x00+0x81+0x2C is 0xAD, and yields (0x01<<8)+0x2C = 300.
                        int brightness = -1000;
                        // 判断是否成功
                        if ((data[0] & 0xFF) != 0x01) {
                            return brightness;
                        }
                        // 校验
                        byte i_sum = (byte) (data[1] + data[2] + data[3]);
                        if ((data[2] & 0x80) != 0x80 || i_sum != data[4]) {
                            return brightness;
                        }
                        brightness = ((data[2] & 0x7F) << 8) + (data[3] & 0xFF);
                        return brightness;
                    }
                }).getValue();
    }

    @Override
    public int getFdEnvHumidity(byte group, byte picAddr, short startAddr) throws NovaThirdProtocolRequestException {
        // Humidity and temperature send the same 7-byte command and read the same 7-byte reply;
        // they differ only in the byte they decode.
        byte[] sendData = new byte[]{group, 0x00, 0x01, 0x00, 0x55, (byte) 0xAA, (byte) 0x82};
        //发送请求包
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeFdPacket(100663296, sendData, 7, picAddr, startAddr)
                .syncRequest();

        //获取湿度
        return  TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeFdPacket(100663296, null, 7, picAddr, startAddr)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        int humidity = -1000;
                        if ((data[0] & 0xFF) != 0xAA || (data[1] & 0xFF) != 0x55 || (data[2] & 0xFF) != 0x82) {
                            return humidity;
                        }

                        // 判断校验和
                        byte i_sum = (byte) (data[2] + data[3] + data[4] + data[5]);
                        if ((data[5] & 0x80) == 0x80 && i_sum == data[6]) {
                            // Humidity is the low 7 bits of byte 5, and only when its high bit is
                            // set; 0xB2 gives 50.
                            humidity = data[5] & 0x7F;
                        }
                        return humidity;
                    }
                }).getValue();
    }

    @Override
    public int getFdEnvTemperature(byte group, byte picAddr, short startAddr) throws NovaThirdProtocolRequestException {
        byte[] sendData = new byte[]{group, 0x00, 0x01, 0x00, 0x55, (byte) 0xAA, (byte) 0x82};

        //发送请求包
        TPRequestEmitter.create(new TPRequestEmitter<>())
                .makeFdPacket(100663296, sendData, 7, picAddr, startAddr)
                .syncRequest();

        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeFdPacket(100663296, null, 7, picAddr, startAddr)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        int temp = -1000;
                        if ((data[0] & 0xFF) != 0xAA || (data[1] & 0xFF) != 0x55 || (data[2] & 0xFF) != 0x82) {
                            return temp;
                        }
                        // 判断校验和
                        byte i_sum = (byte) (data[2] + data[3] + data[4] + data[5]);
                        // Byte 4 is the high byte and byte 3 the low byte of a 15-bit value, and
                        // byte 4's high bit must be set.
                        if ((data[4] & 0x80) == 0x80 && i_sum == data[6]) {
                            // When bits 0x78 of byte 4 are all set, the value is negative and is
                            // read as a two's complement. For example, bytes 4 and 3 of FF F6
                            // invert to 00 09, and adding 1 gives -10.
                            if ((data[4] & 0xFF & 0x78) == 0x78) {
                                temp = -((((byte) ~(data[4] & 0xFF) & 0x7F & 0xFF) << 8) + (((byte) ~(data[3] & 0xFF) & 0xFF) + 0x01));
                            } else {
                                // Plain positive value: bytes 4 and 3 of 80 19 give 25.
                                temp = ((data[4] & 0x7F & 0xFF) << 8) + (data[3] & 0xFF);
                            }
                        }
                        return temp;
                    }
                }).getValue();
    }

    @Override
    public boolean openPower(byte group, byte picAddr, short startAddr) {
        // openPower writes 0x00 and closePower writes 0x01 to the base address plus group.
        byte[] sendData = new byte[1];
        sendData[0] = 0x00;

        try {
            TPRequestEmitter.create(new TPRequestEmitter<>())
                    .makeFdPacket(0x05000010 + group, sendData, 1, picAddr, startAddr)
                    .syncRequest();
            return true;
        } catch (Exception e) {
            // Any failure, a request timeout included, is logged and returned as false.
            logger.error("openPower: exception = {}", e);
            return false;
        }
    }

    @Override
    public boolean closePower(byte group, byte picAddr, short startAddr) {
        byte[] sendData = new byte[1];
        sendData[0] = 0x01;
        try {
            TPRequestEmitter.create(new TPRequestEmitter<>())
                    .makeFdPacket(0x05000010 + group, sendData, 1, picAddr, startAddr)
                    .syncRequest();
            return true;
        } catch (Exception e) {
            logger.error("closePower: exception = {}", e);
            return false;
        }
    }

    @Override
    public List<Integer> getPowerStates(byte picAddr, short startAddr) throws NovaThirdProtocolRequestException {
        // Reads 8 bytes from the base address with no group offset. Each byte is sign-extended to
        // an int, and a reply that is not exactly 8 bytes yields an empty list. With no reply data
        // the result is null.
        return TPRequestEmitter.create(new TPRequestEmitter<List<Integer>>())
                .makeFdPacket(0x05000010, null, 8, picAddr, startAddr)
                .syncRequest()
                .converter(new TPConverter<List<Integer>>() {
                    @Override
                    public List<Integer> convert(byte[] data) {
                        //获取数据成功，添加到list
                        List<Integer> list = new ArrayList<>();
                        int len = data.length;
                        if (len == 8) {
                            for (int i = 0; i < len; i++) {
                                list.add((int) data[i]);
                            }
                        }
                        return list;
                    }
                }).getValue();
    }

    @Override
    public boolean setDelayTime(byte picAddr, short startAddr, int time) {
        try {
            // Only the low 8 bits of time are sent, so 300 goes out as 44.
            byte[] sendData = new byte[]{(byte) time};
            //设置延时ON
            TPRequestEmitter.create(new TPRequestEmitter<>())
                    .makeFdPacket(0x05000061, sendData, 1, picAddr, startAddr)
                    .syncRequest();
            return true;
        } catch (Exception e) {
            logger.error("setDelayTime: exception = {}", e);
            return false;
        }
    }

    @Override
    public int getDelayTime(byte picAddr, short startAddr) throws NovaThirdProtocolRequestException {
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeFdPacket(0x05000061, null, 1, picAddr, startAddr)
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] data) {
                        // The byte is sign-extended, so 0xC8 reads back as -56, and an empty reply
                        // gives 0.
                        return data != null && data.length > 0 ? (int) data[0] : 0;
                    }
                }).getValue();
    }
}
