/*
 * Serves screen geometry and output-port redundancy data from two cached lists that are loaded
 * from hardware through ScreenInfoAccessor and RedundancyInfoAccessor. Only the first
 * ILEDDisplayInfo entry is read for size, position and receive cards, and an empty or missing list
 * makes those methods return fallbacks. In non-LED device configurations, getScreenWidth and
 * getScreenHeight go to the injected ILcdScreenApi instead. Saves first replace the cache with the
 * caller's list and then write it to hardware: LED display data on a pool thread, redundancy data
 * on the calling thread. The lists are loaded lazily, so init or a getter must run before lookups
 * see hardware data.
 */
package nova.android.softspacecomponent.internal.impl;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.NRouter;
import nova.android.screeninfocomponent.external.api.ILcdScreenApi;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.RedundancyInfo;
import nova.android.softspacecomponent.internal.contract.RedundancyInfoAccessor;
import nova.android.softspacecomponent.internal.contract.ScreenInfoAccessor;
import nova.android.threadpoolcomponent.AbstractNamedRunnable;
import nova.android.threadpoolcomponent.DefaultPoolExecutor;

public class SoftSpaceImpl implements ISoftSpace {
    /**
     * Fallback width and height used when no LED display info is cached.
     */
    public static final int DEFAULT_WH = 400;

    // injected by NovaSoftSpaceImplAutowired
    public ILcdScreenApi mLcdScreen;

    private IBaseLogger mLogger;
    /**
     * Null until first loaded; loadSoftSpace replaces a null read with an empty list.
     */
    private List<ILEDDisplayInfo> mLedDisplayInfoList;
    /**
     * Each entry pairs a master port index with a slave port index, which the port lookups below
     * search linearly.
     */
    private List<RedundancyInfo> mRedundancyInfoList;

    /**
     * The logger is created before inject so that it exists once the object is built; inject is
     * expected to fill mLcdScreen through the syringe registered for this class name.
     */
    public SoftSpaceImpl() {
        mLogger = LoggerManager.getRunningLogger("SoftSpaceImpl");
        NRouter.getInstance().inject(this);
    }

    /**
     * The first getter finds the display list empty and calls loadSoftSpace, which loads both
     * lists; the second getter then re-reads redundancy data only if it is still empty.
     */
    @Override
    public void init(Context context) {
        mLogger.debug("init");
        getLedDisplayInfoList();
        getRedundancyInfoList();
    }

    @Override
    public int getScreenWidth() {
        int screenWidth;
        // The device configuration picks the source, so an LED device with no cached info falls
        // back to 400 rather than asking the LCD API.
        if (ConfigurationManager.INSTANCE.isDeviceSupported(DeviceType.LED)) {
            if (isLedDisplayInfoEmpty()) {
                mLogger.error("getScreenWidth: mLedDisplayInfoList is null or size is 0");
                screenWidth = 400;
            } else {
                screenWidth = mLedDisplayInfoList.get(0).GetScreenSize().width();
            }
        } else {
            screenWidth = mLcdScreen.getLcdScreenWidth();
        }
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        int screenHeight;
        if (ConfigurationManager.INSTANCE.isDeviceSupported(DeviceType.LED)) {
            if (isLedDisplayInfoEmpty()) {
                mLogger.error("getScreenHeight: mLedDisplayInfoList is null or size is 0");
                screenHeight = 400;
            } else {
                screenHeight = mLedDisplayInfoList.get(0).GetScreenSize().height();
            }
        } else {
            screenHeight = mLcdScreen.getLcdScreenHeight();
        }
        return screenHeight;
    }

    /**
     * Unlike the width and height getters, this ignores the device type and uses only LED data,
     * returning a 400 by 400 Rect at the origin when none is cached.
     */
    @Override
    public Rect getScreenSize() {
        if (isLedDisplayInfoEmpty()) {
            mLogger.error("getScreenSize: mLedDisplayInfoList is null or size is 0");
            return new Rect(0, 0, DEFAULT_WH, DEFAULT_WH);
        } else {
            return mLedDisplayInfoList.get(0).GetScreenSize();
        }
    }

    @Override
    public Point getScreenPosition() {
        if (isLedDisplayInfoEmpty()) {
            mLogger.error("getScreenPosition: mLedDisplayInfoList is null or size is 0");
            // Callers must handle null here, since no default position exists.
            return null;
        } else {
            return mLedDisplayInfoList.get(0).GetScreenPosition();
        }
    }

    /**
     * Mutates the first cached entry in place and then resubmits the whole list, so the new
     * position goes to the cache at once and to hardware asynchronously.
     */
    @Override
    public void saveScreenPosition(int x, int y) {
        if (isLedDisplayInfoEmpty()) {
            mLogger.error("saveScreenPosition: mLedDisplayInfoList is null or size is 0");
            return;
        }

        mLedDisplayInfoList.get(0).SetScreenPosition(new Point(x, y));
        saveLedDisplayInfoToSoftSpace(mLedDisplayInfoList);
    }

    @Override
    public List<HardwareDistribution.ScanBoardRegionInfo> getReceiveCardList() {
        if (isLedDisplayInfoEmpty()) {
            mLogger.error("getReceiveCardList: mLedDisplayInfoList is null or size is 0");
            return null;
        } else {
            return mLedDisplayInfoList.get(0).getScanBoardRegionInfoList();
        }
    }

