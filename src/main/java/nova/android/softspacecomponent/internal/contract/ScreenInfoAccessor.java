/*
 * Keeps LED screen layouts in a JSON file in the software data partition and converts them to and
 * from the editable display objects: type 0 is simple, 1 is standard and 2 is complex. Loading
 * reads the file with the fixed type and version and stores its screens in the shared map under
 * key mCurSenderIndex. It then merges entries that share a UUID, sorts screens by screen index and
 * cabinets by row and then column, and converts each one to an ILEDDisplayInfo. Saving goes the
 * other way: each display becomes a storage bean with a new UUID and its list position as screen
 * index. Standard and complex screens are then split by each cabinet's device ID into the map, and
 * every map entry is gathered into one bean that is written back. Both public methods are
 * synchronized on the singleton because they share the map and the two lazily created accessors.
 */
package nova.android.softspacecomponent.internal.contract;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nova.android.softspacecomponent.external.bean.FileBean;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.ComplexLEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.ScanBoardRegionInfo;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.SimpleLEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.StandardLEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.ScreenDataBean;
import nova.android.softspacecomponent.external.bean.ScreenDataBean.ScreenDataInSoftSpaceBean;
import nova.android.softspacecomponent.external.bean.ScreenDataBean.ScreenDataInSoftSpaceBean.CabinetInDeviceBean;
import nova.android.softspacecomponent.external.bean.ScreenDataBean.ScreenDataInSoftSpaceBean.OnePortLoadInfoBean;
import nova.android.toolscomponent.JsonUtil;

/**
 * \if ENGLISH
 * @brief Management screen data.
 * \else
 * @brief 对外接口管理层，根据屏幕数据管理.
 * \endif
 */
public class ScreenInfoAccessor {
    /**
     * Last bean parsed by a load; only the load path sets it, and saving builds a fresh bean
     * instead.
     */
    private ScreenDataBean mScreenDataBean = null;                                       //!<软件数据分区的屏幕数据对像
    /**
     * The type and version pair is used for both lookup and write, so a saved file is the one a
     * later load finds.
     */
    private String mScreenFileType = "ScreenDataType";                                   //!<屏幕数据的类型
    private String mScreenFileVersion = "1001";                                          //!<屏幕数据的版本
    /**
     * Reading and writing use separate accessors, each created on first use by its own public
     * method.
     */
    private SoftSpaceAccessor mSoftSpaceReadAccessor = null;                             //!<控制接收卡读取的SoftSpaceAccessor对象
    private SoftSpaceAccessor mSoftSpaceWriteAccessor = null;                            //!<控制接收卡写入的SoftSpaceAccessor对象
    /**
     * Stays 0 in this class, so every loaded screen sits under key 0 and getIntegratedScreenData
     * rewrites device IDs to 0.
     */
    private int mCurSenderIndex = 0;                                                     //!<硬件数据分区数据的入口
    /**
     * Keyed by device index; after a load it holds one key with the whole stored list, and after
     * building a save it holds one key per device that carries cabinets.
     */
    private Map<Integer, List<ScreenDataInSoftSpaceBean>> mScreenDataInSoftSpaceDic =
            new HashMap<Integer, List<ScreenDataInSoftSpaceBean>>();                    //!<接收卡对应的屏幕数据
    private List<Integer> mDeviceToWriteList = new ArrayList<Integer>();                 //!<存放屏幕数据的接收卡索引列表

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialisation is thread-safe.
     */
    private static class ScreenInfoAccessorHolder {
        private static ScreenInfoAccessor mInstance = new ScreenInfoAccessor();
    }

    //! 私有构造函数
    private ScreenInfoAccessor() {
    }

    /**
     * \if ENGLISH
     * @brief get singleton object of ScreenInfoAccessor.
     * \else
     * @brief 获取存放屏幕数据管理类的单例对象
     * \endif
     */
    public static ScreenInfoAccessor getInstance() {
        return ScreenInfoAccessorHolder.mInstance;
    }

    /**
     * \if ENGLISH
     * @brief Load DVI screen information from application data partition
     * @return List<ILEDDisplayInfo> DVI Screen Information List
     * \else
     * @brief 从应用数据分区加载DVI屏幕信息
     * @return List<ILEDDisplayInfo> DVI屏幕信息列表
     * \endif
     */
    public synchronized List<ILEDDisplayInfo> loadDviScreenInfoFromHW() {
        // Created on the first load only and reused afterwards.
        if (null == mSoftSpaceReadAccessor) {
            //读取屏的状态机从文件分区中读数据
            mSoftSpaceReadAccessor = new SoftSpaceAccessor();
        }
        // Cleared first so that a missing file leaves the map empty and no screens from an earlier
        // load or save get merged in.
        mScreenDataInSoftSpaceDic.clear();
        // Reading is begun before the file is looked up by type and version, in that order.
        mSoftSpaceReadAccessor.beginningReadSoftSpace();
        FileBean fileInfo = mSoftSpaceReadAccessor
                .getSpecFileInfo(mScreenFileType,mScreenFileVersion);
        // With no file or no data the map stays empty, getIntegratedScreenData returns an empty
        // list and the converter turns that into null, so the method returns null.
        if (null != fileInfo && null != fileInfo.getData()) {
            // Decoded as UTF-8 to match the encoding used when saving.
            String jsonData = new String(fileInfo.getData(), Charset.forName("UTF-8"));
            // The TypeToken gives Gson the full target type for parsing.
            mScreenDataBean = (ScreenDataBean) JsonUtil.fromJson(jsonData,
                    new TypeToken<ScreenDataBean>() {
                    }.getType());
            // The whole stored list goes under one key; pieces of the same screen from different
            // devices are merged later by UUID.
            mScreenDataInSoftSpaceDic.put(mCurSenderIndex, mScreenDataBean.getScreenDataInSoftSpace());
        }

        List<ILEDDisplayInfo> displayList = getScreenDataInEditZone();
        return displayList;
    }

