/*
 * Configures LED display hardware from parsed screen layouts and stores related settings.
 * setScreenConfigFromFile parses a config file into display infos and passes them to
 * sendScreenInfoToHW. That method first sends per-display data through the sender and receiver
 * APIs, then commits it with solidity. The private senders all work from PortInfo lists built by
 * parsePortInfo, which groups a display's non-black scan boards by main port and links backup
 * ports. The singleton also keeps a ScreenAttribute under one preference key, unpacks receiver
 * card files, and runs blocking downloads that share a static lock.
 */
package nova.android.configscreenservice.internal.manager;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import nova.android.configscreenservice.external.bean.ScreenAttribute;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.downloadcomponent.external.api.IDownloadService;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaNotImplementException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.softspacecomponent.external.bean.GraphicsDVIPortInfo;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.bean.PortConfigInfo;
import nova.android.toolscomponent.StringUtil;
import nova.android.toolscomponent.ZipUtil;
import nova.android.uploaddownloadlibrary.download.NvDownloadFileListener;

public class ScreenConfigManager {

    /**
     * Default 1 by 1 tiling, used here only when no ScreenAttribute has been stored.
     */
    private static final int SCREEN_X_COUNT = 1;
    private static final int SCREEN_Y_COUNT = 1;

    /**
     * 室内彩色屏参数配置
     */
    private static final int SCREEN_WIDTH = 400;
    /**
     * Together with SCREEN_WIDTH, sets the 400 by 400 size of the one default scan info that
     * getScreenAttribute builds when nothing is stored.
     */
    private static final int SCREEN_HEIGHT = 400;

    /**
     * Port number written into the default ScreenAttribute built by getScreenAttribute.
     */
    public static final int PORTNUMBER = 1;

    private static final int MAX_POINTS = 1300000;

    /**
     * Preference key under which saveScreenAttribute writes and getScreenAttribute reads the
     * ScreenAttribute as JSON.
     */
    public static final String DB_SCREEN_ATTRIBUTE = "screenScanInfo";

    private IBaseLogger logger;

    /**
     * These collaborators are not assigned anywhere in this class; NRouter's inject call in the
     * constructor fills them, and the hardware paths below use them without null checks.
     */
    public ISystemKernelInfoApi mSystemKernelInfo;
    public ISenderManager mSenderApi;
    public IReceiverManager mReceiverApi;
    public IDownloadService downloadApi;
    public ISoftSpace mSoftSpace;
    public ISharedPreference mDb;


    /**
     * Static monitor shared by every download call: listeners notify it and downloadUpdateFile
     * waits on it, so each call relies on its own done flag rather than on the wake-up alone.
     */
    private static final Object LOCK = new Object();
    //文件接收最大等待时间，ms
    private static final int RECV_FILE_SLEEP = 10000;

    /**
     * Private so that only the holder class creates the instance; the logger is set up before
     * injection fills the public API fields.
     */
    private ScreenConfigManager() {
        logger = LoggerManager.getRunningLogger("ScreenConfigManager");
        NRouter.getInstance().inject(this);
    }

    /**
     * Returns the instance held by ScreenConfigManagerHolder, which is created when this first
     * call loads the holder class.
     */
    public static ScreenConfigManager getInstance() {
        return ScreenConfigManagerHolder.mInstance;
    }

    /**
     * Order matters: parameters go out first and are only then committed to flash and the soft
     * space. For a null or empty list sendHwData sends nothing, but solidity still runs and passes
     * that list on. Protocol errors from either step reach the caller.
     */
    public void sendScreenInfoToHW(List<ILEDDisplayInfo> displayInfoList) throws NovaThirdProtocolRequestException {
        //先下发硬件参数
        sendHwData(displayInfoList);
        //在进行固化
        solidity(displayInfoList);
    }