    @Override
    public int getReceiveCardCount() {
        if (isLedDisplayInfoEmpty()) {
            mLogger.error("getReceiveCardCount: mLedDisplayInfoList is null or size is 0");
            return 0;
        } else {
            return mLedDisplayInfoList.get(0).getScannerCount();
        }
    }

    /**
     * For example, with one entry of master 0 and slave 1, isSlavePort(1) is true and
     * isSlavePort(0) is false; an empty or null list always gives false.
     */
    @Override
    public boolean isSlavePort(int port) {
        boolean isSlavePort = false;
        if (isRedundancyInfoEmpty()) {
            return false;
        }
        for (RedundancyInfo info : mRedundancyInfoList) {
            if (info.getSlavePortIndex() == port) {
                isSlavePort = true;
                break;
            }
        }
        return isSlavePort;
    }

    @Override
    public boolean isMasterPort(int port) {
        boolean isMasterPort = false;
        if (isRedundancyInfoEmpty()) {
            return false;
        }
        for (RedundancyInfo info : mRedundancyInfoList) {
            if (info.getMasterPortIndex() == port) {
                isMasterPort = true;
                break;
            }
        }
        return isMasterPort;
    }

    /**
     * Returns the slave of the first entry whose master matches, or -1 when none matches or no
     * data is cached; for master 0 and slave 1, getSlaveFromMaster(0) gives 1 and
     * getSlaveFromMaster(2) gives -1.
     */
    @Override
    public int getSlaveFromMaster(int masterPort) {
        if (!isRedundancyInfoEmpty()) {
            for (RedundancyInfo info : mRedundancyInfoList) {
                if (info.getMasterPortIndex() == masterPort) {
                    return info.getSlavePortIndex();
                }
            }
        }
        return -1;
    }

    @Override
    public int getMasterFromSlave(int slavePort) {
        if (!isRedundancyInfoEmpty()) {
            for (RedundancyInfo info : mRedundancyInfoList) {
                if (info.getSlavePortIndex() == slavePort) {
                    return info.getMasterPortIndex();
                }
            }
        }
        return -1;
    }

    /**
     * An empty cache triggers a full reload of both lists, so the list returned is never null
     * after this call.
     */
    @Override
    public List<ILEDDisplayInfo> getLedDisplayInfoList() {
        if (isLedDisplayInfoEmpty()) {
            loadSoftSpace();
        }
        return mLedDisplayInfoList;
    }

    /**
     * A null or empty list is ignored, so the cache can never be cleared through this method.
     */
    @Override
    public void saveLedDisplayInfoToSoftSpace(List<ILEDDisplayInfo> ledDisplayInfoList) {
        if (ledDisplayInfoList == null || ledDisplayInfoList.size() == 0) {
            return;
        }
        // The cache is updated before the background write starts, so getters see the new data
        // even while the hardware write is still running.
        mLedDisplayInfoList = ledDisplayInfoList;
        DefaultPoolExecutor.getInstance().execute(new AbstractNamedRunnable("update_soft_space") {
            @Override
            public void execute() {
                mLogger.info("saveLedDisplayInfoToSoftSpace: start update soft space");
                ScreenInfoAccessor.getInstance().saveDviScreenInfoToHW(ledDisplayInfoList);
                mLogger.info("saveLedDisplayInfoToSoftSpace: update soft space finish");
            }
        });
    }

    /**
     * Overwrites both caches unconditionally, discarding any unsaved in-memory edits to either
     * list.
     */
    @Override
    public void loadSoftSpace() {
        mLedDisplayInfoList = ScreenInfoAccessor.getInstance().loadDviScreenInfoFromHW();
        if (mLedDisplayInfoList == null) {
            mLedDisplayInfoList = new ArrayList<>();
        }

        mRedundancyInfoList = RedundancyInfoAccessor.getInstance().readRedundancyInfoFromHw();
        if (mRedundancyInfoList == null) {
            mRedundancyInfoList = new ArrayList<>();
        }
    }

    /**
     * Re-reads only the redundancy list, without the empty-list fallback used in loadSoftSpace, so
     * it may return null if the hardware read gives null.
     */
    @Override
    public List<RedundancyInfo> getRedundancyInfoList() {
        if (isRedundancyInfoEmpty()) {
            mRedundancyInfoList = RedundancyInfoAccessor.getInstance().readRedundancyInfoFromHw();
        }
        return mRedundancyInfoList;
    }

    @Override
    public void saveRedundancyInfoToSoftSpace(List<RedundancyInfo> redundancyInfoList) {
        if (redundancyInfoList == null || redundancyInfoList.size() == 0) {
            return;
        }

        // The caller's list becomes the cache, then it is written to hardware.
        mRedundancyInfoList = redundancyInfoList;
        RedundancyInfoAccessor.getInstance().saveRedundancyInfoToHw(redundancyInfoList);
    }

    /**
     * Treats null and empty the same, which is why every getter checks this before indexing
     * element 0.
     */
    private boolean isLedDisplayInfoEmpty() {
        return mLedDisplayInfoList == null || mLedDisplayInfoList.size() == 0;
    }

    private boolean isRedundancyInfoEmpty() {
        return mRedundancyInfoList == null || mRedundancyInfoList.size() == 0;
    }
}