    /***
     * \if ENGLISH
     * @brief The user writes the screen information into the receiving card. In addition
     *your network device, please proceed with caution
     * @param[in] displayList Dvi screen information list
     * \else
     * @brief 用户将屏幕信息写入接收卡, 除了开发自己的网络设备之外，请谨慎使用
     * @param[in] displayList Dvi屏幕信息列表
     * \endif
     */
    public synchronized void saveDviScreenInfoToHW(List<ILEDDisplayInfo> displayList) {
        // Created on the first save only and reused afterwards.
        if (null == mSoftSpaceWriteAccessor) {
            //写屏的状态机向文件分区写数据
            mSoftSpaceWriteAccessor = new SoftSpaceAccessor();
        }
        // Fills the map per device; the boolean result is not used here, and the map is checked
        // directly instead.
        this.getScreenDataInSoftSpace(displayList);
        // Nothing is written when no device received screen data, for example for an empty display
        // list.
        if (null == mScreenDataInSoftSpaceDic || mScreenDataInSoftSpaceDic.size() == 0) {
            return;
        }
        // The screens of every device key in the map are gathered into one JSON file of this
        // type and version.
        List<ScreenDataInSoftSpaceBean> screenDataList = new ArrayList<ScreenDataInSoftSpaceBean>();
        // HashMap key order is unspecified. A screen split over two devices adds two entries with
        // the same UUID, which the load path merges back into one.
        for (Integer deviceIndex : mScreenDataInSoftSpaceDic.keySet()) {
            screenDataList.addAll(mScreenDataInSoftSpaceDic.get(deviceIndex));
        }
        ScreenDataBean dataBean = new ScreenDataBean();
        dataBean.setScreenDataInSoftSpace(screenDataList);
        // Serialised with the same helper library whose parser reads the file back on load.
        String jsonData = JsonUtil.toJsonString(dataBean);
        FileBean fileBean = new FileBean();
        fileBean.setFileType(mScreenFileType);
        fileBean.setVersion(mScreenFileVersion);
        fileBean.setData(jsonData.getBytes(Charset.forName("UTF-8")));
        // An existing file with this type and version is updated; otherwise a new file is added.
        if (mSoftSpaceWriteAccessor.getSpecFileInfo(fileBean.getFileType(), fileBean.getVersion()) != null) {
            mSoftSpaceWriteAccessor.updateFileInfo(mScreenFileType, mScreenFileVersion, fileBean);
        } else {
            mSoftSpaceWriteAccessor.addNewFileInfo(fileBean);
        }
        // The write is started once, after the file has been set.
        mSoftSpaceWriteAccessor.beginWriteSoftSpaceData();
    }

    //! 从屏幕数据分区加载屏幕信息，此时信息存放格式为屏幕信息格式
    private List<ILEDDisplayInfo> getScreenDataInEditZone() {
        if (null == mScreenDataInSoftSpaceDic) {
            return null;
        }
        // Turns per-device fragments into one bean per UUID before sorting and conversion.
        List<ScreenDataInSoftSpaceBean> integratedScreenData = this.getIntegratedScreenData(mScreenDataInSoftSpaceDic);
        //! 排序使得屏幕按顺序先后进行输出
        Collections.sort(integratedScreenData, new Comparator<ScreenDataInSoftSpaceBean>() {
            @Override
            public int compare(ScreenDataInSoftSpaceBean screenDataInSoftSpaceBean1, ScreenDataInSoftSpaceBean screenDataInSoftSpaceBean2) {
                // Ascending by screen index. Collections.sort is stable, so equal indexes keep
                // their merge order; for example indexes 2, 0, 1 come out as 0, 1, 2, which is the
                // order of the list that was saved.
                if (screenDataInSoftSpaceBean1.getScreenIndex() < screenDataInSoftSpaceBean2.getScreenIndex()) {
                    return -1;
                }
                if (screenDataInSoftSpaceBean1.getScreenIndex() > screenDataInSoftSpaceBean2.getScreenIndex()) {
                    return 1;
                }

                return 0;
            }
        });
        //! 对每个屏内屏的箱体进行排序
        for (ScreenDataInSoftSpaceBean screenDataInSoftSpaceBean : integratedScreenData) {
            // Row-major order: first by Y, then by X. For example cabinets at (10,0), (0,5) and
            // (0,0) are sorted to (0,0), (10,0), (0,5).
            Collections.sort(screenDataInSoftSpaceBean.getCabinetInDevice(), new Comparator<CabinetInDeviceBean>() {
                @Override
                public int compare(CabinetInDeviceBean cabinetInDeviceBean, CabinetInDeviceBean cabinetInDeviceBean2) {
                    if (cabinetInDeviceBean.getYPos() < cabinetInDeviceBean2.getYPos()) {
                        return -1;
                    } else if (cabinetInDeviceBean.getYPos() == cabinetInDeviceBean2.getYPos()) {
                        if (cabinetInDeviceBean.getXPos() < cabinetInDeviceBean2.getXPos()) {
                            return -1;
                        } else if (cabinetInDeviceBean.getXPos() == cabinetInDeviceBean2.getXPos()) {
                            return 0;
                        }
                    }

                    // Reached when Y is greater, or Y is equal and X is greater.
                    return 1;
                }
            });
        }
        // Returns null if no screens survived the merge.
        List<ILEDDisplayInfo> editList = this.convertFromSoftSpaceToEditZone(integratedScreenData);
        return editList;
    }

