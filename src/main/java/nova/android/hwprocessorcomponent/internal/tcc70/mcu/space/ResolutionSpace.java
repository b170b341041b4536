/*
 * Serves resolution reads and writes at two register addresses without using the context:
 * 0xF1000000 covers width then height, and 0xF1000002 covers height only. Writes copy payload
 * bytes into the wRegister26To27 and wRegister28To29 pairs and push each pair with write(). Reads
 * fetch bytes from flash at the ADDRESS of wRegister26 or wRegister28. Every memory address query
 * throws, and both init hooks do nothing.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.RegisterFactory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.BitConverter;

/**
 * Description: 分辨率空间
 */
public class ResolutionSpace extends BaseSpace {

    private IBaseLogger mLogger = LoggerManager.getRunningLogger("ResolutionSpace");

    @Override
    protected TPResponsePacket writeData(TPRequestPacket packet) {
        byte[] data = packet.getData();
        // A 4-byte payload {0x80,0x07,0x38,0x04} sets width 0x0780 (1920) and height 0x0438
        // (1080), low byte first. A 2- or 3-byte payload sets only the width.
        if(packet.getRegAddress() == 0xF1000000){
            if(data.length >= 2){
                RegisterFactory.wRegister26To27.wRegister26.resolutionWidth0_7.value = data[0];
                RegisterFactory.wRegister26To27.wRegister27.resolutionWidth8_15.value = data[1];
                RegisterFactory.wRegister26To27.write();
            }
            if(data.length >= 4){
                RegisterFactory.wRegister28To29.wRegister28.resolutionHeight0_7.value = data[2];
                RegisterFactory.wRegister28To29.wRegister29.resolutionHeight8_15.value = data[3];
                RegisterFactory.wRegister28To29.write();
            }
        }else if(packet.getRegAddress() == 0xF1000002){
            // At this address the first two payload bytes are the height, low byte then high byte.
            if(data.length >= 2){
                RegisterFactory.wRegister28To29.wRegister28.resolutionHeight0_7.value = data[0];
                RegisterFactory.wRegister28To29.wRegister29.resolutionHeight8_15.value = data[1];
                RegisterFactory.wRegister28To29.write();
            }
        }
        // Any other address, or a payload too short for a pair, writes nothing but still returns
        // status 0.
        return packet.makeResponsePacket(null, (byte) 0);
    }

    @Override
    protected TPResponsePacket readData(TPRequestPacket packet) {
        // The buffer keeps the requested length, and an address other than the two known ones
        // leaves it all zeros.
        byte[] data = new byte[packet.getDataLen()];
        if(packet.getRegAddress() == 0xF1000000){
            // Data is read from flash at the register's ADDRESS, not from the register objects
            // that the write path updates.
            SpiManager.getInstance().readDataFromFlash(RegisterFactory.wRegister26To27.wRegister26.ADDRESS,data);
        }else if(packet.getRegAddress() == 0xF1000002){
            SpiManager.getInstance().readDataFromFlash(RegisterFactory.wRegister28To29.wRegister28.ADDRESS,data);
        }
        mLogger.debug("data = {}", BitConverter.toHexString(data));
        return packet.makeResponsePacket(data, (byte) 0);
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int ramOpt() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no ram address");
    }

    @Override
    public int flashAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no flash address");
    }

    @Override
    public int baseAddress() {
        return 0xF1000000;
    }

    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {

    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {

    }
}
