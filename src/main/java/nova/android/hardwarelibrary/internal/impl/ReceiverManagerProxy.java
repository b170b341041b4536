/*
 * Forwards receiver-card requests to a single ReceiverManagerImpl and, for most calls that name a
 * port, adds one retry on a backup port. When the first call throws
 * NovaThirdProtocolRequestException, getRedundancyPort looks for a non-main port whose main port
 * matches the requested one and, if found, repeats the same call there. If no backup is found, the
 * original exception is rethrown. The port table comes from the injected system info API. It is
 * read lazily on the first failure and then cached in the instance. Calls that take no port, and
 * several port-addressed ones such as readCustomData and setResolutionWidth, are forwarded with no
 * retry.
 */
package nova.android.hardwarelibrary.internal.impl;

import android.content.Context;
import android.util.Pair;

import java.util.Iterator;
import java.util.List;

import nova.android.exceptioncomponent.NovaCheckException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.bean.PortConfigInfo;

/**
 * Implements the receiver API purely by delegation. Each method either passes straight through to
 * mReceiverImpl or wraps that call in the try, backup-port lookup and retry pattern.
 */
public class ReceiverManagerProxy implements IReceiverManager {

    private IBaseLogger mLogger = LoggerManager.getRunningLogger("ReceiverManagerProxy");
    /**
     * The delegate that does the actual protocol work. It is created once in the constructor and
     * used by every method, including the retries on the backup port.
     */
    private ReceiverManagerImpl mReceiverImpl;

    /**
     * Filled in by NRouter injection in the constructor and read only by getRedundancyPort when
     * the port cache is empty. It must be non-null before any wrapped call fails, because the
     * fallback dereferences it to fetch the port table.
     */
    public ISystemKernelInfoApi mSystemInfo;

    /**
     * Cache of the port table, null until the first failed call reaches getRedundancyPort. If
     * getPortConfig returns null, the field stays null and the fetch is repeated on the next
     * failure. A non-null list is kept for the life of the proxy, so later changes to the port
     * configuration are not picked up.
     */
    private List<PortConfigInfo> portConfigInfoList;

    /**
     * Intentionally empty: the delegate and the injected fields are set up in the constructor, so
     * calling init is not required before use.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Builds the delegate first and then asks the router to inject dependencies into this
     * instance, which is what populates mSystemInfo.
     */
    public ReceiverManagerProxy() {
        mReceiverImpl = new ReceiverManagerImpl();
        // Without this injection, mSystemInfo stays null and the first fallback lookup fails with
        // a NullPointerException instead of rethrowing the protocol error.
        NRouter.getInstance().inject(this);
    }