    /**
     * 发送接收卡配置文件
     */
    public void sendReceiverCardFile(String path) throws NovaNotImplementException {
        // The archive is extracted into its own directory, so entries land beside the zip and are
        // addressed below as parent plus entry name.
        String parent = (new File(path)).getParent();
        File rdFile = null;
        try {
            ZipUtil.unZipFolder(path, parent);
            List<File> fileList = ZipUtil.getFileList(path, false, true);
            if (fileList == null || fileList.size() == 0) {
                return;
            }
            // Non-.bin entries are deleted at once; if several .bin entries exist, each replaces
            // the previous one, so only the last in list order is kept as rdFile.
            for (File file : fileList) {
                if (file.getName().endsWith(".bin")) {
                    rdFile = new File(parent + File.separator +file.getName());
                } else {
                    new File(parent + File.separator +file.getName()).delete();
                }
            }
        } catch (Exception e) {
            // Extraction or listing errors are only logged; a .bin found before the failure is
            // still sent below.
            logger.error("sendReceiverCardFile:{}", e.getMessage());
        }
        //没有找到接收卡配置文件
        if (rdFile == null) {
            return;
        }
        // A failure in setRdParam is printed, not thrown, and the extracted file is deleted either
        // way.
        try {
            mReceiverApi.setRdParam(rdFile.getPath());
        } catch (NovaException e) {
            e.printStackTrace();
        }
        rdFile.delete();
    }


    /**
     * Overwrites any earlier value stored under DB_SCREEN_ATTRIBUTE.
     */
    public void saveScreenAttribute(ScreenAttribute screenAttribute) {
        mDb.saveJsonBean(DB_SCREEN_ATTRIBUTE, screenAttribute);
    }

    public ScreenAttribute getScreenAttribute() {
        ScreenAttribute screenAttribute = mDb.getJsonBean(DB_SCREEN_ATTRIBUTE, ScreenAttribute.class);
        // When nothing is stored, builds a default: id 0, source 1, type 2, one tile of order 0
        // with no offset, port PORTNUMBER, and one 400 by 400 scan info with zero for its other
        // eight values. The default is returned but not saved.
        if (screenAttribute == null) {
            screenAttribute = new ScreenAttribute();
            screenAttribute.setId(0);
            screenAttribute.setScreenSource(1);
            screenAttribute.setScreenType(2);
            List<Integer> orders = new ArrayList<>();
            orders.add(0);
            screenAttribute.setOrders(orders);
            screenAttribute.setxCount(SCREEN_X_COUNT);
            screenAttribute.setyCount(SCREEN_Y_COUNT);
            screenAttribute.setxOffset(0);
            screenAttribute.setyOffset(0);
            screenAttribute.setPortNumber(PORTNUMBER);
            List<ScreenAttribute.ScanInfo> scanInfos = new ArrayList<>();
            ScreenAttribute.ScanInfo scanInfo = new ScreenAttribute.ScanInfo(SCREEN_WIDTH,SCREEN_HEIGHT, 0, 0,
                    0, 0, 0, 0, 0,0);
            scanInfos.add(scanInfo);
            screenAttribute.setScanInfos(scanInfos);
        }
        return screenAttribute;
    }


    /**
     * 发送完数据之后进行固化操作
     */
    private void solidity(List<ILEDDisplayInfo> displayInfoList) throws NovaThirdProtocolRequestException {
        //固化
        mSenderApi.solidity();
        // The sender solidity call runs before the receiver flash save; if either throws, the
        // later steps, including the soft space save, are skipped.
        mReceiverApi.saveParamToFlash();
        //保存屏幕配置到共享内存
        mSoftSpace.saveLedDisplayInfoToSoftSpace(displayInfoList);
    }

