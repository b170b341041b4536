/*
 * Routes each request packet to the handler for its address space, picked by a base address taken
 * from the packet's register address. Handlers are built once, when the class loads, into a static
 * map keyed by their own baseAddress(); operate keeps the last handler it resolved and looks it up
 * again only when the base address changes. Unregistered bases go to a shared InvalidSpace
 * handler. The class also holds the busy flag in a BusyHandler, which BaseSpace checks before
 * every read and write.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import java.util.HashMap;
import java.util.Map;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.BusyHandler;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.ISpaceOperate;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class SpaceFactory {
    /**
     * Keyed by each handler's baseAddress(); if two handlers report the same base, the later put
     * replaces the earlier one.
     */
    private final static Map<Integer, ISpaceOperate> mSpaces = new HashMap<>();
    /**
     * Fallback for unregistered base addresses in operate, and the target of the static readRam
     * and writeRam below.
     */
    private final static ISpaceOperate mInvalidSpace = new InvalidSpace();
    /**
     * Last handler resolved by operate, reused while consecutive requests share a base address; it
     * becomes null after a request for an unregistered base.
     */
    private static ISpaceOperate mCurrentSpace;

    /**
     * Holds the shared busy flag; while it is set, BaseSpace passes writes here instead of
     * performing them.
     */
    private static BusyHandler mBusyHandler = new BusyHandler();

    private static final IBaseLogger mLogger = LoggerManager.getRunningLogger("SpaceFactory");

    static {
        //初始化部分地址空间
        ISpaceOperate commandAaHandler = new CommandSpace();
        ISpaceOperate paramHandler = new ParameterSpace();
        ISpaceOperate moduleTBSpaceHandler = new ModuleAlignmentTableSpace();
        ISpaceOperate scannerSpaceHandler = new ScannerAlignmentTableSpace();
        ISpaceOperate irregularCabinetInfoSpaceHandler = new IrregularCabinetInfoSpace();
        ISpaceOperate gammaHandler = new GammaSpace();
        ISpaceOperate oeHandler = new OESpace();
        ISpaceOperate ramATableSpaceHandle = new RamATableSpace();
        ISpaceOperate ramBTableSpaceHandle = new RamBTableSpace();
        ISpaceOperate ramCTableSpaceHandle = new RamCTableSpace();
        ISpaceOperate newOETableHandle = new NewOETable();
        ISpaceOperate ICN2055RamSpaceHandle = new ICN2055RamSpace();
        ISpaceOperate DataGroupChangeHandel = new DataGroupChangeSpace();
        ISpaceOperate ChannelLadJustHandle = new ChannelLadJustSpace();
        ISpaceOperate IrregularSpaceHandle = new IrregularGroupInfoSpace();
        ISpaceOperate ResolutionHandle = new ResolutionSpace();

        // Each handler is registered under the base address it reports itself, so calBaseAddress
        // must yield exactly that value for its requests to reach it.
        mSpaces.put(commandAaHandler.baseAddress(), commandAaHandler);
        mSpaces.put(paramHandler.baseAddress(), paramHandler);
        mSpaces.put(moduleTBSpaceHandler.baseAddress(), moduleTBSpaceHandler);
        mSpaces.put(scannerSpaceHandler.baseAddress(), scannerSpaceHandler);
        mSpaces.put(irregularCabinetInfoSpaceHandler.baseAddress(), irregularCabinetInfoSpaceHandler);
        mSpaces.put(gammaHandler.baseAddress(), gammaHandler);
        mSpaces.put(oeHandler.baseAddress(), oeHandler);
        mSpaces.put(ramATableSpaceHandle.baseAddress(), ramATableSpaceHandle);
        mSpaces.put(ramBTableSpaceHandle.baseAddress(), ramBTableSpaceHandle);
        mSpaces.put(ramCTableSpaceHandle.baseAddress(), ramCTableSpaceHandle);
        mSpaces.put(newOETableHandle.baseAddress(), newOETableHandle);
        mSpaces.put(ICN2055RamSpaceHandle.baseAddress(), ICN2055RamSpaceHandle);
        mSpaces.put(DataGroupChangeHandel.baseAddress(), DataGroupChangeHandel);
        mSpaces.put(ChannelLadJustHandle.baseAddress(), ChannelLadJustHandle);

        mSpaces.put(IrregularSpaceHandle.baseAddress(), IrregularSpaceHandle);
        mSpaces.put(ResolutionHandle.baseAddress(), ResolutionHandle);
    }

    public static TPResponsePacket operate(TPRequestPacket request) {
        ISpaceOperate spaceOperate;
        int baseAddress = calBaseAddress(request.getRegAddress());

        // When mCurrentSpace is null, for example after an unknown base, the map lookup runs again
        // on every call.
        if (mCurrentSpace == null || mCurrentSpace.baseAddress() != baseAddress) {
            mCurrentSpace = getSpaceOperate(baseAddress);
        }

        if (mCurrentSpace != null) {
            spaceOperate = mCurrentSpace;
        } else {
            spaceOperate = mInvalidSpace;
        }

        return spaceOperate.operate(request);
    }

    @SuppressWarnings({"unchecked"})
    public static <T> T getSpaceUseBaseAddress(int baseAddress, Class<? extends ISpaceOperate> clazz) {
        ISpaceOperate spaceOperate = getSpaceOperate(baseAddress);

        // Matches only the exact class, not a subclass; the cast to T is unchecked, so a caller
        // who picks the wrong T gets a ClassCastException where the result is used.
        if (spaceOperate != null && clazz.equals(spaceOperate.getClass())) {
            return (T) spaceOperate;
        }

        return null;
    }

    @SuppressWarnings({"unchecked"})
    public static <T> T getSpaceUseSdRamAddress(int sdRamAddress, Class<? extends ISpaceOperate> clazz) {
        try {
            // Linear scan in HashMap order; a NovaUnsupportedException from any space's
            // sdRamAddress() ends the whole scan, and null is returned even if a later space would
            // match.
            for (int baseAddress : mSpaces.keySet()) {
                ISpaceOperate spaceOperate = mSpaces.get(baseAddress);

                if (spaceOperate != null &&
                        sdRamAddress == spaceOperate.sdRamAddress()) {
                    if (clazz.equals(spaceOperate.getClass())) {
                        return (T) spaceOperate;
                    }
                }
            }
        } catch (NovaUnsupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ISpaceOperate getSpaceOperate(int baseAddress) {
        return mSpaces.get(baseAddress);
    }

    /**
     * Uses the InvalidSpace handler only to reach RAM, with the RAM selection given by the caller.
     */
    public static int readRam(int address, byte[] data, int ramOpt) {
        return mInvalidSpace.readRam(address, data, ramOpt);
    }

    public static int writeRam(int address, byte[] data, int ramOpt) {
        return mInvalidSpace.writeRam(address, data, ramOpt);
    }

    public static boolean sendToBusyHandler(TPRequestPacket request) {
        return mBusyHandler.sendMessage(request);
    }

    // 返回忙信号标识，对外提供接口，获得忙信号
    public static boolean isBusy() {
        return mBusyHandler.isBusy;
    }

    // 主动设置忙信号标识
    public static void setBusy(boolean isBusy) {
        mBusyHandler.isBusy = isBusy;
    }

    /**
     * Keeps the top 8 bits: 0x01001234 gives 0x01000000.
     */
    private static int calBaseAddress(int fullAddress) {
        int ret = ~0xFFFFFF & fullAddress;

        // Under the 0x03 block, bits 12 to 15 also take part in the key: 0x03012345 gives
        // 0x03002000.
        if (ret == 0x3000000) {
            ret = 0xFF0F000 & fullAddress;
        }

        return ret;
    }
}
