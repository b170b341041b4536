/*
 * Provides the shared request handling for every address space: operate sorts a packet into a
 * write (code 1) or a read, and lets the subclass fill the per-request context. It then moves data
 * through FPGA RAM and SDRAM as the context flags direct. While SpaceFactory reports busy, writes
 * are passed to the busy handler and reads are answered from the memory cache or with zeros. RAM
 * access switches the FPGA RAM selection only when it differs from the current one.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base;

import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.FlashOperate;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.MemoryCache;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.SpaceContext;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.SpaceFactory;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.RegisterFactory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.BitConverter;

public abstract class BaseSpace implements ISpaceOperate {
    /**
     * Static, so one FlashOperate is shared by every space.
     */
    protected static FlashOperate mFlashOpt = new FlashOperate();

    /**
     * Per space: writeData mirrors RAM writes into it, and reads made while busy are served from
     * it.
     */
    protected final MemoryCache mMemoryCache = new MemoryCache();

    /**
     * Per space; reset at the start of each request and then filled by readContextInit or
     * writeContextInit.
     */
    protected SpaceContext context = new SpaceContext();

    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("BaseSpace");

    public BaseSpace() {
        // Runs inside the BaseSpace constructor, so a subclass override executes before that
        // subclass's own field initializers.
        initMemoryCache();
    }

    @Override
    public TPResponsePacket operate(TPRequestPacket request) {
        TPResponsePacket response;

        // Clears the flags and addresses left by the previous request, so they cannot steer this
        // one.
        context.reset();

        int address = request.getRegAddress();

        // Code 1 is a write; any other code is handled as a read.
        if (request.getCode() == 1) {
            mLogger.debug("write request: space = {}, address = {}, dataLen = {}, data = {}",
                    getClass().getSimpleName(),
                    Integer.toHexString(address),
                    request.getDataLen(),
                    BitConverter.toHexString(request.getData()));

            if (!SpaceFactory.isBusy()) {
                writeContextInit(request);    //填充 context
                response = writeData(request);
            } else {
                // The write is queued and answered at once with ack 0 and no data, without waiting
                // for the hardware.
                SpaceFactory.sendToBusyHandler(request);
                mLogger.warn("writeData: hardware is busying, send to busy handler");
                response = request.makeResponsePacket(null, (byte) 0);
            }

            if (response != null) {
                mLogger.debug("write response: space = {}, address = {}, ack = {}",
                        getClass().getSimpleName(),
                        Integer.toHexString(response.getRegAddress()),
                        response.getAck());
            }
        } else {
            mLogger.debug("read request: space = {}, address = {}, dataLen = {}",
                    getClass().getSimpleName(),
                    Integer.toHexString(address),
                    request.getDataLen());

            if (!SpaceFactory.isBusy()) {
                readContextInit(request);   //填充 context
                response = readData(request);
            } else {
                mLogger.warn("readData: hardware is busying");

                // Stays all zeros if the cache is off or the cache read throws.
                byte[] data = new byte[request.getDataLen()];

                if (mMemoryCache.isUseMemoryCache()) {
                    mLogger.info("readData: from memory cache");
                    try {
                        // Uses the same low-24-bit offset as writeData, so the cache returns what
                        // RAM-path writes stored there.
                        int offset = getOffset(request.getRegAddress());
                        mMemoryCache.read(offset, data);
                    } catch (NovaInvalidParamsException e) {
                        mLogger.error("readData: exception {}", e);
                    }
                }
                response = request.makeResponsePacket(data, (byte) 0);
            }

            if (response != null) {
                mLogger.debug("read response: space = {}, address = {}, ack = {}, data = {}",
                        getClass().getSimpleName(),
                        Integer.toHexString(response.getRegAddress()),
                        response.getAck(),
                        BitConverter.toHexString(response.getData()));
            }
        }

        return response;
    }

    protected TPResponsePacket writeData(TPRequestPacket request) {
        byte[] data = request.getData();

        int offset = getOffset(request.getRegAddress());

        if (context.isOperateRam) {
            // Clears cmdRamReadingByNios and writes the register before the RAM write.
            RegisterFactory.wRegister1.cmdRamReadingByNios.value = 0;
            RegisterFactory.wRegister1.write();

            writeRam(context.ramAddress, data, context.cmdOpSourceRam);

            if (mMemoryCache.isUseMemoryCache()) {
                try {
                    // Only writes that go through RAM are mirrored; SDRAM-only writes leave the
                    // cache unchanged.
                    mMemoryCache.write(offset, data);
                } catch (NovaInvalidParamsException e) {
                    mLogger.error("writeData: memory cache exception {}", e);
                }
            }
        }

        if (context.isOperateSdRam) {
            // Counts 32-bit words, rounded up: a dataLen of 10 gives (10 + 3) >> 2 = 3.
            int size = (request.getDataLen() + 3) >> 2; //每次读取4个字节
            // The byte offset becomes a word offset on top of the base set by writeContextInit:
            // offset 0x20 adds 8.
            context.sdRamAddress += (offset >> 2);

            RegisterFactory.wRegister1.sdRamBusOccupy.value = 0;
            RegisterFactory.wRegister1.write();

            // The third argument is 0 here and 1 in readData.
            RegisterFactory.sdRamOperate(context.sdRamAddress, context.ramAddress, 0, size);

            RegisterFactory.wRegister1.sdRamBusOccupy.value = 0;
            RegisterFactory.wRegister1.write();
        }

        return request.makeResponsePacket(null, (byte) 0);
    }

    protected TPResponsePacket readData(TPRequestPacket request) {
        byte[] data = new byte[request.getDataLen()];
        int offset = getOffset(request.getRegAddress());

        // The SDRAM transfer runs before the RAM read, and the RAM read then uses the values reset
        // below.
        if (context.isOperateSdRam) {
            context.sdRamAddress += (offset >> 2);
            int size = (request.getDataLen() + 3) >> 2; //每次读取4个字节

            RegisterFactory.wRegister1.sdRamBusOccupy.value = 0;
            RegisterFactory.wRegister1.write();

            RegisterFactory.sdRamOperate(context.sdRamAddress, 0, 1, size);

            RegisterFactory.wRegister1.sdRamBusOccupy.value = 0;
            RegisterFactory.wRegister1.write();

            // After an SDRAM transfer, the RAM read reads from address 0 with selection 0, the
            // same RAM argument (0) that sdRamOperate was given.
            context.ramAddress = 0;
            context.cmdOpSourceRam = 0;
        }

        if (context.isOperateRam) {
            readRam(context.ramAddress, data, context.cmdOpSourceRam);
        }

        return request.makeResponsePacket(data, (byte) 0);
    }

    /**
     * Changes the FPGA RAM selection only when ramOpt differs from the current one, then returns
     * SpiManager's result.
     */
    public int readRam(int address, byte[] data, int ramOpt) {
        if (!RegisterFactory.isSameRamOpt(ramOpt)) {
            RegisterFactory.fpgaRamSel(ramOpt);
        }

        return SpiManager.getInstance().readRam(address, data);
    }

    public int readRam(int address, byte[] data, int offset, int size, int ramOpt) {
        // Returns -1 without touching RAM unless size <= data.length, offset < data.length and
        // offset < size.
        if (size > data.length ||
                offset >= data.length ||
                offset >= size) {
            mLogger.error("readRam invalid param, data.length = {}, offset = {}, length = {}", data.length, offset, size);
            return -1;
        }

        byte[] container = new byte[size];
        int ret = readRam(address, container, ramOpt);

        // Places the size bytes that were read into data, starting at offset.
        System.arraycopy(container, 0, data, offset, size);
        return ret;
    }

    public int readSingleDataFromRam(int address, int ramOpt) {
        byte[] data = new byte[1];
        readRam(address, data, ramOpt);
        // Returns the byte as unsigned, 0 to 255.
        return toInt(data[0]);
    }

    public int writeRam(int address, byte[] data, int ramOpt) {
        if (!RegisterFactory.isSameRamOpt(ramOpt)) {
            RegisterFactory.fpgaRamSel(ramOpt);
        }
        return SpiManager.getInstance().writeRam(address, data);
    }

    public int writeRam(int address, byte[] data, int offset, int size, int ramOpt) {
        if (size > data.length ||
                offset >= data.length ||
                offset >= size) {
            mLogger.error("writeRam invalid param, data.length = {}, offset = {}, length = {}", data.length, offset, size);
            return -1;
        }

        byte[] container = new byte[size];
        System.arraycopy(data, offset, container, 0, size);
        return writeRam(address, container, ramOpt);
    }

    public int writeSingleDataToRam(int address, int value, int ramOpt) {
        byte[] data = new byte[1];
        // Keeps only the low 8 bits: 0x1FF is written as 0xFF.
        data[0] = (byte) value;

        return writeRam(address, data, ramOpt);
    }

    protected int getOffset(int address) {
        // Keeps the low 24 bits: 0x01001234 gives 0x001234.
        return address & 0x00FFFFFF;
    }

    /**
     * Must set the context flags and addresses that readData uses; operate calls it only when the
     * hardware is not busy.
     */
    public abstract void readContextInit(TPRequestPacket request);

    public abstract void writeContextInit(TPRequestPacket request);

    /**
     * The default leaves the memory cache in its initial state; subclasses override this to
     * configure it.
     */
    protected void initMemoryCache() {
        //do nothing
    }

    public int toInt(byte data) {
        return data & 0xFF;
    }
}
