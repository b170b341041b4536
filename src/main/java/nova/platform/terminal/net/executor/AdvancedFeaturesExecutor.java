/*
 * Handles cloud requests with message code 22 that set or query terminal advanced features.
 * onStringReceived reads the action byte (4 sets, 5 queries) and the type byte from the
 * ExecutorContext, then hands the body to one private handler per feature. Each handler parses the
 * JSON body into a bean and calls ApiSetting, a manager singleton, or a synchronous router
 * request. It then answers through responseSuccess or responseError from
 * BaseCloudBusinessExecutor; every caught exception is answered with code 3. Reboot, sync-play and
 * U-disk state are stored through ScreenInfoManager, while reboot and factory reset reply first,
 * wait one second, and only then ask the device to act.
 */
package nova.platform.terminal.net.executor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.List;

import nova.platform.terminal.cloud.ReportTaskManager;
import nova.platform.terminal.floatwindow.RefreshFloatWindowManager;
import nova.platform.terminal.hw.com.HdmiCts;
import nova.platform.terminal.module.ModuleManager;
import nova.platform.terminal.module.RebootManager;
import nova.platform.terminal.module.ReportWindowManager;
import nova.platform.terminal.module.SyncPlayManager;
import nova.platform.terminal.player.PlaySettingManager;
import nova.platform.terminal.provider.RemoteDBSharePreference;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;
import nova.platform.terminal.syssetting.SysSettingManager;
import nova.publ.util.ResolutionUtil;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.CustomDisplayBean;
import novj.platform.vxkit.common.bean.DisplayModeBean;
import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import nova.android.commonlibrary.bean.OrderIdBean;
import novj.platform.vxkit.common.bean.RebootUploadInfo;
import novj.platform.vxkit.common.bean.ResolutionBean;
import nova.android.commonlibrary.bean.ValueBean;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.platform.vxkit.common.bean.task.BaseTaskItemBean;
import novj.platform.vxkit.common.bean.task.ClearMediaTask;
import novj.platform.vxkit.common.bean.task.RebootTaskBean;
import novj.platform.vxkit.common.bean.vpn.VpnConnectInfo;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.adapter.ApiRequestBuilder;
import novj.platform.vxkit.system.adapter.ApiUtils;
import novj.platform.vxkit.system.adapter.Converter;
import novj.platform.vxkit.system.setting.ApiSetting;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.svolley.Request.BaseRequestResult;
import novj.publ.net.svolley.Request.RequestResult;
import novj.publ.net.svolley.executor.ExecutorContext;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 高级功能(重启、恢复出厂、HDMI、OTG、分辨率、同步播放、U盘认证、VPN等)的设置与查询业务.
 */

public class AdvancedFeaturesExecutor extends BaseCloudBusinessExecutor {
    private static final String TAG = AdvancedFeaturesExecutor.class.getSimpleName();

    /**
     * Scope codes that clearMedias passes on to clearMeida; 99 is also the scope clearMedias falls
     * back to when the body is empty or does not parse.
     */
    protected final int SCOPE_NOT_USED_MEDIA = 1; // 未使用的媒体资源

    protected final int SCOPE_ALL_MEDIA = 99; // 所有媒体资源

    private Context mContext;
    /**
     * Static, so every instance of this executor writes to the same named logger.
     */
    public static Logger logger = LoggerFactory.getLogger("AdvancedFeaturesExecutor");
    private RemoteDBSharePreference remoteDBSharePreference;
    private Source mSource;

    /**
     * The version goes unchanged to BaseCloudBusinessExecutor; the context and a new
     * RemoteDBSharePreference are kept per instance.
     */
    public AdvancedFeaturesExecutor(Context context, int version) {
        super(version);
        mContext = context;
        remoteDBSharePreference = new RemoteDBSharePreference();
    }

    /**
     * 设置HDMI输出使能
     *
     * @param json
     */
    private void setHdmiOutputEnable(ExecutorContext ctx, final String json) {
        if (json != null) {
            try {
                ValueBean valueBean = JsonUtil.fromJson(json, ValueBean.class);
                // The parsed value is unboxed as a double and truncated toward zero, so 1.0 and
                // 1.9 both give 1 and enable the output, while 0, 2 or -1 disable it.
                int enable = (int) ((double) valueBean.getValue());
                boolean isEnable = false;
                if (enable == 1) {
                    isEnable = true;
                } else {
                    isEnable = false;
                }
                // A new ApiSetting is made for each call; the request ends in responseError when
                // the call fails as well as when the returned flag is false.
                DefaultResult<BooleanBean> result = new ApiSetting().setHdmiOutputEnable(isEnable);
                if (result.isSuccess()) {
                    // The returned flag is the device's success flag for the set, not the new
                    // output state.
                    if (result.getResponse().isEnable()) {
                        responseSuccess(ctx);
                    } else {
                        responseError(ctx);
                    }
                } else {
                    responseError(ctx);
                }
            } catch (Exception e) {
                // Parse errors and API exceptions are both answered with code 3 and an error bean
                // whose description is null.
                ErrorDescriptionBean error = new ErrorDescriptionBean(null);
                responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
            }

        }
    }

