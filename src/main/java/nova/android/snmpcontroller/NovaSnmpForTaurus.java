/*
 * Supplies the device values served over SNMP by overriding NovaSnmpDefaultImpl, with each method
 * delegating to a service field. The fields cover kernel info for MAC, serial and port config, and
 * soft space for screen size and receiver-card layout. They also cover the sender and receiver
 * managers for link, DVI, firmware, temperature and card-status queries, plus the sensor and
 * screen-power services. The constructor asks NRouter to inject these fields, through the proxy
 * registered for this class. Several reads catch failures and return a fallback such as 0, an
 * empty string, ERROR_VALUE or -1000. Per-board results are packed into bit masks or serialized to
 * JSON.
 */
package nova.android.snmpcontroller;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nova.android.commonlibrary.bean.Source;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.monitorservice.external.api.IMonitorService;
import nova.android.monitorservice.external.bean.AllMonitorData;
import nova.android.screenpower.external.api.IScreenPowerServiceApi;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.snmpcomponent.NovaSnmpDefaultImpl;
import nova.android.snmpcomponent.bean.ProgramInfoBean;
import nova.android.snmpcomponent.bean.ReceiveCardRangeBean;
import nova.android.snmpcomponent.bean.VersionInfoBean;
import nova.android.snmpcomponent.util.SnmpUtils;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.NetworkUtil;
import nova.android.versioncomponent.external.api.IVersionApi;

/**
 * 业务使用
 */
public class NovaSnmpForTaurus extends NovaSnmpDefaultImpl {

    /** 获取第三方协议等出现异常时的默认值*/
    private static final int ERROR_VALUE = -255;

    private IBaseLogger logger = LoggerManager.getRunningLogger("NovaSnmpForTaurus");

    /**
     * Public so the injector can assign them; until injection they are null and every override
     * that uses one would fail.
     */
    public ISystemKernelInfoApi mSystemKernelInfo;
    public ISoftSpace mSoftSpace;
    public IMonitorService mMonitorService;
    public IVersionApi mVersion;
    public IReceiverManager mReceiverManager;
    public ISenderManager mSenderManager;
    public ISensorBusinessApi mSensorService;
    public IScreenPowerServiceApi mScreenPowerService;

    public NovaSnmpForTaurus() {
        // Injection runs here so the overrides below can use the service fields with no further
        // setup.
        NRouter.getInstance().inject(this);
    }

    @Override
    public String macAddress() {
        return mSystemKernelInfo.getMac();
    }

    @Override
    public String ipAddress() {
        // A non-empty list is returned as a JSON array of all local addresses; an empty list
        // yields "" rather than an empty array.
        List<String> addressList = NetworkUtil.getLocalIpAddressList();
        if (addressList.size() == 0) {
            return "";
        }
        return JsonUtil.toJsonString(addressList);
    }

    @Override
    public String hardwareSerialNum() {
        return mSystemKernelInfo.getSn();
    }

    @Override
    public int screenWidth() {
        return mSoftSpace.getScreenWidth();
    }

    @Override
    public int screenHeight() {
        return mSoftSpace.getScreenHeight();
    }

    @Override
    public int dviStatus() {
        // A protocol failure is logged and reported as this initial 0, which looks the same as a
        // real reading of 0.
        int dviStatus = 0;
        try {
           dviStatus = mSenderManager.getDviSignal();
        } catch (NovaThirdProtocolRequestException e) {
            logger.error("dviStatus: ", e);
        }
        return dviStatus;
    }

    @Override
    public int sendCardPortCount() {
        // requireNonNull turns a null port configuration into a NullPointerException here; the
        // count is the size of that configuration.
        return Objects.requireNonNull(mSystemKernelInfo.getPortConfig()).size();
    }

    @Override
    public int sendCardPortStatus() {
        int sendCardPortCount = sendCardPortCount();
        // one link address covers four ports
        int addrCount = sendCardPortCount != 4 && sendCardPortCount != 8 && sendCardPortCount != 12
                && sendCardPortCount != 16 ? sendCardPortCount / 4 + 1 : sendCardPortCount / 4;
        // Counts of 4, 8, 12 or 16 use exactly count/4 addresses, and any other count adds one.
        // For example, 6 ports give 6/4+1 = 2 addresses, 8 ports give 8/4 = 2, and 0 ports still
        // give 1.
        int status = 0;
        for (int i = 0; i < addrCount; i++) {
            // The loop index is mapped to a link address by SnmpUtils. If one address fails, the
            // failure is logged and that address's bits stay 0 while the remaining addresses are
            // still read.
            int address = SnmpUtils.getPortLinkAddress(i);
            try {
                // Each status byte is shifted left by its port position (four ports per address)
                // and ORed in, so each address fills its own bit positions.
                byte[] statusArr = mSenderManager.getPortLinkStatus(address, sendCardPortCount);
                for (int j = 0; j < statusArr.length; j++) {
                    // For example, with i = 1 and j = 2, a byte of 1 sets bit 1*4+2 = 6.
                    status |= (statusArr[j] << (i * 4 + j));
                }
            } catch (NovaThirdProtocolRequestException e) {
                logger.error("sendCardPortStatus: ", e);
            }
        }
        return status;
    }

