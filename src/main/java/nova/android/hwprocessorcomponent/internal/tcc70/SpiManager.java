/*
 * Process-wide singleton that forwards every ISpiInterface call to the service registered as
 * "novaroot", which it looks up through ServiceManager by reflection. Each call gets its
 * connection from getSpi, which tries to connect again while none is held. Any failure, including
 * having no connection, is logged and returned as -1. A death recipient reconnects after the
 * service process dies. All forwarding methods except updateFpga are synchronized on the instance,
 * as is getSpi.
 */
package nova.android.hwprocessorcomponent.internal.tcc70;

import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.Objects;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class SpiManager implements ISpiInterface {

    private final IBaseLogger mLogger;
    /**
     * Null while not connected. initSpi sets it when called from the constructor, from getSpi, and
     * from the death recipient's binder thread.
     */
    private ISpiInterface mSpi;

    /**
     * Only SingletonInstance calls this. The first connection attempt is made here.
     */
    private SpiManager() {
        mLogger = LoggerManager.getRunningLogger("SpiManager");
        initSpi();
    }

    /**
     * The holder class is initialized on the first call, so the instance and its first connection
     * attempt are created once, lazily, under the JVM's class-initialization lock.
     */
    public static SpiManager getInstance() {
        return SpiManager.SingletonInstance.INSTANCE;
    }

    @Override
    public synchronized int writeRegister(int addr, int data) {
        try {
            // requireNonNull turns a missing connection into an exception, which the catch below
            // reports as -1, the same as a remote failure.
            return Objects.requireNonNull(getSpi()).writeRegister(addr, data);
        } catch (final Exception e) {
            mLogger.error("writeRegister: ", e);
            return -1;
        }
    }

    @Override
    public synchronized int readRegister(int addr) {
        try {
            return Objects.requireNonNull(getSpi()).readRegister(addr);
        } catch (final Exception e) {
            mLogger.error("readRegister: ", e);
            return -1;
        }
    }

    @Override
    public synchronized int writeRam(int addr, byte[] data) {
        try {
            return Objects.requireNonNull(getSpi()).writeRam(addr, data);
        } catch (final Exception e) {
            mLogger.error("writeRam: ", e);
            return -1;
        }
    }

    @Override
    public synchronized int readRam(int addr, byte[] data) {
        try {
            return Objects.requireNonNull(getSpi()).readRam(addr, data);
        } catch (final Exception e) {
            mLogger.error("readRam: ", e);
            return -1;
        }
    }

    @Override
    public synchronized int loadParamFromFlash() {
        try {
            return Objects.requireNonNull(getSpi()).loadParamFromFlash();
        } catch (final Exception e) {
            mLogger.error("loadParamFromFlash: ", e);
            return -1;
        }
    }

    @Override
    public synchronized int saveParamToFlash(int i, byte[] data) {
        try {
            return Objects.requireNonNull(getSpi()).saveParamToFlash(i,data);
        } catch (final Exception e) {
            mLogger.error("saveParamToFlash: ", e);
            return -1;
        }
    }

    @Override
    public synchronized int readDataFromFlash(int i, byte[] data) {
        try {
            return Objects.requireNonNull(getSpi()).readDataFromFlash(i,data);
        } catch (final Exception e) {
            mLogger.error("readDataFromFlash: ", e);
            return -1;
        }
    }

    @Override
    public synchronized int saveRegisterToFlash() {
        try {
            return Objects.requireNonNull(getSpi()).saveRegisterToFlash();
        } catch (final Exception e) {
            mLogger.error("saveRegisterToFlash: ", e);
            return -1;
        }
    }

    @Override
    public int updateFpga(byte[] binary) {
        try {
            return Objects.requireNonNull(getSpi()).updateFpga(binary);
        } catch (final Exception e) {
            mLogger.error("updateFpga: ", e);
            return -1;
        }
    }

    @Override
    public IBinder asBinder() {
        // Reads the field once, so the null check and the call see the same value.
        final ISpiInterface spi = mSpi;
        return (null != spi) ? spi.asBinder() : null;
    }

    /**
     * Retries the lookup only while mSpi is null; a held connection is returned as is.
     */
    private synchronized ISpiInterface getSpi() {
        if (mSpi == null) {
            initSpi();
        }
        return mSpi;
    }

    private void initSpi() {
        try {
            // ServiceManager is hidden API, reached through reflection
            final Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            final Method getService = serviceManager.getMethod("getService", String.class);
            // Returns null when no service is registered under this name.
            final IBinder binder = (IBinder) getService.invoke(null, "novaroot");
            if (binder != null) {
                mSpi = ISpiInterface.Stub.asInterface(binder);
                // Makes binderDied run when the service process dies.
                mSpi.asBinder().linkToDeath(mDeathRecipient, 0);
            }
            else {
                mLogger.error("initSpi: get binder failed");
                mSpi = null;
            }
        } catch (final Exception e) {
            // Any failure here leaves mSpi unchanged and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Runs on a binder thread after the service dies. If the service is not registered again yet,
     * mSpi becomes null and the next call tries to connect again.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            mLogger.info("binderDied: binder disconnected");
            // Looks the service up again. The field is cleared only when the lookup returns no
            // binder; an exception leaves it as it was.
            initSpi();
        }
    };

    private static class SingletonInstance {
        private static final SpiManager INSTANCE = new SpiManager();
    }
}