    //! 根据设备索引字典整合成屏幕信息
    private List<ScreenDataInSoftSpaceBean> getIntegratedScreenData(Map<Integer, List<ScreenDataInSoftSpaceBean>> dictionary) {
        // Kept in step with uuidList: both get one element per new UUID, so a UUID's position in
        // uuidList is its bean's position here.
        List<ScreenDataInSoftSpaceBean> softSpaceList = new ArrayList<ScreenDataInSoftSpaceBean>();
        List<String> uuidList = new ArrayList<String>();
        // Each key's screens are stamped with that key before merging, which changes the stored
        // beans in the map.
        for (Integer senderIndex : dictionary.keySet()) {
            List<ScreenDataInSoftSpaceBean> screenList = dictionary.get(senderIndex);
            for (ScreenDataInSoftSpaceBean screenData : screenList) {
                // Simple screens take the key as their device ID. Standard screens set it on every
                // cabinet except those marked 255, which keep that value. Complex screens set it
                // on every cabinet.
                if (screenData.getScrType() == 0) {
                    screenData.setDeviceID(senderIndex);
                } else if (screenData.getScrType() == 1) {
                    for (CabinetInDeviceBean cabinetInDevice : screenData.getCabinetInDevice()) {
                        if (cabinetInDevice.getDevID() != 255) {
                            cabinetInDevice.setDevID(senderIndex);
                        }
                    }
                } else if (screenData.getScrType() == 2) {
                    for (CabinetInDeviceBean cabinetInDevice : screenData.getCabinetInDevice()) {
                        cabinetInDevice.setDevID(senderIndex);
                    }
                }

                // A first-seen UUID is copied into a new bean. A repeated UUID only appends its
                // cabinets to that bean, so two fragments of one screen with 2 and 3 cabinets
                // become one bean with 5.
                String uuid = screenData.getUUID();
                if (!uuidList.contains(uuid)) {
                    uuidList.add(uuid);
                    ScreenDataInSoftSpaceBean screenDataInSoftSpaceBean = new ScreenDataInSoftSpaceBean();
                    screenData.copyTo(screenDataInSoftSpaceBean);
                    softSpaceList.add(screenDataInSoftSpaceBean);
                } else {
                    // The UUID was added earlier in this loop, so the lookup finds a valid
                    // position.
                    int screenIndex = findScreenIndex(uuidList, uuid);
                    softSpaceList.get(screenIndex).getCabinetInDevice().addAll(screenData.getCabinetInDevice());
                }
            }
        }
        return softSpaceList;
    }

    //! 将整合的屏幕数据信息转换成特定屏幕格式
    private List<ILEDDisplayInfo> convertFromSoftSpaceToEditZone(List<ScreenDataInSoftSpaceBean> softSpaceList)
    {
        // An empty input yields null rather than an empty list, which the load method passes on to
        // its caller.
        if (null == softSpaceList || softSpaceList.size() == 0) {
            return null;
        }
        List<ILEDDisplayInfo> displayList = new ArrayList<ILEDDisplayInfo>();
        for (ScreenDataInSoftSpaceBean softSpaceBean:softSpaceList) {
            // Types other than 0, 1 and 2 produce no display object.
            int screenType = softSpaceBean.getScrType();
            //! 简单屏
            if (screenType == 0) {
                displayList.add(this.convertSimpleLEDDisplay(softSpaceBean));
            }
            //! 标准屏
            if (screenType == 1) {
                displayList.add(this.convertStandardLEDDisplay(softSpaceBean));
            }
            //! 复杂屏
            if (screenType == 2) {
                displayList.add(this.convertComplexLEDDisplay(softSpaceBean));
            }
        }
        return displayList;
    }

