/*
 * Handles the parameter area in RAM selector 2 and in flash from 0x2000, and keeps a 1024-byte
 * memory cache read from RAM offset 0. After each write it checks cache byte 0x0171. If that byte
 * is 0x55 and the write targets register 0x02000001 with data, the first data byte selects a
 * 256-byte flash block from 0x1A000, which is then written to RAM offset 0.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class ParameterSpace extends BaseSpace {
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("ParameterSpace");
    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        int offset = getOffset(tpRequestPacket.getRegAddress());
        context.ramAddress = offset;
        context.flashAddress = flashAddress() + offset;
        context.cmdOpSourceRam = ramOpt();

        context.isOperateRam = true;
        context.isOperateFlash = true;
    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {
        context.ramAddress = getOffset(tpRequestPacket.getRegAddress());
        context.cmdOpSourceRam = ramOpt();

        context.isOperateRam = true;
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int ramOpt() {
        return 2;
    }

    @Override
    public int flashAddress() {
        return 0x2000;
    }

    @Override
    public int baseAddress() {
        return 0x02000000;
    }

    @Override
    protected void initMemoryCache() {
        mMemoryCache.setUseMemoryCache(true);
        mMemoryCache.setCacheSize(1024);

        // The cache is filled through this space's own selector, 2, starting at RAM offset 0.
        readRam(0 , mMemoryCache.getCache() , ramOpt());
    }

    @Override
    protected TPResponsePacket writeData(TPRequestPacket tpRequestPacket) {
        // The base write runs first, and its response is returned unchanged whatever the gamma
        // step does.
        TPResponsePacket tpResponsePacket = super.writeData(tpRequestPacket);
        boolean gammaIsNew = mMemoryCache.getCache()[0x0171] == (byte)0x55;
        //修改灰度参数
        if(tpRequestPacket.getRegAddress() == 0x02000001 && gammaIsNew && tpRequestPacket.getData().length > 0){
            // Masking with 0xFF turns the signed byte into 0..255, so (byte)0xC8 becomes 200
            // rather than -56.
            int lightness = tpRequestPacket.getData()[0] & 0xFF;
            newBrightnessGamma(lightness);
        }

        return tpResponsePacket;
    }

    /**
     * Scales 0..255 to 0..100 with integer division, so lightness 128 gives 50 and address 0x1A000
     * + 0x3200 = 0x1D200, while 255 gives 100 and 0x20400. Each step owns one 256-byte block,
     * which is read from flash and written to RAM at offset 0.
     */
    private void newBrightnessGamma(int lightness) {
        mLogger.info("newBrightnessGamma: brightness = {}",lightness);
        //brightnessNew = (int)brightness*100/255
        int brightnessNew = (lightness * 100)/255;
        //address = 0x1A000 + (brightnessNew << 8)
        int address = 0x1A000 + (brightnessNew << 8);

        byte[] buffer = new byte[256];
        SpiManager.getInstance().readDataFromFlash(address , buffer);

        writeRam(0x0000 , buffer , 16);


    }
}