    /**
     *  主端口号映射成对应的儿子（备份）端口
     * @param originPort 主端口的帧头端口号
     * @return Boolean[0]:是否存在儿子端口，Integer[1]:儿子端口的 portNO - 1,如果不存在返回 -1
     */
    private Pair<Boolean,Integer> getRedundancyPort(int originPort){
        // Default answer for the no-backup case. It is returned when the port table cannot be
        // obtained or no entry matches, so callers only need to test first.
        Pair<Boolean,Integer> result = new Pair<>(false,-1);
        // The lazy load happens here, on the first request for a backup, and not at construction
        // time.
        if (portConfigInfoList == null) {
            portConfigInfoList = mSystemInfo.getPortConfig();
        }

        // A null table is treated the same as an empty one: the default (false, -1) is returned.
        if (portConfigInfoList != null) {
            for (PortConfigInfo info:portConfigInfoList) {
                // 对应的是儿子端口 ， portNO帧头端口为 ( 实际端口号 - 1 )
                if ((info.belongMainPort - 1) == originPort && !info.isMainPort) {
                    result = new Pair<>(true ,info.portNO - 1);
                    // Only the first matching backup in list order is used; any further backups
                    // for the same main port are ignored.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The template for every wrapped method. It tries the requested port once, and only if that
     * throws NovaThirdProtocolRequestException does it look up a backup and try exactly once more.
     * Other exception types, and any exception from the retry, propagate unchanged.
     */
    @Override
    public void sendRdWH(int port, int ic, int width, int height)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendRdWH(port, ic, width, height);
        } catch (NovaThirdProtocolRequestException e) {
            // The lookup, and with it the possible first load of the port table, happens only on
            // the failure path, so successful calls never touch mSystemInfo.
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                // An exception from this second attempt replaces the original one; the first
                // failure is not attached or logged.
                mReceiverImpl.sendRdWH(portPair.second ,ic, width, height);
            } else {
                // Rethrowing the caught exception keeps the original failure visible to the caller
                // when the port has no backup.
                throw e;
            }
        }
    }

    /**
     * Same single-retry pattern as sendRdWH, with the width passed unchanged to the backup port.
     */
    @Override
    public void sendReCalRdParams(int port, int width)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendReCalRdParams(port, width);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendReCalRdParams(portPair.second ,width);
            } else {
                throw e;
            }
        }
    }

    /**
     * The byte port is widened to int for the lookup, so it compares as a signed value. For
     * example, (byte) 0x80 is looked up as -128.
     */
    @Override
    public int getTempFromRd(byte portNo, short moduleNo)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getTempFromRd(portNo, moduleNo);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                // The backup port is narrowed back to a byte for the retry. Values 0 to 127 pass
                // unchanged, while 128 would become -128, since byteValue keeps only the low eight
                // bits.
                return mReceiverImpl.getTempFromRd(portPair.second.byteValue(), moduleNo);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same as getTempFromRd, but the timeout is passed unchanged to both attempts, so a failing
     * primary followed by a retry can take up to two timeouts.
     */
    @Override
    public byte[] getMonitorDataFromRd(byte portNo, short moduleNo, int timeout)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getMonitorDataFromRd(portNo, moduleNo, timeout);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getMonitorDataFromRd(portPair.second.byteValue(), moduleNo, timeout);
            } else {
                throw e;
            }
        }
    }

    /**
     * Read with one retry on the backup port, returning whichever attempt succeeds. The module
     * number is never remapped, only the port.
     */
    @Override
    public byte[] getGroupSwap(byte portNo, short moduleNo)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getGroupSwap(portNo, moduleNo);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getGroupSwap(portPair.second.byteValue(), moduleNo);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same retry pattern as getGroupSwap; only the port differs between the two attempts.
     */
    @Override
    public byte[] getMdGroupSwap(byte portNo, short moduleNo)
            throws  NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getMdGroupSwap(portNo, moduleNo);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getMdGroupSwap(portPair.second.byteValue(), moduleNo);
            } else {
                throw e;
            }
        }
    }

    /**
     * Parameter read with one backup-port retry; the returned bytes come from whichever port
     * answered.
     */
    @Override
    public byte[] getRdParam(byte portNo, short moduleNo)
            throws  NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getRdParam(portNo, moduleNo);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getRdParam(portPair.second.byteValue(), moduleNo);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same single retry; the module number is reused as-is on the backup port.
     */
    @Override
    public byte[] getScanFlashParam(byte portNo, short moduleNo)
            throws  NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getScanFlashParam(portNo, moduleNo);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getScanFlashParam(portPair.second.byteValue(), moduleNo);
            } else {
                throw e;
            }
        }
    }

    /**
     * The timeout applies to each attempt separately, so the worst case is two timeouts plus the
     * lookup.
     */
    @Override
    public byte[] getFlashTopology(byte portNo, short moduleNo, int timeout)
            throws  NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getFlashTopology(portNo, moduleNo, timeout);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getFlashTopology(portPair.second.byteValue(), moduleNo, timeout);
            } else {
                throw e;
            }
        }
    }

    /**
     * Backup-port retry with the same timeout passed to both attempts.
     */
    @Override
    public byte[] getModuleMonitorData(byte portNo, short moduleNo, int timeout)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getModuleMonitorData(portNo, moduleNo, timeout);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getModuleMonitorData(portPair.second.byteValue(), moduleNo, timeout);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same pattern as getModuleMonitorData.
     */
    @Override
    public byte[] getModuleAlignment(byte portNo, short moduleNo, int timeout)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getModuleAlignment(portNo, moduleNo, timeout);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getModuleAlignment(portPair.second.byteValue(), moduleNo, timeout);
            } else {
                throw e;
            }
        }
    }

    /**
     * A false result from the primary port is returned as-is. Only an exception, not a negative
     * answer, triggers the retry on the backup port.
     */
    @Override
    public boolean isMonitorCardExit(byte portNo, short moduleNo)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.isMonitorCardExit(portNo, moduleNo);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.isMonitorCardExit(portPair.second.byteValue(), moduleNo);
            } else {
                throw e;
            }
        }
    }

    /**
     * The first argument is used as the port for both the backup lookup and the retry, while the
     * second argument is passed through unchanged.
     */
    @Override
    public boolean isSmartModule(byte portType, short portNum)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.isSmartModule(portType, portNum);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portType);
            if (portPair.first) {
                return mReceiverImpl.isSmartModule(portPair.second.byteValue(), portNum);
            } else {
                throw e;
            }
        }
    }

    /**
     * The integer result comes from the first port that answers without a protocol exception.
     */
    @Override
    public int getDriverType(byte port, short moduleNo)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getDriverType(port, moduleNo);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                return mReceiverImpl.getDriverType(portPair.second.byteValue(), moduleNo);
            } else {
                throw e;
            }
        }
    }

    /**
     * The chip coordinates yChip and xChip are reused unchanged on the backup port.
     */
    @Override
    public byte[] getChipConfig(byte port, short moduleNo, int yChip, int xChip)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getChipConfig(port, moduleNo, yChip, xChip);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                return mReceiverImpl.getChipConfig(portPair.second.byteValue(), moduleNo, yChip, xChip);
            } else {
                throw e;
            }
        }
    }

    /**
     * Write with one retry. If the primary call throws after partly applying the data, the same
     * data array is sent again to the backup port.
     */
    @Override
    public void sendChipConfig(byte port, short moduleNo, int yChip, byte[] data)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendChipConfig(port, moduleNo, yChip, data);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendChipConfig(portPair.second.byteValue(), moduleNo, yChip, data);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same write-and-retry pattern as sendChipConfig; the data array is passed as the same
     * reference to both attempts.
     */
    @Override
    public void sendRamTable(byte port, short moduleNo, int chipNo, byte[] data)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendRamTable(port, moduleNo, chipNo, data);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendRamTable(portPair.second.byteValue(), moduleNo, chipNo, data);
            } else {
                throw e;
            }
        }
    }

    /**
     * The timeout and data go unchanged to both attempts.
     */
    @Override
    public void sendGain(byte port, short moduleNo, int timeout, byte[] data)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendGain(port, moduleNo, timeout, data);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendGain(portPair.second.byteValue(), moduleNo, timeout, data);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same as sendGain: one retry on the backup port with identical arguments apart from the port.
     */
    @Override
    public void sendDetect(byte port, short moduleNo, int timeout, byte[] data)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendDetect(port, moduleNo, timeout, data);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendDetect(portPair.second.byteValue(), moduleNo, timeout, data);
            } else {
                throw e;
            }
        }
    }

    /**
     * Read with one backup retry; each attempt gets the full timeout.
     */
    @Override
    public byte[] getDetectData(byte port, short moduleNo, int timeout)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getDetectData(port, moduleNo, timeout);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                return mReceiverImpl.getDetectData(portPair.second.byteValue(), moduleNo, timeout);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same read-and-retry pattern with per-attempt timeout.
     */
    @Override
    public byte[] getIrCabientConfig(byte port, short moduleNo, int timeout)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getIrCabientConfig(port, moduleNo, timeout);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                return mReceiverImpl.getIrCabientConfig(portPair.second.byteValue(), moduleNo, timeout);
            } else {
                throw e;
            }
        }
    }

    /**
     * Forwarded with no retry, because there is no port to remap. Check and timeout exceptions
     * pass straight through as well.
     */
    @Override
    public void setRdParam(String data)
            throws NovaCheckException, NovaThirdProtocolRequestException, NovaTimeoutException {
        mReceiverImpl.setRdParam(data);
    }

    /**
     * Direct pass-through; a protocol failure here is never retried on another port.
     */
    @Override
    public void saveParamToFlash()
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.saveParamToFlash();
    }

    /**
     * One retry on the backup port with the same data array.
     */
    @Override
    public void sendRevisePrepareInfo(byte port, byte[] data)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendRevisePrepareInfo(port, data);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendRevisePrepareInfo(portPair.second.byteValue(), data);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same pattern as sendRevisePrepareInfo.
     */
    @Override
    public void sendReviseReadInfo(byte port, byte[] data)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendReviseReadInfo(port, data);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendReviseReadInfo(portPair.second.byteValue(), data);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same pattern as sendRevisePrepareInfo.
     */
    @Override
    public void sendReviseBlankScreenInfo(byte port, byte[] data)
            throws NovaThirdProtocolRequestException {
        try {
            mReceiverImpl.sendReviseBlankScreenInfo(port, data);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(port);
            if (portPair.first) {
                mReceiverImpl.sendReviseBlankScreenInfo(portPair.second.byteValue(), data);
            } else {
                throw e;
            }
        }
    }

    /**
     * The screen-mode and brightness setters and getters below take no port and are forwarded as
     * they are, so their failures always reach the caller.
     */
    @Override
    public void setScreenMode(int irCard)
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.setScreenMode(irCard);
    }

    /**
     * Unlike most methods here, this declares only NovaTimeoutException, and nothing is caught.
     */
    @Override
    public int getScreenMode(int timeOut)
            throws NovaTimeoutException {
        return mReceiverImpl.getScreenMode(timeOut);
    }

    @Override
    public void setGamma(float value)
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.setGamma(value);
    }

    @Override
    public void setRGBBrightness(byte RValue, byte GValue, byte BValue)
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.setRGBBrightness(RValue, GValue, BValue);
    }

    @Override
    public byte[] getRGBBrightness(int irCard)
            throws NovaThirdProtocolRequestException {
        return mReceiverImpl.getRGBBrightness(irCard);
    }

    @Override
    public void setGlobalBrightness(int value)
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.setGlobalBrightness(value);
    }

    /**
     * Takes a port but is forwarded without the backup lookup, so a failure on a port that has a
     * backup is still thrown.
     */
    @Override
    public int getGlobalBrightnessFromPort(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        return mReceiverImpl.getGlobalBrightnessFromPort(portNo, moduleNO);
    }

    @Override
    public int getGlobalBrightness(int irCard)
            throws NovaThirdProtocolRequestException {
        return mReceiverImpl.getGlobalBrightness(irCard);
    }

    /**
     * Int-port variant of the retry pattern. The backup port is passed as an Integer and unboxed,
     * so no narrowing to byte happens here.
     */
    @Override
    public Pair<Integer, Boolean> getWorkStatus(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getWorkStatus(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getWorkStatus(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same int-port retry as getWorkStatus.
     */
    @Override
    public Pair<Integer, Boolean> getPsuStatus(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getPsuStatus(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getPsuStatus(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same int-port retry; the Pair comes from whichever port answered.
     */
    @Override
    public Pair<Integer, Float> getVoltage(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.getVoltage(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.getVoltage(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }

    /**
     * Version reads retry on the backup port like the status reads above.
     */
    @Override
    public Pair<Integer, byte[]> fpgaVersion(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.fpgaVersion(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.fpgaVersion(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same as fpgaVersion.
     */
    @Override
    public Pair<Integer, byte[]> mcuVersion(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.mcuVersion(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.mcuVersion(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }

    /**
     * The resolution setters are direct pass-throughs with no backup retry, even though they take
     * a port.
     */
    @Override
    public void setResolutionWidth(int portNo, short moduleNO, int width)
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.setResolutionWidth(portNo, moduleNO, width);
    }

    @Override
    public void setResolutionHeight(int portNo, short moduleNO, int height)
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.setResolutionHeight(portNo, moduleNO, height);
    }

    /**
     * The raw version and custom-data calls from here to sendCommonMessageWithoutLock take a byte
     * port index but are forwarded without any fallback.
     */
    @Override
    public byte[] fpgaVersionNum(byte portIndex, short connectIndex) throws NovaThirdProtocolRequestException {
        return mReceiverImpl.fpgaVersionNum(portIndex, connectIndex);
    }

    @Override
    public byte[] mcuVersionNum(byte portIndex, short connectIndex) throws NovaThirdProtocolRequestException {
        return mReceiverImpl.mcuVersionNum(portIndex, connectIndex);
    }

    /**
     * The address and length are forwarded as given; no range checks are done in this layer.
     */
    @Override
    public byte[] readCustomData(byte portIndex, short connectIndex, int address, int length)
            throws NovaThirdProtocolRequestException {
        return mReceiverImpl.readCustomData(portIndex, connectIndex, address, length);
    }

    /**
     * Forwarded unchanged; any locking behaviour is left to the delegate.
     */
    @Override
    public void sendCommonMessageWithoutLock(byte portIndex, short connectIndex, int address, byte[] data, int length)
            throws NovaThirdProtocolRequestException {
        mReceiverImpl.sendCommonMessageWithoutLock(portIndex, connectIndex, address, data, length);
    }

    /**
     * Int-port retry pattern, returning the application info from the first port that answers.
     */
    @Override
    public byte[] fpgaApplicationInfo(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.fpgaApplicationInfo(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.fpgaApplicationInfo(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }

    /**
     * Same int-port retry as fpgaApplicationInfo.
     */
    @Override
    public int modleId(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.modleId(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.modleId(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }

    /**
     * Last wrapped method; it behaves identically to modleId.
     */
    @Override
    public int outputMethod(int portNo, short moduleNO)
            throws NovaThirdProtocolRequestException {
        try {
            return mReceiverImpl.outputMethod(portNo, moduleNO);
        } catch (NovaThirdProtocolRequestException e) {
            Pair<Boolean,Integer> portPair = getRedundancyPort(portNo);
            if (portPair.first) {
                return mReceiverImpl.outputMethod(portPair.second, moduleNO);
            } else {
                throw e;
            }
        }
    }
}