    //! 从特定屏幕格式中获取屏幕数据存放于屏幕分区中
    private boolean getScreenDataInSoftSpace(List<ILEDDisplayInfo> displayList)
    {
        // A null list leaves the map exactly as it was.
        if (null == displayList) {
            return false;
        }
        // Cleared so that the map reflects only this display list.
        mScreenDataInSoftSpaceDic.clear();
        List<ScreenDataInSoftSpaceBean> softSpaceList = this.convertFromEditZoneToSoftSpace(displayList);
        this.getDeviceScreenData(softSpaceList);
        // True only when at least one device key was created.
        if (null == this.mScreenDataInSoftSpaceDic || this.mScreenDataInSoftSpaceDic.size() == 0) {
            return false;
        }
        return true;
    }

    //! 将特定屏幕格式转换成屏幕分区存放信息格式
    private List<ScreenDataInSoftSpaceBean> convertFromEditZoneToSoftSpace(List<ILEDDisplayInfo> displayList)
    {
        if (null == displayList) {
            return null;
        }
        // The screen index is the display's position in the input list, which the load path sorts
        // back into the same order.
        int screenIndex = 0;
        List<ScreenDataInSoftSpaceBean> softSpaceList = new ArrayList<ScreenDataInSoftSpaceBean>();
        for ( ILEDDisplayInfo displayInfo : displayList) {
            // For a type outside 0 to 2, this blank bean is kept and gets only a screen index.
            ScreenDataInSoftSpaceBean softSpaceBean = new ScreenDataInSoftSpaceBean();
            int screenType = displayInfo.getType();
            if (screenType == 0) {
                // The cast relies on getType matching the display's concrete class; a mismatch
                // throws ClassCastException.
                HardwareDistribution.SimpleLEDDisplayInfo simpleLedDisplay = (HardwareDistribution.SimpleLEDDisplayInfo)displayInfo;
                softSpaceBean = this.convertFromSimpleLEDDisplay(simpleLedDisplay);
            }
            if (screenType == 1) {
                HardwareDistribution.StandardLEDDisplayInfo standardLedDisplay = (StandardLEDDisplayInfo)displayInfo;
                softSpaceBean = this.convertFromStandardLEDDisplay(standardLedDisplay);
            }
            if (screenType == 2) {
                ComplexLEDDisplayInfo complexLedDisplay = (ComplexLEDDisplayInfo)displayInfo;
                softSpaceBean = this.convertFromComplexLEDDisplay(complexLedDisplay);
            }
            // Indexes count every display in the list, including ones of other types.
            softSpaceBean.setScreenIndex(screenIndex);
            screenIndex++;
            softSpaceList.add(softSpaceBean);
        }
        return softSpaceList;
    }