    /**
     * 发送硬件数据
     */
    private void sendHwData(List<ILEDDisplayInfo> displayInfoList) throws NovaThirdProtocolRequestException {
        // No data goes out for an empty list; see sendScreenInfoToHW for what still follows.
        if (displayInfoList == null || displayInfoList.size() == 0) {
            return;
        }

        //屏幕OVERALL参数设置
        ILEDDisplayInfo firstDisplayInfo = displayInfoList.get(0);
        // The overall DVI size and position come only from the first display, even when the list
        // holds several.
        sendDviInfo(firstDisplayInfo);

        // Each display then gets the same fixed sequence, each step built from the one PortInfo
        // list parsed for it. A protocol error thrown by any of the first five steps ends the
        // whole loop, while sendScanBoardData logs its own errors.
        for (ILEDDisplayInfo displayInfo : displayInfoList) {
            //按主网口解析出一屏中各主网口包含的板卡列表
            List<PortInfo> parseInfoList = parsePortInfo(displayInfo);

            //发送复杂屏标志
            sendComplexFlag(displayInfo);
            //发送虚拟模式使能
            sendVirtualEnable(displayInfo.getVirtualModeType());

            //发送理论网口信息：网口使能、宽、高、偏移
            sendPortInfo(parseInfoList);

            //发送接收卡连接的板卡数量
            sendScanBoardNumberOfPort(parseInfoList);

            //发送接收卡的板卡校准参数（软件盒子位置 - 板卡位置+端口偏移）
            sendScanBoardAlignmentOfPort(parseInfoList, displayInfo.GetScreenPosition().x, displayInfo.GetScreenPosition().y);

            //发送板卡长宽，并同步校准
            sendScanBoardData(parseInfoList);

        }
    }

    /**
     * 发送复杂屏标志
     */
    private void sendComplexFlag(ILEDDisplayInfo displayInfo) throws NovaThirdProtocolRequestException {
        // The flag is 1 only when the display is a ComplexLEDDisplayInfo, otherwise 0.
        int complexFlag = 0;
        if (displayInfo instanceof HardwareDistribution.ComplexLEDDisplayInfo) {
            complexFlag = 1;
        }
        mSenderApi.sendComplexScreenFlag(complexFlag);
    }


    /**
     *发送虚拟模式使能
     */
    private void sendVirtualEnable(int type) throws NovaThirdProtocolRequestException {
        // Passes the display's virtual mode type through unchanged.
        mSenderApi.sendVirtualMode(type);
    }

    /**
     * 1.发送OVERALL参数，发送长、宽和屏幕位置
     * 2.发送实际显示的DVI图层分辨率
     */
    private void sendDviInfo(ILEDDisplayInfo displayInfo) throws NovaThirdProtocolRequestException {
        //先取出屏幕中所有非黑板卡区域，取非黑板卡区域构成的大盒子的长宽
        Rect realScreenRect = getDviRealSize(displayInfo.getScanBoardRegionInfoList());
        // The width used for the overall parameters is rounded up to a multiple of 8: a 396 pixel
        // box gives (396 / 8 + 1) * 8 = 400, while 400 stays 400.
        int screenWidth = realScreenRect.width();

        //显示屏宽度必须为8的整数倍
        if (screenWidth % 8 != 0) {
            screenWidth = (screenWidth / 8 + 1) * 8;
        }

        int screenHeight = realScreenRect.height();

        // The screen position's x and y are sent as the third and fourth arguments under these
        // names.
        int dviYTime = displayInfo.GetScreenPosition().x;
        int adjYTime = displayInfo.GetScreenPosition().y;

        mSenderApi.sendDviInfo(screenWidth, screenHeight, dviYTime, adjYTime);

        //发送实际显示的DVI图层分辨率
        int dviWidth = realScreenRect.width();
        // The real layer width is the unrounded box width, so for a 396 pixel box the hardware
        // gets 400 above and 396 here.
        mSenderApi.sendRealDviWidth(dviWidth);
    }

