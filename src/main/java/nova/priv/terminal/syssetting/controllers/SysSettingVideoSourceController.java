/*
 * Wraps display-resolution queries and changes for a given display id around ResolutionUtil,
 * always passing 0 as its first argument. Each outcome becomes a ResponseResult, with error code 1
 * on any exception. Construction also starts a UEvent observer on the HDMI switch device that
 * rebroadcasts plug-in and plug-out as app-level intents.
 */
package nova.priv.terminal.syssetting.controllers;

import android.content.Intent;
import android.os.UEventObserver;

import java.util.ArrayList;
import java.util.List;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.moduleapi.ResponseResult;
import nova.priv.terminal.syssetting.util.ResolutionUtil;

public class SysSettingVideoSourceController {
    private UEventObserver mHDMIObserver = new UEventObserver() {
        @Override
        public void onUEvent(UEvent event) {
            // SWITCH_STATE "1" sends the plugin intent and "0" sends the plugout intent. Any other
            // value, or a missing key, sends nothing.
            if ("1".equals(event.get("SWITCH_STATE"))) {
                // HDMI plugin
                BaseApplication.getAppContext().sendBroadcast(new Intent("nova.android.hdmi.plugin"));
            } else if ("0".equals(event.get("SWITCH_STATE"))) {
                BaseApplication.getAppContext().sendBroadcast(new Intent("nova.android.hdmi.plugout"));
            }
        }
    };

    public SysSettingVideoSourceController() {
        // Each instance starts its own observation when it is constructed.
        initHDMIObserver();
    }

    private void initHDMIObserver() {
        // Only uevents whose DEVPATH matches this switch node reach onUEvent.
        String hdmiPath = "DEVPATH=/devices/virtual/switch/hdmi2";
        mHDMIObserver.startObserving(hdmiPath);
    }

    /**
     * 获取显示器支持的分辨率列表
     *
     * @return 支持的分辨率列表
     */
    public ResponseResult supportResolutionList(int displayId) {
        try {
            String[] resolutions = ResolutionUtil.getSupportedResolution(0, displayId);
            final List<ValueBean> data = new ArrayList<ValueBean>();
            // A null or empty array gives a success result with an empty list, not an error.
            if (resolutions != null && resolutions.length > 0) {
                for (String resolution : resolutions) {
                    data.add(new ValueBean(resolution));
                }
            }
            return ResponseResult.success(data);
        } catch (Exception e) {
            return ResponseResult.error((short) 1, e.getMessage());
        }
    }

    /**
     * 获取当前屏幕分辨率
     *
     * @return 当前分辨率
     */
    public ResponseResult currentResolution(int displayId) {
        try {
            // The returned string is wrapped as it stands, and any exception becomes error code 1.
            String resolution = ResolutionUtil.getCurrentResolution(0, displayId);
            return ResponseResult.success(new ValueBean(resolution));
        } catch (Exception e) {
            return ResponseResult.error((short) 1, e.getMessage());
        }
    }

    /**
     * 设置当前屏幕分辨率
     *
     * @param resolution 分辨率
     */
    public ResponseResult setResolution(String resolution, int displayId) {
        try {
            // The resolution string is passed through unchanged. Any exception from the utility
            // becomes error code 1; otherwise the result is success.
            ResolutionUtil.setResolution(0, displayId, resolution);
        } catch (Exception e) {
            return ResponseResult.error((short) 1, e.getMessage());
        }
        return ResponseResult.success();
    }

}