    //! 从整合的屏幕数据进行分发到特定接收卡的屏幕数据信息上
    private void getDeviceScreenData(List<ScreenDataInSoftSpaceBean> softSpaceList)
    {
        if (null == softSpaceList) {
            return;
        }
        // Reused for each screen and cabinet; it is always reassigned before it is used as a key.
        int devID = 0;
        for (ScreenDataInSoftSpaceBean softSpaceBean : softSpaceList) {
            int screenType = softSpaceBean.getScrType();
            //! 简单屏
            if (screenType == 0) {
                // A simple screen is not split; the whole bean is added to the list of its own
                // device ID.
                devID = softSpaceBean.getDeviceID();
                if (!mScreenDataInSoftSpaceDic.containsKey(devID)) {
                    List<ScreenDataInSoftSpaceBean> screenDataList = new ArrayList<ScreenDataInSoftSpaceBean>();
                    screenDataList.add(softSpaceBean);
                    mScreenDataInSoftSpaceDic.put(devID, screenDataList);
                } else {
                    mScreenDataInSoftSpaceDic.get(devID).add(softSpaceBean);
                }
            }
            //! 标准屏
            if (screenType == 1) {
                // Each cabinet goes to its own device. Per device there is one partial screen per
                // UUID, carrying the screen geometry and only that device's cabinets. For example,
                // a 2x1 screen with cabinets on devices 0 and 1 yields one bean under key 0 and
                // one under key 1, both with the same UUID and screen index.
                for (CabinetInDeviceBean cabinet : softSpaceBean.getCabinetInDevice()) {
                    devID = cabinet.getDevID();
                    // A cabinet marked 0xFF is filed under device 0 but keeps 255 as its own
                    // device ID, which the load path then leaves unchanged.
                    if (devID == 0xFF) {
                        devID = 0x00;
                    }
                    if (!mScreenDataInSoftSpaceDic.containsKey(devID)) {
                        List<ScreenDataInSoftSpaceBean> screenDataList = new ArrayList<ScreenDataInSoftSpaceBean>();
                        // The partial bean copies identity, mode, position, grid size and
                        // distributor flag; port layout and cabinet size are not copied.
                        ScreenDataInSoftSpaceBean screenDataBean = new ScreenDataInSoftSpaceBean();
                        screenDataBean.setUUID(softSpaceBean.getUUID());
                        screenDataBean.setScrType(softSpaceBean.getScrType());
                        screenDataBean.setVirMode(softSpaceBean.getVirMode());
                        screenDataBean.setScrX(softSpaceBean.getScrX());
                        screenDataBean.setScrY(softSpaceBean.getScrY());
                        screenDataBean.setCabinetCol(softSpaceBean.getCabinetCol());
                        screenDataBean.setCabinetRow(softSpaceBean.getCabinetRow());
                        screenDataBean.setExistDistributor(softSpaceBean.isExistDistributor());
                        screenDataBean.getCabinetInDevice().add(cabinet);
                        screenDataBean.setScreenIndex(softSpaceBean.getScreenIndex());
                        screenDataList.add(screenDataBean);
                        mScreenDataInSoftSpaceDic.put(devID, screenDataList);
                    } else {
                        // UUIDs are random per conversion, so a match means an earlier cabinet of
                        // this same screen already went to this device.
                        String uuid = softSpaceBean.getUUID();
                        ScreenDataInSoftSpaceBean screenDataModel = null;
                        for(ScreenDataInSoftSpaceBean screenData : mScreenDataInSoftSpaceDic.get(devID)) {
                            if (screenData.getUUID().equals(uuid)) {
                                screenDataModel = screenData;
                                break;
                            }
                        }
                        if (null != screenDataModel) {
                            screenDataModel.getCabinetInDevice().add(cabinet);
                        } else {
                            ScreenDataInSoftSpaceBean screenDataBean = new ScreenDataInSoftSpaceBean();
                            screenDataBean.setUUID(softSpaceBean.getUUID());
                            screenDataBean.setScrType(softSpaceBean.getScrType());
                            screenDataBean.setVirMode(softSpaceBean.getVirMode());
                            screenDataBean.setScrX(softSpaceBean.getScrX());
                            screenDataBean.setScrY(softSpaceBean.getScrY());
                            screenDataBean.setCabinetCol(softSpaceBean.getCabinetCol());
                            screenDataBean.setCabinetRow(softSpaceBean.getCabinetRow());
                            screenDataBean.setExistDistributor(softSpaceBean.isExistDistributor());
                            screenDataBean.getCabinetInDevice().add(cabinet);
                            screenDataBean.setScreenIndex(softSpaceBean.getScreenIndex());
                            mScreenDataInSoftSpaceDic.get(devID).add(screenDataBean);
                        }
                    }
                }
            }
            //! 复杂屏
            if (screenType == 2) {
                // Complex cabinets are filed under their device ID as they stand, with no 0xFF
                // mapping.
                for (CabinetInDeviceBean cabinet : softSpaceBean.getCabinetInDevice()) {
                    devID = cabinet.getDevID();
                    if (!mScreenDataInSoftSpaceDic.containsKey(devID)) {
                        List<ScreenDataInSoftSpaceBean> screenDataList = new ArrayList<ScreenDataInSoftSpaceBean>();
                        // Unlike standard screens, only identity, mode, distributor flag and
                        // screen index are copied, because a complex layout is fully described by
                        // its cabinets.
                        ScreenDataInSoftSpaceBean screenDataBean = new ScreenDataInSoftSpaceBean();
                        screenDataBean.setUUID(softSpaceBean.getUUID());
                        screenDataBean.setScrType(softSpaceBean.getScrType());
                        screenDataBean.setVirMode(softSpaceBean.getVirMode());
                        screenDataBean.setExistDistributor(softSpaceBean.isExistDistributor());
                        screenDataBean.getCabinetInDevice().add(cabinet);
                        screenDataBean.setScreenIndex(softSpaceBean.getScreenIndex());
                        screenDataList.add(screenDataBean);
                        mScreenDataInSoftSpaceDic.put(devID, screenDataList);
                    } else {
                        // Same UUID search as for standard screens: the cabinet joins an existing
                        // partial screen on this device or starts a new one.
                        String uuid = softSpaceBean.getUUID();
                        ScreenDataInSoftSpaceBean screenDataModel = null;
                        for(ScreenDataInSoftSpaceBean screenData : mScreenDataInSoftSpaceDic.get(devID)) {
                            if (screenData.getUUID().equals(uuid)) {
                                screenDataModel = screenData;
                                break;
                            }
                        }
                        if (null != screenDataModel) {
                            screenDataModel.getCabinetInDevice().add(cabinet);
                        } else {
                            ScreenDataInSoftSpaceBean screenDataBean = new ScreenDataInSoftSpaceBean();
                            screenDataBean.setUUID(softSpaceBean.getUUID());
                            screenDataBean.setScrType(softSpaceBean.getScrType());
                            screenDataBean.setVirMode(softSpaceBean.getVirMode());
                            screenDataBean.setExistDistributor(softSpaceBean.isExistDistributor());
                            screenDataBean.setScreenIndex(softSpaceBean.getScreenIndex());
                            screenDataBean.getCabinetInDevice().add(cabinet);
                            mScreenDataInSoftSpaceDic.get(devID).add(screenDataBean);
                        }
                    }
                }
            }
        }
    }