    /**
     * 取屏幕中所有非黑板卡区域，再取最大可使用的大盒子
     */
    private Rect getDviRealSize(List<HardwareDistribution.ScanBoardRegionInfo> scanBoardRegionInfos) {
        // point1 tracks the top-left and point2 the bottom-right of the union of all non-black
        // boards; all four coordinates at zero mark that no board has been taken yet.
        Point point1 = new Point();
        Point point2 = new Point();
        // A board whose senderIndex has low byte 0xFF is a black board and does not count toward
        // the box.
        for (int i = 0; i < scanBoardRegionInfos.size(); i++) {
            //跳过黑板卡区域，计算黑板卡以外的区域大小
            if ((scanBoardRegionInfos.get(i).senderIndex & 0xFF) == 0xFF) {
                continue;
            }
            if (point1.x == 0 && point1.y == 0 && point2.y == 0 && point2.x == 0) {
                //设置为第一块板的位置和大小
                point1.x = scanBoardRegionInfos.get(i).X;
                point1.y = scanBoardRegionInfos.get(i).Y;
                point2.x = scanBoardRegionInfos.get(i).X + scanBoardRegionInfos.get(i).width;
                point2.y = scanBoardRegionInfos.get(i).Y + scanBoardRegionInfos.get(i).height;
            } else {
                //取最小的坐标值和最大的坐标值
                if (scanBoardRegionInfos.get(i).X < point1.x) {
                    point1.x = scanBoardRegionInfos.get(i).X;
                }
                if (scanBoardRegionInfos.get(i).Y < point1.y) {
                    point1.y = scanBoardRegionInfos.get(i).Y;
                }
                if ((scanBoardRegionInfos.get(i).X + scanBoardRegionInfos.get(i).width) > point2.x) {
                    point2.x = scanBoardRegionInfos.get(i).X + scanBoardRegionInfos.get(i).width;
                }
                if ((scanBoardRegionInfos.get(i).Y + scanBoardRegionInfos.get(i).height) > point2.y) {
                    point2.y = scanBoardRegionInfos.get(i).Y + scanBoardRegionInfos.get(i).height;
                }
            }
        }
        // Only the size is kept, placed at the origin: boards at (100,50,128,64) and
        // (228,50,128,64) give a 256 by 64 rect. With no non-black boards the rect is 0 by 0.
        return new Rect(0, 0, point2.x - point1.x, point2.y - point1.y);
    }

    /**
     * 发送理论网口信息
     */
    private void sendPortInfo(List<PortInfo> parseInfoList) throws NovaThirdProtocolRequestException {
        // Each port's size and offset come from calPortParam; a linked backup port
        // (redundancyPortIndex not -1) gets identical values.
        for (PortInfo portInfo : parseInfoList) {
            mSenderApi.sendPortInfo(portInfo.portIndex, portInfo.enable, portInfo.width, portInfo.height,
                    portInfo.offsetX, portInfo.offsetY);
            //如果有冗余网口，冗余网口参数也设置下
            if (portInfo.redundancyPortIndex != -1) {
                mSenderApi.sendPortInfo(portInfo.redundancyPortIndex, portInfo.enable, portInfo.width, portInfo.height,
                        portInfo.offsetX, portInfo.offsetY);
            }
        }
    }

    /**
     * 发送接收卡连接的板卡数量
     */
    private void sendScanBoardNumberOfPort(List<PortInfo> parseInfoList) throws NovaThirdProtocolRequestException {
        for (PortInfo portInfo : parseInfoList) {
            // The count is the size of sbList, which parsePortInfo filled with non-black boards
            // only.
            mSenderApi.sendRdNumberOfPort(portInfo.portIndex, portInfo.sbList.size());
            //如果有冗余网口，冗余网口参数也设置下
            if (portInfo.redundancyPortIndex != -1) {
                mSenderApi.sendRdNumberOfPort(portInfo.redundancyPortIndex, portInfo.sbList.size());
            }
        }
    }