    /**
     * 设置OTG USB Mode
     *
     * @param json
     */
    private void setOtgUsbMode(ExecutorContext ctx, final String json) {
        if (json != null) {
            try {
                ValueBean valueBean = JsonUtil.fromJson(json, ValueBean.class);
                // The mode is truncated from the parsed double and passed on without a range
                // check, so the device call alone decides which mode numbers it accepts.
                int usbMode = (int) ((double) valueBean.getValue());
                DefaultResult<ValueBean> result = new ApiSetting().setOTGUsbMode(usbMode);
                if (result.isSuccess()) {
                    responseSuccess(ctx);
                } else {
                    responseError(ctx);
                }

            } catch (Exception e) {
                ErrorDescriptionBean error = new ErrorDescriptionBean(null);
                responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
            }

        }
    }

    /**
     * 重启终端
     *
     * @param json
     */
    private void reboot(final ExecutorContext ctx, final String json) {
        // Two paths depend on the executionType string. Anything other than exactly IMMEDIATELY,
        // including null or empty, stores and schedules a reboot policy; IMMEDIATELY records an
        // upload entry and reboots now.
        try {
            if (json != null) {
                RebootTaskBean rebootTaskBean = JsonUtil.fromJson(json, RebootTaskBean.class);

                if (rebootTaskBean == null) {
                    logger.error("rebootTaskBean is null");
                    responseError(ctx);
                    return;
                }

                String type = rebootTaskBean.getExecutionType();
                if (TextUtils.isEmpty(type) || !type.equals("IMMEDIATELY")) {
                    // The old saved policy is fetched and cancelled before the new one overwrites
                    // it in ScreenInfoManager; reversing these two steps would cancel the new
                    // policy instead of the old one.
                    RebootManager.getInstance().cancelOldLocalPolicy(ScreenInfoManager.getInstance().getRebootTaskBean());
                    ScreenInfoManager.getInstance().saveRebootTaskBean(rebootTaskBean);
                    List<BaseTaskItemBean.ConditionsBean> conditions = rebootTaskBean.getConditions();
                    // Local scheduling starts only when the policy carries at least one condition;
                    // with an empty list the policy is stored and reported but nothing is
                    // scheduled.
                    if (conditions.size() > 0) {
                        RebootManager.getInstance().rebootByLocal(rebootTaskBean);
                    }
                    Source source = rebootTaskBean.getSource();
                    // The policy is reported under code 22 with type REBOOT_POLICY unless the
                    // source platform is 4; a policy with no source is reported as well.
                    if (source != null) {
                        if (source.getPlatform() != 4) {
                            ReportTaskManager.reportTerminalPolicy(rebootTaskBean.getSource(), (short) 22, rebootTaskBean, "REBOOT_POLICY");
                        }
                    } else {
                        ReportTaskManager.reportTerminalPolicy(rebootTaskBean.getSource(), (short) 22, rebootTaskBean, "REBOOT_POLICY");
                    }
                    responseSuccess(ctx);
                }
                else {
                    // The immediate reboot runs only when SysSettingManager.getInstance returns an
                    // instance.
                    SysSettingManager sysSettingManager = SysSettingManager.getInstance();
                    if (sysSettingManager != null) {
                        // 初始化上报时间
                        long startReportTime = System.currentTimeMillis();
                        // Both timestamps are taken back to back, so start and end are practically
                        // equal. The legacy report below runs only when isSupport0x99 is false.
                        long endReportTime = System.currentTimeMillis();
                        //老的规范
                        if (!ScreenInfoManager.getInstance().isSupport0x99()) {
                            // The platform of the request source chooses between the server and
                            // the local report.
                            if (null != rebootTaskBean.getSource() && 4 == rebootTaskBean.getSource().getPlatform()) {// 来源于服务器[重启的信息记录在服务器]

                                RebootManager.getInstance().rebootServerReport(startReportTime, true, endReportTime);
                            } else {// 来源于本地[重启的信息记录在本地端]
                                RebootManager.getInstance().rebootLocalReport(startReportTime, true, endReportTime);
                            }
                        }
                        //3.需要自重启的时候获取并更新RebootUploadInfo上报数据到云报上去

                        RebootUploadInfo uploadInfo = new RebootUploadInfo();
                        uploadInfo.setNeedUpload(true);
                        // A missing source is recorded as platform 0 in the upload record.
                        int platform = 0;
                        if (rebootTaskBean.getSource() != null) {
                            platform = rebootTaskBean.getSource().getPlatform();
                        }
                        uploadInfo.setPlatform(platform);
                        uploadInfo.setType("REBOOT_MANUAL");
                        uploadInfo.setOrderId(rebootTaskBean.getOrderId());
                        // The upload record is saved before the reply and before the reboot call,
                        // so it is already stored when the device restarts.
                        ScreenInfoManager.getInstance().saveRebootUpload(uploadInfo);
                        responseSuccess(ctx);// 先应答，再重启
                        try {
                            // The one-second pause gives the success reply time to leave before
                            // the reboot request is issued.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        DefaultResult<RebootTaskBean> result = new ApiSetting().reboot("reboot");
                        if (result.isSuccess()) {
                            responseSuccess(ctx);
                        } else {
                            responseError(ctx);
                        }

                    }

                }

            }
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(null);
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    /**
     * Replies with the stored reboot policy as JSON, copying the request's orderId onto it when
     * the body parses. If no policy is stored, or the body is empty, the policy is not changed,
     * and with no stored policy the reply is a plain success with no body.
     */
    private void getRebootJson(ExecutorContext ctx, final String json) {
        String result = "";
        RebootTaskBean rebootTaskBean = ScreenInfoManager.getInstance().getRebootTaskBean();

        if (null != rebootTaskBean) {
            if (!TextUtils.isEmpty(json)) {
                OrderIdBean orderIdBean = JsonUtil.fromJson(json, OrderIdBean.class);

                if (null != orderIdBean) {
                    rebootTaskBean.setOrderId(orderIdBean.getOrderId());
                }
            }

            result = JsonUtil.toJsonString(rebootTaskBean);
        }

        if (!TextUtils.isEmpty(result)) {
            try {
                responseSuccess(ctx, result, (short) 0);
            } catch (Exception e) {
                nova.publ.trace.Logger.e(TAG, e.getMessage());
                ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
                responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
            }
        } else {
            responseSuccess(ctx);
        }
    }

    /**
     * On a successful query the device's ValueBean is sent back as JSON with code 0.
     */
    private void getOtgUsbMode(ExecutorContext ctx) {
        try {
            DefaultResult<ValueBean> result = new ApiSetting().getOTGUsbMode();
            if (result.isSuccess()) {
                responseSuccess(ctx, JsonUtil.toJsonString(result.getResponse()), (short) 0);
            }
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    /**
     * The device flag is mapped to 1 for enabled and 0 otherwise. A query that does not succeed
     * also replies success with value 0, the same reply as for disabled output.
     */
    private void getHdmiOutputEnable(ExecutorContext ctx) {
        int isEnable = 0;
        try {
            DefaultResult<BooleanBean> result = new ApiSetting().getHdmiOutputEnable();
            if (result.isSuccess()) {
                if (result.getResponse().isEnable()) {
                    isEnable = 1;
                }

            }
            ValueBean value = new ValueBean(isEnable);
            responseSuccess(ctx, JsonUtil.toJsonString(value), (short) 0);
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    /**
     * Factory reset: clears the stored user hotspot settings, replies success, waits one second
     * and then asks the device to wipe user data, passing the reason from the body.
     */
    private void rebootSwipeUserData(final ExecutorContext ctx, final String json) {

        try {
            if (json != null) {
                // The SSID prefix and the password are cleared before the body is parsed, so a
                // body that later fails to parse has already reset them.
                SystemInfo.getInstance().saveUserApSsidPrefix(null);
                SystemInfo.getInstance().saveUserWifiApPassword(null);
                RebootTaskBean swipeUserDataBean = JsonUtil.fromJson(json, RebootTaskBean.class);

                String reason = swipeUserDataBean.getReason();
                SysSettingManager systSettingManager = SysSettingManager.getInstance();
                if (systSettingManager != null) {
                    responseSuccess(ctx);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    DefaultResult<ValueBean> result = new ApiSetting().rebootSwipeUserData(reason);
                    if (result.isSuccess()) {
                        // The device value is read through its string form so that both integer
                        // and floating forms parse. Only zero counts as success: 0.0 gives 0 and a
                        // success reply, while 1.0 gives an error reply.
                        Double val = Double.valueOf(result.getResponse().getValue().toString());
                        if (val.intValue() != 0) {
                            responseError(ctx);
                        } else {
                            responseSuccess(ctx);
                        }
                    } else {
                        responseError(ctx);
                    }
                }
            }
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    /**
     * 删除指定媒体(范围由ClearMediaTask决定)
     */
    protected void clearMedias(final ExecutorContext ctx, final String content) {
        // Scope starts at 99 and is replaced by the task's own scope only when the body is
        // non-empty and parses to a task.
        int scope = 99;
        ClearMediaTask task = null;
        if (!TextUtils.isEmpty(content)) {
            task = JsonUtil.fromJson(
                    content, ClearMediaTask.class);
            if (null != task) {
                scope = task.getScope();
            }
        }
        // Deletion runs before reporting. The history is always reported with the success flag
        // true, because clearMeida returns nothing that could be checked.
        clearMeida(ctx, scope);
        // 上报任务执行历史
        Source source = new Source(1, 2);
        // Source (1, 2) and orderId -1 stay only when no task parsed; a new task with scope 99 is
        // then built, so the report always carries a task body.
        long orderId = -1;
        if (null != task) {
            source = task.getSource();
            orderId = task.getOrderId();
        } else {
            task = new ClearMediaTask();
            task.setScope(99);
        }
        // Start and end time are both the current time, taken one call apart.
        ReportTaskManager.reportTerminalTaskHistory(
                (byte) 5,
                (short) 22, source,
                task, TimeUtil.getCurrentTimeAndZone(),
                TimeUtil.getCurrentTimeAndZone(), true,
                "CLEAR_MEDIA", orderId);
    }

    /**
     * 媒体删除实现(根据scope判定范围)
     */

    protected void clearMeida(ExecutorContext ctx, int scope) {

    }

    /**
     * 回收站内容清理
     */

    protected void recycRubbish(final ExecutorContext ctx) {

    }

    /**
     * 获取当前分辨率
     *
     * @param json
     */
    private void getCurrentResolution(final ExecutorContext ctx, final String json) {
        try {
            if (json != null) {
                // The request's displayMode is kept for LED screens; for any other display it is
                // forced to 4, the mode the log names HDMI, before the query.
                DisplayModeBean displayModeBean = JsonUtil.fromJson(json, DisplayModeBean.class);
                displayModeBean.getDisplayMode();
                if (ModuleManager.isLEDDisplay()) {
                    logger.info("Display device is LED");
                } else {
                    logger.info("Display device is LCD, setDisplayMode HDMI");
                    displayModeBean.setDisplayMode(4);
                }
                DefaultResult<ResolutionBean> result = new ApiSetting().getCurrentResolution(displayModeBean);
                if (result.isSuccess()) {
                    // Only the resolution string is wrapped in a ValueBean for the reply, not the
                    // whole ResolutionBean.
                    ValueBean bean = new ValueBean(result.getResponse().getResolution());
                    responseSuccess(ctx, JsonUtil.toJsonString(bean), (short) 0);
                    logger.info("getCurrentResolution, currentResolution: {}", result.getResponse().getResolution());
                } else {
                    responseError(ctx);
                }
            }
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    /**
     * 获取所有支持的分辨率
     *
     * @param json
     */
    private void getSupportedResolution(final ExecutorContext ctx, final String json) {
        try {
            if (json != null) {
                // Same LED/LCD display-mode rule as the current-resolution query; here the full
                // ResolutionBean is returned as JSON.
                DisplayModeBean displayModeBean = JsonUtil.fromJson(json, DisplayModeBean.class);
                if (ModuleManager.isLEDDisplay()) {
                    logger.info("Display device is LED");
                } else {
                    logger.info("Display device is LCD, setDisplayMode HDMI");
                    displayModeBean.setDisplayMode(4);
                }
                DefaultResult<ResolutionBean> result = new ApiSetting().getSupportedResolution(displayModeBean);
                if (result.isSuccess()) {
                    responseSuccess(ctx, JsonUtil.toJsonString(result.getResponse()), (short) 0);
                } else {
                    responseError(ctx);
                }
            }
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    /**
     * Applies a resolution and, after a successful set, updates the player's geometry. LED screens
     * restart the player only when rotated. LCD screens re-read the applied size, save a display
     * rect and the screen size, restart the player, report the window, and show a refresh float
     * window for three seconds.
     */
    private void setResolution(final ExecutorContext ctx, final String json) {
        try {
            if (json != null) {
                DisplayModeBean displayModeBean = JsonUtil.fromJson(json, DisplayModeBean.class);

                if (displayModeBean != null) {
                    //LCD类型mode为HDMI
                    if (ModuleManager.isLEDDisplay()) {
                        logger.info("Display device is LED");
                    } else {
                        logger.info("Display device is LCD, setDisplayMode HDMI");
                        displayModeBean.setDisplayMode(4);
                    }
                    DefaultResult<BooleanBean> result = new ApiSetting().setResolution(displayModeBean);
                    if (result.isSuccess()) {
                        // The success reply goes out before the player restart and the reporting,
                        // so the caller is not kept waiting for them.
                        responseSuccess(ctx);
                        if (ModuleManager.isLEDDisplay()) {
                            // The rotation code comes from SystemInfo; any non-zero code restarts
                            // the player.
                            int rotation = SystemInfo.getInstance().getRotation().getRotation();
                            if (0 != rotation) {//旋转0度，不用重启
                                PlaySettingManager.getInstance().restart();
                            }
                            logger.debug("Display is LED,rotation:{}", rotation);
                        } else {
                            logger.debug("Display is LCD, save DisplayRect");
                            // for lcd
                            Point point = ResolutionUtil.parseResolution();
                            int width = point.x;
                            int height = point.y;
                            if (width == 0 || height == 0) {
                                return;
                            }
                            logger.debug("LCD notify player, width:{},height:{}", width, height);
                            Rect rect = null;
                            int rotation1 = SystemInfo.getInstance().getRotation().getRotation();
                            // 旋转90度或270度时宽高互换
                            switch (rotation1) {
                                case 1:
                                case 3:
                                    rect = new Rect(0, 0, height, width);
                                    break;

                                default: // 0 & 180 ,按照0 来计算
                                    rect = new Rect(0, 0, width, height);
                                    break;
                            }


                            // The rect is saved before the restart call. The unrotated width and
                            // height are stored separately below, so the two records can differ
                            // when the screen is rotated.
                            ScreenInfoManager.getInstance().saveDisplayRect(rect);

                            PlaySettingManager.getInstance().restart();

                            //保存屏幕宽高
                            ScreenInfoManager.getInstance().saveScreenWidth(width);
                            ScreenInfoManager.getInstance().saveScreenHeight(height);
                            //3.上报云报当前的显示窗口大小
                            ReportWindowManager.getInstance().reportCurrentWindow(width, height);

                            RefreshFloatWindowManager.getInstance().show();
                            // The float window stays up for three seconds, and this sleep blocks
                            // the handler's thread for that whole time.
                            Thread.sleep(3000);
                            RefreshFloatWindowManager.getInstance().dismiss();
                        }
                    } else {
                        responseError(ctx);
                    }
                } else {
                    ErrorDescriptionBean error = new ErrorDescriptionBean("json is null!");
                    // A body that parses to null is answered with code 2, not code 3.
                    responseError(ctx, JsonUtil.toJsonString(error), (short) 2);
                }
            }
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }


    /**
     * Custom sizes are accepted only on LED displays; any other display gets error code 52 without
     * the body being read.
     */
    private void setCustomResolution(final ExecutorContext ctx, final String json) {
        try {

            if (ModuleManager.isLEDDisplay()) {
                if (json != null) {
                    CustomDisplayBean customDisplayBean = JsonUtil.fromJson(json, CustomDisplayBean.class);
                    if (customDisplayBean != null) {
                        int width = customDisplayBean.getWidth();
                        int height = customDisplayBean.getHeight();

//                        LED屏幕 宽高取值范围：480--4096
//                        LED屏幕 宽 16整数倍限制
//                        LED屏幕 像素带宽计算（(宽+6)*(高+6)）须小于2500000

                        if (width < 480 || width > 4096 || height < 480 || height > 4096 || width % 16 != 0 || (width + 6) * (height + 6) >= 2500000) {
                            ErrorDescriptionBean error = new ErrorDescriptionBean("invalid param!");
                            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
                            return;
                        }
                        // The supported list is fetched with display mode 1, whatever mode the
                        // request carries.
                        DisplayModeBean params = new DisplayModeBean(1);
                        DefaultResult<ResolutionBean> resolutionDefaultResult = new ApiSetting().getSupportedResolution(params);
                        boolean isDefaultResolution = true;
                        if (resolutionDefaultResult.isSuccess()) {
                            // The mode string is built as WIDTHxHEIGHTp-60, e.g. 1920x1080p-60,
                            // and is sent with the request's own display mode.
                            String resolution = width + "x" + height + "p-60";
                            DisplayModeBean displayModeBean = new DisplayModeBean(customDisplayBean.getDisplayMode(), resolution);
                            ResolutionBean bean = resolutionDefaultResult.getResponse();
                            // A size already in the supported list is set directly. Otherwise the
                            // timing is first programmed through HdmiCts at 60 Hz, and only if
                            // that succeeds is the same mode string applied.
                            isDefaultResolution = isDefaultResolution(bean, width, height);
                            DefaultResult<BooleanBean> result = null;
                            if (isDefaultResolution) {
                                result = new ApiSetting().setResolution(displayModeBean);
                                if (result.isSuccess()) {
                                    responseSuccess(ctx);
                                } else {
                                    responseError(ctx);
                                }

                            } else {
                                boolean res = setCustomResolution(width, height, 60);
                                logger.info("setCustomResolution, width:{}, height:{}, res:{}", width, height, res);
                                if (res) {
                                    result = new ApiSetting().setResolution(displayModeBean);
                                    if (result.isSuccess()) {
                                        responseSuccess(ctx);
                                    } else {
                                        responseError(ctx);
                                    }
                                } else {
                                    responseError(ctx);
                                }
                            }

                        } else {
                            responseError(ctx);
                        }


                    } else {
                        ErrorDescriptionBean error = new ErrorDescriptionBean("json is null!");
                        responseError(ctx, JsonUtil.toJsonString(error), (short) 2);
                    }
                }
            } else {
                ErrorDescriptionBean error = new ErrorDescriptionBean("LCD is not supported");
                responseError(ctx, JsonUtil.toJsonString(error), (short) 52);
            }
        } catch (Exception e) {
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    /**
     * Returns true only when HdmiCts.setDisplayResolution returns 0; every other result code is
     * logged and gives false.
     */
    private boolean setCustomResolution(int width, int height, int refresh) {
        boolean res = false;
        HdmiCts hdmiCts = new HdmiCts();
        if (null != hdmiCts) {
            int result = hdmiCts.setDisplayResolution(width, height, refresh);
            logger.info("setCustomResolution, result: {}", result);
            if (result == 0) {
                res = true;
            } else {
                res = false;
            }

        }
        return res;
    }

    /**
     * 获取同步播放
     *
     * @param ctx
     */
    private void getSyncPlay(final ExecutorContext ctx, final String json) {
        try {

            // Reports the stored sync-play flag and copies the request's orderId onto the reply
            // bean when the body parses. This responseSuccess overload receives the bean object
            // itself rather than a JSON string.
            boolean isSyncPlay = ScreenInfoManager.getInstance().isSyncPlay();
            BooleanBean bean = new BooleanBean(isSyncPlay);
            if (!TextUtils.isEmpty(json)) {
                OrderIdBean orderIdBean = JsonUtil.fromJson(json, OrderIdBean.class);

                if (null != orderIdBean) {
                    bean.setOrderId(orderIdBean.getOrderId());
                }
            }
            responseSuccess(ctx, null, bean);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    private void setSyncPlay(final ExecutorContext ctx, final String json) {
        if (json != null) {
            try {
                BooleanBean bean = JsonUtil.fromJson(json, BooleanBean.class);
                if (null != bean) {
                    boolean isSyncPlay = bean.isEnable();
                    //修改同步播放开关
                    BaseTaskItemBean task = JsonUtil.fromJson(json, BaseTaskItemBean.class);
                    SyncPlayManager.getInstance().setSyncPlay(isSyncPlay, false, task.getSource(), "SYNC_PLAY", task.getOrderId());
                    responseSuccess(ctx);
                } else {
                    ErrorDescriptionBean error = new ErrorDescriptionBean("invalid param");
                    responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
                }

            } catch (Exception e) {
                ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
                responseError(ctx, JsonUtil.toJsonString(error), (short) 3);

            }

        }
    }

    private void getUdiskAuthentication(final ExecutorContext ctx) {
        try {
            // Returns the stored U-disk authentication flag as a BooleanBean in JSON with code 0.
            boolean isAuthentication = ScreenInfoManager.getInstance().isUdiskAuthentication();
            BooleanBean bean = new BooleanBean(isAuthentication);
            responseSuccess(ctx, JsonUtil.toJsonString(bean), (short) 0);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
            responseError(ctx, JsonUtil.toJsonString(error), (short) 3);
        }
    }

    private void setUdiskAuthentication(final ExecutorContext ctx, final String json) {
        if (json != null) {
            try {
                BooleanBean bean = JsonUtil.fromJson(json, BooleanBean.class);
                boolean isAuthentication = bean.isEnable();
                //修改数据库的U盘认证开关
                ScreenInfoManager.getInstance().saveUdiskAuthentication(isAuthentication);
                responseSuccess(ctx);

            } catch (Exception e) {
                ErrorDescriptionBean error = new ErrorDescriptionBean(e.getMessage());
                responseError(ctx, JsonUtil.toJsonString(error), (short) 3);

            }

        }
    }


    @Override
    protected void onStringReceived(ExecutorContext ctx, String response) {
        // Action 4 sets and action 5 queries; any other action, or a type missing from the
        // matching switch, gets no reply. Types 4, 6, 1, 7, 11, 13 and 14 appear in both switches,
        // types 3, 5, 16 and 17 only under set, and type 8 only under query.
        byte action = getAction(ctx);
        byte type = getType(ctx);
        if (action == 4) {// 设置
            switch (type) {
                case 4:
                    setHdmiOutputEnable(ctx, response);
                    break;
                case 6:
                    setOtgUsbMode(ctx, response);
                    break;
                // 重启
                case 1:
                    reboot(ctx, response);
                    break;
                case 7:
                    setResolution(ctx, response);
                    break;
                case 3://恢复出厂设置
                    rebootSwipeUserData(ctx, response);
                    break;
                case 11:
                    setSyncPlay(ctx, response);
                    break;
                case 13:
                    setUdiskAuthentication(ctx, response);
                    break;
                case 5://清理媒体资源
                    logger.info("TYPE_CLEAR_ALL_MEDIAS");
                    clearMedias(ctx, response);
                    break;

                case 17://清理回收站
                    logger.info("TYPE_RECYC_RUBBISH");
                    recycRubbish(ctx);
                    break;
                case 14:
                    setVpn(ctx, response);
                    break;
                case 16:
                    setCustomResolution(ctx, response);
                    break;
                default:
                    break;
            }
        } else if (action == 5) {// 查询
            switch (type) {
                case 4:
                    getHdmiOutputEnable(ctx);
                    break;
                case 6:
                    getOtgUsbMode(ctx);
                    break;
                case 1:
                    getRebootJson(ctx, response);
                    break;
                case 7:
                    getCurrentResolution(ctx, response);
                    break;
                case 8:
                    getSupportedResolution(ctx, response);
                    break;
                case 11:
                    getSyncPlay(ctx, response);
                    break;
                case 13:
                    getUdiskAuthentication(ctx);
                    break;
                case 14:
                    getVpn(ctx);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * When the status request fails, the reply is still a success but has no body; only a
     * successful request carries the status text.
     */
    private void getVpn(ExecutorContext ctx) {
        DefaultResult<String> result = getVpnConnectStatus(ctx);
        if (result.isSuccess()) {
            responseSuccess(ctx, result.getResponse(), (short) 0);
        } else {
            responseSuccess(ctx);
        }
    }

    /**
     * The taskAction string chooses between connect and close; any other value gets no reply, and
     * a body that parses to null gets code 3.
     */
    private void setVpn(ExecutorContext ctx, String json) {
        VpnConnectInfo data = JsonUtil.fromJson(json, VpnConnectInfo.class);
        if (data != null) {
            if ("VPN_CONNECT".equals(data.getTaskAction())) {
                DefaultResult<String> result = openVpn(data);
                if (result.isSuccess()) {
                    responseSuccess(ctx, result.getResponse(), (short) 0);
                } else {
                    // On failure the device's error description and error code are passed through;
                    // when no error detail is present the reply is "error" with code 1.
                    String response = JsonUtil.toJsonString(new ErrorDescriptionBean(result.getError() != null ? result.getError().getDescription() : "error"));
                    responseError(ctx, response, result.getError() != null ? (short) result.getError().getErrorCode() : (short) 1);
                }
            } else if ("VPN_CLOSE".equals(data.getTaskAction())) {
                DefaultResult<String> result = closeVpn(data);
                if (result.isSuccess()) {
                    responseSuccess(ctx, result.getResponse(), (short) 0);
                } else {
                    String response = JsonUtil.toJsonString(new ErrorDescriptionBean(result.getError() != null ? result.getError().getDescription() : "error"));
                    responseError(ctx, response, result.getError() != null ? (short) result.getError().getErrorCode() : (short) 1);
                }
            }
        } else {
            String response = JsonUtil.toJsonString(new ErrorDescriptionBean("invalid params"));
            responseError(ctx, response, (short) 3);
        }
    }

    private DefaultResult<String> openVpn(VpnConnectInfo data) {
        // openVpn, closeVpn and getVpnConnectStatus build the router packet with the same
        // arguments except the third (6 connect, 7 close, 5 status) and the payload, then send it
        // synchronously. The reply body is decoded as UTF-8 text, and error details are passed
        // through unchanged.
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 80, (short) 0, (byte) 6, (byte) 34, 2130706440, 0, data);

        return ApiRequestBuilder.getInstance().syncRequest(packet,
                new Converter<String, ErrorDetail>() {
                    @Override
                    public String convertToResult(BaseRequestResult tResponse) throws Exception {
                        RequestResult requestResult = (RequestResult) tResponse;
                        return BitConverter.bytesToStringUtf8(requestResult.body);
                    }

                    @Override
                    public ErrorDetail convertToError(ErrorDetail errorDetail) {
                        return errorDetail;
                    }
                });
    }

    private DefaultResult<String> closeVpn(VpnConnectInfo data) {
        // Same packet as openVpn with 7 as the third argument; the close parameters travel as the
        // payload.
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 80, (short) 0, (byte) 7, (byte) 34, 2130706440, 0, data);
        return ApiRequestBuilder.getInstance().syncRequest(packet,
                new Converter<String, ErrorDetail>() {
                    @Override
                    public String convertToResult(BaseRequestResult tResponse) throws Exception {
                        RequestResult req = (RequestResult) tResponse;
                        return BitConverter.bytesToStringUtf8(req.body);
                    }

                    @Override
                    public ErrorDetail convertToError(ErrorDetail errorDetail) {
                        return errorDetail;
                    }
                });
    }

    private DefaultResult<String> getVpnConnectStatus(ExecutorContext ctx) {
        // The status query sends an empty string as its payload.
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 80, (short) 0, (byte) 5, (byte) 34, 2130706440, 0, "");
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<String, ErrorDetail>() {
            @Override
            public String convertToResult(BaseRequestResult tResponse) throws Exception {
                RequestResult result = (RequestResult) tResponse;
                String response = BitConverter.bytesToStringUtf8(result.body);
                return response;
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) {
                return errorDetail;
            }
        });
    }

    @Override
    public short getWhat() {
        // The value 22 is also the code passed to ReportTaskManager by the reboot-policy and
        // clear-media reports.
        return 22;
    }

    // 判断自定义分辨率是否在支持的分辨率列表中
    private boolean isDefaultResolution(ResolutionBean bean, int width, int height) {

        // Walks the supported list and returns true at the first entry whose parsed width and
        // height both match. A null bean, an empty list or no match gives false, and entries that
        // lack an 'x' or a 'p' are skipped.
        boolean isEXist = false;

        if (bean != null) {
            if (bean.getResult() != null && bean.getResult().size() > 0) {
                for (int i = 0; i < bean.getResult().size(); i++) {
                    // Each entry's value is cast to String; for example, 1920x1080p-60 parses to
                    // {1920, 1080}.
                    String resolution = (String) bean.getResult().get(i).getValue();
                    int[] widthAndHeight = getWidthAndHeight(resolution);
                    if (widthAndHeight != null && widthAndHeight.length > 0) {
                        if ((widthAndHeight[0] == width) && (widthAndHeight[1] == height)) {
                            return true;
                        }
                    }
                }
            } else {
                return isEXist;
            }

        }
        return isEXist;
    }

    private int[] getWidthAndHeight(String resolution) {
        // Splits at 'x' to get the width, then splits the rest at 'p' to get the height:
        // 1920x1080p-60 gives "1920" and "1080p-60", then "1080". A string lacking 'x' or 'p'
        // yields null, and a non-numeric part throws NumberFormatException.
        int[] res = new int[2];

        if (resolution != null && resolution.contains("x") && resolution.contains("p")) {
            String[] splitRes = resolution.split("x");

            if (splitRes != null && splitRes.length > 0) {
                int width = Integer.parseInt(splitRes[0]);
                res[0] = width;
                String[] splitRes2 = splitRes[1].split("p");

                if (splitRes2 != null && splitRes2.length > 0) {

                    int height = Integer.parseInt(splitRes2[0]);
                    res[1] = height;
                }
            }
        } else {
            res = null;
        }

        return res;
    }
}