    //! 从屏幕分区中转换成简单屏
    private HardwareDistribution.SimpleLEDDisplayInfo convertSimpleLEDDisplay(ScreenDataInSoftSpaceBean softSpaceBean)
    {
        // The casts narrow the stored values; a value outside the target range wraps, so a device
        // ID of 200 becomes (byte) -56.
        int virType = softSpaceBean.getVirMode();                        //!<0 无虚拟屏 1 带虚拟屏
        short logicX = (short)softSpaceBean.getScrX();                   //!<屏的逻辑位置X
        short logicY = (short)softSpaceBean.getScrY();                   //!<屏的逻辑位置Y
        // The port index field is filled from the bean's device ID.
        byte portIndex = (byte)softSpaceBean.getDeviceID();                 //!<屏所在的设备索引
        byte portCols = (byte)softSpaceBean.getPortCols();               //!<device下端口列
        byte portRows = (byte)softSpaceBean.getPortRows();               //!<device下端口行
        short scanBdCols = (short)softSpaceBean.getCabinetCol();         //!<有多少列为一个完整的
        short scanBdRows = (short)softSpaceBean.getCabinetRow();         //!<有多少行为一个完整的
        short pixelColInBd = (short)softSpaceBean.getCabinetWidth();     //!<一个模块有多少列
        short pixelRowInBd = (short)softSpaceBean.getCabinetHeight();    //!<一个模块有多少行

        List<SimpleLEDDisplayInfo.PortScanBoardInfo> portScanBoard = new ArrayList<SimpleLEDDisplayInfo.PortScanBoardInfo>();  //!<port对应的箱体信息
        // One port record per stored load entry, with the connect type, port and start and end
        // cabinet rows and columns copied as they are.
        for (OnePortLoadInfoBean portLoadInfoBean : softSpaceBean.getOnePortLoadInfo())
        {
            SimpleLEDDisplayInfo.PortScanBoardInfo portScanBdInfo = new SimpleLEDDisplayInfo.PortScanBoardInfo();
            portScanBdInfo.ConnectType = portLoadInfoBean.getLineType();                    //!<连接模式0：菊花链 1：星型链
            portScanBdInfo.PortIndex = portLoadInfoBean.getPort();                          //!<网口索引
            portScanBdInfo.ScanBdBegColNo = portLoadInfoBean.getStartCabCol();              //!<开始列号
            portScanBdInfo.ScanBdBegRowNo = portLoadInfoBean.getStartCabRow();              //!<开始行号
            portScanBdInfo.ScanBdEndColNo = portLoadInfoBean.getEndCabCol();                //!<结束列号
            portScanBdInfo.ScanBdEndRowNo = portLoadInfoBean.getEndCabRow();                //!<结束行号
            portScanBoard.add(portScanBdInfo);
        }

        //! 创建简单屏
        HardwareDistribution.SimpleLEDDisplayInfo simpleLedDisplay =
                new SimpleLEDDisplayInfo(pixelColInBd,pixelRowInBd,
                        scanBdCols,scanBdRows,
                        portCols,portRows,
                        portIndex,logicX,
                        logicY,virType,
                        portScanBoard);
        return simpleLedDisplay;
    }

    //! 从屏幕分区中转换成标准屏
    private HardwareDistribution.StandardLEDDisplayInfo convertStandardLEDDisplay(ScreenDataInSoftSpaceBean softSpaceBean)
    {
        //! 创建标准屏
        HardwareDistribution.StandardLEDDisplayInfo standardLedDisplay = new StandardLEDDisplayInfo();
        // Header fields are set before the grid is sized from the stored cabinet columns and rows.
        standardLedDisplay.mVirtualMode = softSpaceBean.getVirMode();              //!<0 无虚拟屏 1 带虚拟屏
        standardLedDisplay.X = softSpaceBean.getScrX();                            //!<屏的逻辑位置X
        standardLedDisplay.Y = softSpaceBean.getScrY();                            //!<屏的逻辑位置Y
        standardLedDisplay.isExistDistributor = softSpaceBean.isExistDistributor(); //!<是否存在分配器
        standardLedDisplay.SetScreenSbColsAndRows(softSpaceBean.getCabinetCol(), softSpaceBean.getCabinetRow());
        // Every grid slot's connection fields and size are first zeroed, so a slot with no stored
        // cabinet keeps zeros. Its X, Y and grid indices are not reset here.
        for (int index = 0; index < standardLedDisplay.getScannerCount(); ++index) {
            ScanBoardRegionInfo scanBd = standardLedDisplay.getScanBoardRegionInfoList().get(index);
            scanBd.senderIndex = 0;                //!<接收卡索引
            scanBd.portIndex = 0;                  //!<接收卡port索引
            scanBd.connectIndex = 0;               //!<port下连接索引
            scanBd.distributorIndex = 0;           //!<端口所接的分配器索引
            scanBd.distributorPortIndex = 0;       //!<分配器对应的端口索引
            scanBd.width = 0;                      //!<箱体宽度
            scanBd.height = 0;                     //!<箱体高度
        }

        // Stored cabinets are placed by their column and row in the screen, not by list order.
        int count  = softSpaceBean.getCabinetInDevice().size();
        for (int index = 0; index < count; ++index) {
            CabinetInDeviceBean cabinetInDevice = softSpaceBean.getCabinetInDevice().get(index);
            int rowIndexInScreen = cabinetInDevice.getRowIndexInScreen();
            ScanBoardRegionInfo scanBoard = standardLedDisplay.getScanBoardRegionInfo(cabinetInDevice.getColIndexInScreen(), rowIndexInScreen);
            // A cabinet whose column or row has no grid slot is skipped.
            if (scanBoard != null) {
                // Byte casts wrap, so a device ID of 255 becomes -1 here; saving masks it with
                // 0xFF back to 255.
                scanBoard.senderIndex = (byte) cabinetInDevice.getDevID();
                scanBoard.portIndex = (byte) cabinetInDevice.getNetPort();
                scanBoard.connectIndex = cabinetInDevice.getConnectID(); // 链索引
                scanBoard.distributorIndex = (byte) cabinetInDevice.getDistributorIndex();
                scanBoard.distributorPortIndex = (byte) cabinetInDevice.getDistributorPortIndex();
                scanBoard.X = cabinetInDevice.getXPos();
                scanBoard.Y = cabinetInDevice.getYPos();
                scanBoard.width = cabinetInDevice.getWidth();
                scanBoard.height = cabinetInDevice.getHeight();
                scanBoard.rowIndexInScreen = cabinetInDevice.getRowIndexInScreen();
                scanBoard.colIndexInScreen = cabinetInDevice.getColIndexInScreen();
            }
        }
        return standardLedDisplay;
    }