    /**
     * 每个port一发，合并数据之后让板卡去做
     * 发送接收卡的板卡校准参数（软件盒子位置 - 板卡位置+端口偏移）
     */
    private void sendScanBoardAlignmentOfPort(List<PortInfo> parseInfoList, int offsetX, int offsetY)
            throws NovaThirdProtocolRequestException {
        for (PortInfo portInfo : parseInfoList) {
            // Maps each board's connectIndex to its position inside the port's box. Since the port
            // offsetX is left minus the screen x, X - offsetX - portInfo.offsetX equals X - left:
            // with screen x 100, left 228 and board X 356, the point x is 356 - 100 - 128 = 128. A
            // repeated connectIndex keeps the last board.
            Map<Integer, Point> connectIndex2ReceivePorint = new HashMap<>();
            for (HardwareDistribution.ScanBoardRegionInfo scanBoardRegionInfo : portInfo.sbList) {
                //跳过黑板卡区域，计算黑板卡以外的区域大小
                if ((scanBoardRegionInfo.senderIndex & 0xFF) == 0xFF) {
                    continue;
                }
                connectIndex2ReceivePorint.put(scanBoardRegionInfo.connectIndex,
                        new Point(scanBoardRegionInfo.X - offsetX - portInfo.offsetX,
                                scanBoardRegionInfo.Y - offsetY - portInfo.offsetY));
            }
            // One map is sent per port, and the backup port receives the same map.
            mSenderApi.sendRdAlignmentOfPort(portInfo.portIndex, connectIndex2ReceivePorint);
            //如果有冗余网口，冗余网口参数也设置
            if (portInfo.redundancyPortIndex != -1) {
                mSenderApi.sendRdAlignmentOfPort(portInfo.redundancyPortIndex, connectIndex2ReceivePorint);
            }
        }
    }


    /**
     * 发送板卡长宽，并同步校准
     */
    private void sendScanBoardData(List<PortInfo> parseInfoList) {
        // Unlike the sender steps, errors here are logged, not thrown, so every port and board is
        // tried.
        for (PortInfo portInfo : parseInfoList) {
            for (HardwareDistribution.ScanBoardRegionInfo scanBoardRegionInfo : portInfo.sbList) {
                //跳过黑板卡区域，计算黑板卡以外的区域大小
                if ((scanBoardRegionInfo.senderIndex & 0xFF) == 0xFF) {
                    continue;
                }

                try {
                    // The backup port is used only as a fallback when the main port's send fails;
                    // if both fail, the board is skipped after logging.
                    mReceiverApi.sendRdWH(portInfo.portIndex, scanBoardRegionInfo.connectIndex,
                            scanBoardRegionInfo.width, scanBoardRegionInfo.height);
                } catch (NovaThirdProtocolRequestException e) {
                    logger.error("sendRdWH 主网口发送失败, portIndex = {}, error = {}", portInfo.portIndex,
                            e.getMessage());

                    if (portInfo.redundancyPortIndex != -1) {
                        try {
                            mReceiverApi.sendRdWH(portInfo.redundancyPortIndex, scanBoardRegionInfo.connectIndex,
                                    scanBoardRegionInfo.width, scanBoardRegionInfo.height);
                        } catch (NovaThirdProtocolRequestException novaException) {
                            logger.error("sendRdWH 冗余网口发送失败, redundancyPortIndex = {}, error = {}",
                                    portInfo.redundancyPortIndex, novaException.getMessage());
                        }
                    }
                }
            }

            //发送后同步校准
            try {
                // Recalibration runs once per port after all its boards, whether or not the size
                // sends succeeded, with -1 as the second argument; it falls back to the backup
                // port the same way.
                mReceiverApi.sendReCalRdParams(portInfo.portIndex, -1);
            } catch (NovaThirdProtocolRequestException e) {
                logger.error("sendReCalRdParams 主网口发送失败, portIndex = {}, error = {}", portInfo.portIndex,
                        e.getMessage());

                if (portInfo.redundancyPortIndex != -1) {
                    try {
                        mReceiverApi.sendReCalRdParams(portInfo.redundancyPortIndex, -1);
                    } catch (NovaThirdProtocolRequestException novaException) {
                        logger.error("sendReCalRdParams 冗余网口发送失败, portIndex = {}, error = {}",
                                portInfo.portIndex, novaException.getMessage());
                    }
                }
            }


        }
    }