    @Override
    public String trapMonitorData() {
        logger.debug("trapMonitorData start");
        String monitorData = "";
        try {
            // Only the first screen's monitor data is serialized. With no screens, or on any
            // exception, the method returns an empty string.
            AllMonitorData allMonitorData = mMonitorService.getMonitorData();
            logger.debug(" monitor data: {}", monitorData);
            if (allMonitorData.getAllScreenMonitorDataList().size() != 0) {
                monitorData = JsonUtil.toJsonString(allMonitorData.getAllScreenMonitorDataList().get(0));
            }
        } catch (Exception e) {
            logger.error("trapMonitorData: ", e);
        }
        return monitorData;
    }

    @Override
    public String sendCardFirmware() {
        // One entry at location "0" holds two version records, software then OS, each built with
        // an empty third argument, and the whole entry is returned as JSON.
        ProgramInfoBean pb = new ProgramInfoBean();
        pb.setLocation("0");
        VersionInfoBean softVersion = new VersionInfoBean("soft",
                mVersion.getSoftwareVersion(), "");
        String osVersion = mVersion.getOsVersion();
        VersionInfoBean osVersionInfo = new VersionInfoBean("os", osVersion, "");
        pb.getVersionInfoBeanList().add(softVersion);
        pb.getVersionInfoBeanList().add(osVersionInfo);
        return JsonUtil.toJsonString(pb);
    }

    @Override
    public String receiveCardFirmware() {
        logger.debug("receiveCardFirmware start");
        String data = "";
        try {
            // The result has one JSON entry per scan board of the first LED display only. Any
            // exception abandons the whole list, because data is assigned only after the loop
            // finishes, so the method returns "".
            List<ILEDDisplayInfo> ledDisplayInfo = mSoftSpace.getLedDisplayInfoList();
            if (ledDisplayInfo == null || ledDisplayInfo.size() == 0) {
                return "";
            }
            List<HardwareDistribution.ScanBoardRegionInfo> scanBoardRegionList =
                    ledDisplayInfo.get(0).getScanBoardRegionInfoList();
            List<ProgramInfoBean> list = new ArrayList<>();
            for (HardwareDistribution.ScanBoardRegionInfo scanBoardRegion : scanBoardRegionList) {
                ProgramInfoBean pb = new ProgramInfoBean();
                // The port and the connect index narrowed to short address the board. The version
                // bytes come back in the pair's second element and are decoded by
                // parseVersionInfo.
                Pair<Integer, byte[]> fpgaVersionPair = mReceiverManager.fpgaVersion(scanBoardRegion.portIndex,
                        (short) scanBoardRegion.connectIndex);
                // The location is sender index, port index (the pair's first) and connect index,
                // joined by dashes.
                pb.setLocation(scanBoardRegion.senderIndex + "-" + fpgaVersionPair.first + "-" + scanBoardRegion.connectIndex);
                    VersionInfoBean fpgaVersion = parseVersionInfo("FPGA", fpgaVersionPair.second);
                    pb.getVersionInfoBeanList().add(fpgaVersion);
                    logger.debug("fpga version: {}, description: {}",
                            fpgaVersion.getProgramVersion(),
                            fpgaVersion.getProgramDescription());

                // The MCU version is read for the same board, and the entry is added to the list
                // only after both reads succeed.
                Pair<Integer, byte[]> mcuVersionPair = mReceiverManager.mcuVersion(scanBoardRegion.portIndex,
                        (short)scanBoardRegion.connectIndex);
                    VersionInfoBean mcuVersion = parseVersionInfo("MCU", mcuVersionPair.second);
                    pb.getVersionInfoBeanList().add(mcuVersion);
                    logger.debug("mcu version: {}, description: {}",
                            mcuVersion.getProgramVersion(),
                            mcuVersion.getProgramDescription());

                    list.add(pb);
            }
            data = JsonUtil.toJsonString(list);
            logger.debug("receiveCardFirmware end: {}", data);
        } catch (Exception e) {
            logger.error("receiveCardFirmware: ", e);
        }
        return data;
    }

    @Override
    public int receiveCardNumOfPort(int port) {
        List<ILEDDisplayInfo> ledDisplayInfo = mSoftSpace.getLedDisplayInfoList();
        if (ledDisplayInfo == null || ledDisplayInfo.size() == 0) {
            return 0;
        }
        // A slave port is replaced by its master, so a slave reports its master port's
        // LoadScannerCount. The method returns 0 when there is no display or no entry matches the
        // port.
        if (mSoftSpace.isSlavePort(port)) {
            port = mSoftSpace.getMasterFromSlave(port);
        }
        List<HardwareDistribution.ScreenPortAddrInfo> screenPortAddrInfoList =
                ledDisplayInfo.get(0).GetScreenPortAddrInfo();
        for (HardwareDistribution.ScreenPortAddrInfo info : screenPortAddrInfoList) {
            if (info.PortIndex == port) {
                return info.LoadScannerCount;
            }
        }
        return 0;
    }