    //! 从应用分区中转换成复杂屏
    private HardwareDistribution.ComplexLEDDisplayInfo convertComplexLEDDisplay(ScreenDataInSoftSpaceBean softSpaceBean)
    {
        HardwareDistribution.ComplexLEDDisplayInfo complexLedDisplay = new ComplexLEDDisplayInfo();
        complexLedDisplay.mVirtualMode = softSpaceBean.getVirMode();
        // Cleared so the list holds only the stored cabinets; distributor and grid indices are not
        // set for complex screens.
        complexLedDisplay._scanBoardInfoList.clear();
        for (CabinetInDeviceBean cabinetInDevice : softSpaceBean.getCabinetInDevice())
        {
            ScanBoardRegionInfo scanBoard = new ScanBoardRegionInfo();
            scanBoard.senderIndex = (byte)cabinetInDevice.getDevID();
            scanBoard.portIndex = (byte)cabinetInDevice.getNetPort();
            scanBoard.connectIndex = cabinetInDevice.getConnectID();
            scanBoard.X = cabinetInDevice.getXPos();
            scanBoard.Y = cabinetInDevice.getYPos();
            scanBoard.width = cabinetInDevice.getWidth();
            scanBoard.height = cabinetInDevice.getHeight();
            complexLedDisplay._scanBoardInfoList.add(scanBoard);
        }
        return complexLedDisplay;
    }

    //! 从简单屏转换成应用分区存放格式
    private ScreenDataInSoftSpaceBean convertFromSimpleLEDDisplay(HardwareDistribution.SimpleLEDDisplayInfo simpleLedDisplay)
    {
        ScreenDataInSoftSpaceBean softSpaceBean = new ScreenDataInSoftSpaceBean();
        // A new random UUID is made on every save, so UUIDs only tie together the fragments of one
        // screen within a single saved file.
        softSpaceBean.setUUID(UUID.randomUUID().toString());
        softSpaceBean.setScrType(simpleLedDisplay.getType());
        softSpaceBean.setVirMode(simpleLedDisplay.getVirtualModeType());
        softSpaceBean.setScrX(simpleLedDisplay.X);
        softSpaceBean.setScrY(simpleLedDisplay.Y);
        softSpaceBean.setDeviceID(simpleLedDisplay.SenderIndex);
        softSpaceBean.setPortCols(simpleLedDisplay.PortCols());
        softSpaceBean.setPortRows(simpleLedDisplay.PortRows());
        softSpaceBean.setCabinetCol(simpleLedDisplay.ScanBdCols);
        softSpaceBean.setCabinetRow(simpleLedDisplay.ScanBdRows);
        softSpaceBean.setCabinetWidth(simpleLedDisplay.PixelColsInScanBd);
        softSpaceBean.setCabinetHeight(simpleLedDisplay.PixelRowsInScanBd);
        // Cleared so only the display's current port records are stored.
        softSpaceBean.getOnePortLoadInfo().clear();
        for (SimpleLEDDisplayInfo.PortScanBoardInfo portScanBoardInfo : simpleLedDisplay.GetPortScanBoardInfo()) {
            OnePortLoadInfoBean portInfoBean = new OnePortLoadInfoBean();
            portInfoBean.setLineType(portScanBoardInfo.ConnectType);
            portInfoBean.setPort(portScanBoardInfo.PortIndex);
            portInfoBean.setStartCabCol(portScanBoardInfo.ScanBdBegColNo);
            portInfoBean.setStartCabRow(portScanBoardInfo.ScanBdBegRowNo);
            portInfoBean.setEndCabCol(portScanBoardInfo.ScanBdEndColNo);
            portInfoBean.setEndCabRow(portScanBoardInfo.ScanBdEndRowNo);
            softSpaceBean.getOnePortLoadInfo().add(portInfoBean);
        }
        return softSpaceBean;
    }