    /**
     * 解析出屏上每个主网口有哪些板卡组成
     * 板卡的主网口从0开始排列
     *
     */
    private List<PortInfo> parsePortInfo(ILEDDisplayInfo displayInfo) {
        // Config ports are numbered from 1 and are converted to 0-based indexes to match the
        // boards' portIndex.
        List<PortConfigInfo> portConfigInfoList = mSystemKernelInfo.getPortConfig();
        List<HardwareDistribution.ScanBoardRegionInfo> scanBoardRegionInfoList = displayInfo.getScanBoardRegionInfoList();
        List<PortInfo> parseInfoList = new ArrayList<>();
        // The config list is walked in order. A backup port is linked only to a main port already
        // added, so it takes effect only when it comes after its main port; a backup of a main
        // port with no boards is ignored.
        for (PortConfigInfo portConfigInfo : portConfigInfoList) {
            if (portConfigInfo.isMainPort) {
                int portIndex = portConfigInfo.portNO - 1;
                List<HardwareDistribution.ScanBoardRegionInfo> sbList = new ArrayList<>();
                for (HardwareDistribution.ScanBoardRegionInfo scanBoardRegionInfo : scanBoardRegionInfoList) {
                    //跳过黑板卡区域，计算黑板卡以外的区域大小
                    if ((scanBoardRegionInfo.senderIndex & 0xFF) == 0xFF) {
                        continue;
                    }
                    if (scanBoardRegionInfo.portIndex == portIndex) {
                        sbList.add(scanBoardRegionInfo);
                    }
                }
                // Main ports with no non-black boards get no PortInfo and so receive no data.
                if (sbList.size() != 0) {
                    PortInfo portInfo = new PortInfo(portIndex, sbList);
                    // Port size and offset are worked out once here, relative to the display's
                    // screen position.
                    portInfo.calPortParam(displayInfo.GetScreenPosition().x, displayInfo.GetScreenPosition().y);
                    parseInfoList.add(portInfo);
                }

            } else {
                for (PortInfo portInfo : parseInfoList) {
                    if (portInfo.portIndex == (portConfigInfo.belongMainPort - 1)) {
                        portInfo.redundancyPortIndex = portConfigInfo.portNO - 1;
                    }
                }
            }
        }

        return parseInfoList;
    }