    /**
     * 获取接收卡平均温度
     */
    @Override
    public int screenAverageTemp() {
        List<ILEDDisplayInfo> ledDisplayInfo = mSoftSpace.getLedDisplayInfoList();
        if (ledDisplayInfo == null || ledDisplayInfo.size() == 0) {
            return ERROR_VALUE;
        }
        // 扫描板的数量
        int scanBoardCount = 0;
        // 总温度
        int totalTemp = 0;
        List<HardwareDistribution.ScanBoardRegionInfo> scanBoardRegionList =
                ledDisplayInfo.get(0).getScanBoardRegionInfoList();
        // Boards whose reading throws are left out of both the sum and the count. For example,
        // readings of 30 and 34 plus one failure average to 64/2 = 32. If no reading succeeds,
        // ERROR_VALUE is returned.
        for (HardwareDistribution.ScanBoardRegionInfo scanBoardRegion : scanBoardRegionList) {
            int t = 0;
            try {
                t = mReceiverManager.getTempFromRd(scanBoardRegion.portIndex,
                        (short) scanBoardRegion.connectIndex);
                totalTemp += t;
                scanBoardCount++;
            } catch (NovaThirdProtocolRequestException e) {
                e.printStackTrace();
            }
        }
        if (scanBoardCount != 0) {
            return totalTemp / scanBoardCount;
        }
        return ERROR_VALUE;
    }

    @Override
    public int lightSensorValue() {
        float value;
        try {
            // Any exception returns -1000. Otherwise the float reading is truncated toward zero by
            // the int cast, so 12.9 becomes 12.
            value = mSensorService.getSensorData(10).valueOfUsingUnitCal();
        } catch (Exception e) {
            e.printStackTrace();
            return -1000;
        }
        return (int) value;
    }

    @Override
    public int currentGlobalBrightnessSetting() {
        int brightness;
        int portNum = sendCardPortCount();
        logger.debug("currentGlobalBrightnessSetting: portNum = {}", portNum);
        try {
            // The global brightness is requested with the send-card port count, and a protocol
            // failure yields ERROR_VALUE.
            brightness = mReceiverManager.getGlobalBrightness(portNum);
        } catch (NovaThirdProtocolRequestException e) {
            logger.error("currentGlobalBrightnessSetting: ", e);
            brightness = ERROR_VALUE;
        }
        return brightness;
    }

    @Override
    public int getForceBlackPicture() {
        // A true power state is reported as 1 and false as 0.
        return mScreenPowerService.getScreenPowerState() ? 1 : 0;
    }

    @Override
    public void setForceBlackPicture(int value) {
        try {
            // Only a value of 1 requests the on state, and any other value, 2 included, requests
            // off. The call is tagged with an SNMP source and passes -1L, and failures are logged,
            // not thrown.
            mScreenPowerService.setScreenPowerState(value == 1,
                    new Source(Source.TYPE_NOVA, Source.PLATFORM_SNMP), -1L);
        } catch (Exception e) {
            logger.error("setForceBlackPicture, error: ", e);
        }
    }

    @Override
    public long workStatus(int port, ReceiveCardRangeBean bean) {
        // Bit i of the result is receiver card i's work status on the port. The scan runs from
        // firstIndex-1 up to the port's card count, which overwrites the caller's lastIndex in the
        // bean. For example, firstIndex 1 and 3 cards where cards 0 and 2 report true give 0b101 =
        // 5. A failed read leaves its bit 0, and a port with no cards returns 0 without changing
        // the bean.
        int count = receiveCardNumOfPort(port);
        if (count == 0) {
            return 0;
        }
        bean.setLastIndex(count);
        long status = 0;
        for (int i = bean.getFirstIndex() - 1; i < bean.getLastIndex(); i++) {
            try {
                boolean flag = mReceiverManager.getWorkStatus(port, (short) i).second;
                status |= (flag ? 1L : 0L) << i;
            } catch (NovaThirdProtocolRequestException e) {
                logger.error("workStatus: ", e);
            }
        }
        return status;
    }

    @Override
    public long psuStatus(int port, ReceiveCardRangeBean bean) {
        // Same scan and bit layout as workStatus, but each bit is the card's PSU status from
        // getPsuStatus.
        int count = receiveCardNumOfPort(port);
        if (count == 0) {
            return 0;
        }
        bean.setLastIndex(count);
        long status = 0;
        for (int i = bean.getFirstIndex() - 1; i < bean.getLastIndex(); i++) {
            try {
                boolean flag = mReceiverManager.getPsuStatus(port, (short) i).second;
                status |= (flag ? 1L : 0L) << i;
            } catch (NovaThirdProtocolRequestException e) {
                logger.error("psuStatus: ", e);
            }
        }
        return status;
    }

}