    //! 从标准屏转换成应用分区存放格式
    private ScreenDataInSoftSpaceBean convertFromStandardLEDDisplay(HardwareDistribution.StandardLEDDisplayInfo standardLedDisplay)
    {
        ScreenDataInSoftSpaceBean softSpaceBean = new ScreenDataInSoftSpaceBean();

        // A fresh UUID for the same reason as simple screens; it is the key that
        // getDeviceScreenData splits on.
        softSpaceBean.setUUID(UUID.randomUUID().toString());
        softSpaceBean.setScrType(standardLedDisplay.getType());
        softSpaceBean.setVirMode(standardLedDisplay.getVirtualModeType());
        softSpaceBean.setScrX(standardLedDisplay.X);
        softSpaceBean.setScrY(standardLedDisplay.Y);
        softSpaceBean.setCabinetCol(standardLedDisplay._scanBdCols);
        softSpaceBean.setCabinetRow(standardLedDisplay._scanBdRows);
        softSpaceBean.setExistDistributor(standardLedDisplay.isExistDistributor);
        // Cleared so the cabinet list is rebuilt from the grid alone.
        softSpaceBean.getCabinetInDevice().clear();
        // One cabinet per grid slot, taken by linear index; for example 3 columns by 2 rows gives
        // 6 cabinets, including slots that were left at zero.
        int nPos = standardLedDisplay._scanBdCols*standardLedDisplay._scanBdRows;
        for (int nIndex =0; nIndex < nPos; nIndex++)
        {
            ScanBoardRegionInfo scanBoardRegionInfo = standardLedDisplay.getScanBoardRegionInfo(nIndex);
            CabinetInDeviceBean cabinetInDeviceBean = new CabinetInDeviceBean();
            // Masking with 0xFF turns a signed byte back into 0 to 255, so -1 is stored as 255,
            // the value treated as a marker on load and save.
            cabinetInDeviceBean.setDevID(scanBoardRegionInfo.senderIndex&0xFF);
            cabinetInDeviceBean.setNetPort(scanBoardRegionInfo.portIndex&0xFF);
            cabinetInDeviceBean.setConnectID(scanBoardRegionInfo.connectIndex&0xFF);
            cabinetInDeviceBean.setXPos(scanBoardRegionInfo.X);
            cabinetInDeviceBean.setYPos(scanBoardRegionInfo.Y);
            cabinetInDeviceBean.setWidth(scanBoardRegionInfo.width);
            cabinetInDeviceBean.setHeight(scanBoardRegionInfo.height);
            cabinetInDeviceBean.setRowIndexInScreen(scanBoardRegionInfo.rowIndexInScreen);
            cabinetInDeviceBean.setColIndexInScreen(scanBoardRegionInfo.colIndexInScreen);
            cabinetInDeviceBean.setDistributorIndex(scanBoardRegionInfo.distributorIndex);
            cabinetInDeviceBean.setDistributorPortIndex(scanBoardRegionInfo.distributorPortIndex);
            softSpaceBean.getCabinetInDevice().add(cabinetInDeviceBean);
        }
        return softSpaceBean;
    }

    //! 从复杂屏转换成应用分区存放格式
    private ScreenDataInSoftSpaceBean convertFromComplexLEDDisplay(HardwareDistribution.ComplexLEDDisplayInfo complexLedDisplay)
    {
        ScreenDataInSoftSpaceBean softSpaceBean = new ScreenDataInSoftSpaceBean();
        // A fresh UUID; cabinets of this screen on different devices are later regrouped by it.
        softSpaceBean.setUUID(UUID.randomUUID().toString());
        softSpaceBean.setScrType(complexLedDisplay.getType());
        softSpaceBean.setVirMode(complexLedDisplay.getVirtualModeType());
        softSpaceBean.getCabinetInDevice().clear();
        // Each scan board region becomes one cabinet with device, port, connection, position and
        // size copied; no grid indices or distributor data are stored.
        for (ScanBoardRegionInfo cabinetInDevice : complexLedDisplay.getScanBoardRegionInfoList())
        {
            CabinetInDeviceBean cabinetInDeviceBean = new CabinetInDeviceBean();
            cabinetInDeviceBean.setDevID(cabinetInDevice.senderIndex);
            cabinetInDeviceBean.setNetPort(cabinetInDevice.portIndex);
            cabinetInDeviceBean.setConnectID(cabinetInDevice.connectIndex);
            cabinetInDeviceBean.setXPos(cabinetInDevice.X);
            cabinetInDeviceBean.setYPos(cabinetInDevice.Y);
            cabinetInDeviceBean.setWidth(cabinetInDevice.width);
            cabinetInDeviceBean.setHeight(cabinetInDevice.height);
            softSpaceBean.getCabinetInDevice().add(cabinetInDeviceBean);
        }
        return softSpaceBean;
    }

    //! 获取uuid对应的屏信息在整合屏数据列表中的索引
    private int findScreenIndex(List<String> uuidList, String uuid )
    {
        // Linear search for the first match; returns -1 if the UUID is absent.
        int index = -1;
        for (int i = 0; i < uuidList.size(); ++i) {
            String curUUID = uuidList.get(i);
            if (uuid.equals(curUUID)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