    /**
     * 下载更新文件
     *
     * @param fileUrl  更新文件下载地址
     * @param savePath 更新文件保存目录
     * @param fileName 更新文件保存名称
     * @return 下载失败时的错误信息，成功时为null
     */
    public String downloadUpdateFile(String fileUrl, String savePath, String fileName) {
        // The one-element array lets the anonymous listener hand the error message back to this
        // method. It stays null only on success.
        final String[] ret = new String[1];
        // Set by either callback, so the waiting loop can tell a real completion from a timeout or
        // from a wake-up meant for another call.
        final boolean[] done = new boolean[1];
        // The listener may run on another thread; both outcomes write the result under LOCK before
        // notifying.
        downloadApi.downloadFile(fileUrl, savePath, fileName, new NvDownloadFileListener() {
            @Override
            public void onSuccess(File file) {
                synchronized (LOCK) {
                    ret[0] = null;
                    done[0] = true;
                    LOCK.notifyAll();
                }
            }

            @Override
            public void onProgress(String url, long readCount, long totalCount) {

            }

            @Override
            public void onError(int errorCode, String errorMsg, Throwable e) {
                synchronized (LOCK) {
                    ret[0] = errorMsg;
                    done[0] = true;
                    LOCK.notifyAll();
                }
            }
        }, false, RECV_FILE_SLEEP);

        synchronized (LOCK) {
            try {
                // Waits at most RECV_FILE_SLEEP ms for this download's own done flag. All
                // instances share the static LOCK, so other wake-ups are ignored.
                long deadline = System.currentTimeMillis() + RECV_FILE_SLEEP;
                long remaining = RECV_FILE_SLEEP;
                while (!done[0] && remaining > 0) {
                    LOCK.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A timeout, or an interrupt before completion, yields the message "download not
            // finished"; the interrupt itself is only printed.
            if (!done[0]) {
                ret[0] = "download not finished";
            }
        }

        // null means success; any other value is the listener's error text or the timeout message.
        return ret[0];
    }


    /**
     * 从文件中设置显示屏配置参数
     *
     * @param filePath
     * @return 返回屏尺寸
     */
    public Rect setScreenConfigFromFile(String filePath) {
        logger.info("setScreenConfigFromFile filePath = {}", filePath);
        // An empty path, an unparsable file or a file with no displays returns null without
        // touching the hardware.
        if (StringUtil.isEmpty(filePath)) {
            logger.error("setScreenConfigFromFile: filePath is null , parse failed");
            return null;
        }

        // 解析屏幕配置文件
        Pair<GraphicsDVIPortInfo, List<ILEDDisplayInfo>> pair = ConfigScreenFileParser.INSTANCE.parseConfigScreenFile(filePath);
        if (pair == null) {
            logger.error("setScreenConfigFromFile: pair is null , parse failed");
            return null;
        }
        List<ILEDDisplayInfo> displayInfoList = pair.getSecond();
        if (displayInfoList == null || displayInfoList.size() == 0) {
            logger.error("setScreenConfigFromFile: parse failed");
            return null;
        }
        logger.debug("setScreenConfigFromFile: {}", displayInfoList.toString());
        try {
            // Protocol errors while sending are printed and swallowed, so a non-null result does
            // not show that the hardware accepted the settings.
            getInstance().sendScreenInfoToHW(displayInfoList);
        } catch (NovaThirdProtocolRequestException e) {
            e.printStackTrace();
        }

        // The returned size is the first display's, the same display used for the overall DVI
        // parameters.
        return displayInfoList.get(0).GetScreenSize();
    }

    /**
     * Per main port data: the non-black boards on it, an optional backup port and the box they
     * cover. redundancyPortIndex stays -1 until parsePortInfo finds a backup, and enable is left
     * at 0 by the code shown.
     */
    public static class PortInfo {
        public int portIndex;
        public int redundancyPortIndex;

        public int width;
        public int height;
        public int offsetX;
        public int offsetY;
        public int enable;
        public List<HardwareDistribution.ScanBoardRegionInfo> sbList;

        public PortInfo(int portIndex, List<HardwareDistribution.ScanBoardRegionInfo> sbList) {
            this.portIndex = -1;
            this.redundancyPortIndex = -1;
            this.enable = 0;
            this.portIndex = portIndex;
            this.sbList = sbList;
        }

        /**
         * Computes the bounding box of sbList, with all four edges at zero meaning no board seen
         * yet. Width and height are the box size; the offsets are its top-left minus the screen
         * position. Example: boards at (228,50,128,64) and (356,50,128,64) with position (100,50)
         * give width 256, height 64, offsetX 128 and offsetY 0. An empty list leaves all four
         * values unchanged.
         */
        public void calPortParam(int posX, int posY) {
            if (sbList != null && sbList.size() == 0) {
                return;
            }
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            for (int i = 0; i < sbList.size(); i++) {
                HardwareDistribution.ScanBoardRegionInfo scanBoardRegionInfo = sbList.get(i);
                if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                    left = scanBoardRegionInfo.X;
                    top = scanBoardRegionInfo.Y;
                    right = scanBoardRegionInfo.X + scanBoardRegionInfo.width;
                    bottom = scanBoardRegionInfo.Y + scanBoardRegionInfo.height;
                } else {
                    left = Math.min(scanBoardRegionInfo.X, left);
                    top = Math.min(scanBoardRegionInfo.Y, top);
                    right = Math.max(scanBoardRegionInfo.X + scanBoardRegionInfo.width, right);
                    bottom = Math.max(scanBoardRegionInfo.Y + scanBoardRegionInfo.height, bottom);
                }
            }

            this.width = right - left;
            this.height = bottom - top;
            this.offsetX = left - posX;
            this.offsetY = top - posY;
        }
    }

    /**
     * Loaded on the first getInstance call, so the single instance, and its injection, is created
     * then; class initialization runs this only once.
     */
    private static class ScreenConfigManagerHolder {
        private static ScreenConfigManager mInstance = new ScreenConfigManager();
    }


}
