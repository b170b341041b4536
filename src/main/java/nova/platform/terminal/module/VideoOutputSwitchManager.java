/*
 * Switches the terminal's video output between HDMI and the inside (RGB) path, saves the chosen
 * output type, and reports each switch to the cloud. setHdmiOutput and setInsideOutput take the
 * same path: check video-switch support in SystemInfo, drive VideoOutputControl, and on success
 * switch audio and the HDMI LED and save the type. They then report a state that getVideoControl
 * rebuilds from SystemInfo, ScreenInfoManager and ApiDvi. Because that rebuild runs after the
 * save, the reported source reflects the switch that just happened. changeConfig only stores a
 * server flag in RemoteDBSharePreference.
 */
package nova.platform.terminal.module;

import java.io.File;
import java.util.List;

import nova.platform.terminal.WorkingDirectory;
import nova.platform.terminal.cloud.ReportTaskManager;
import nova.platform.terminal.hw.led.LedControlManager;
import nova.platform.terminal.hw.led.VideoOutputControl;
import nova.platform.terminal.provider.RemoteDBSharePreference;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;

import novj.platform.vxkit.common.bean.VideoControlInfo;
import novj.platform.vxkit.common.bean.VideoTimingPolicy;
import nova.android.commonlibrary.bean.StateBean;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.platform.vxkit.monitor.beta.api.ApiDvi;
import nova.android.toolscomponent.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoOutputSwitchManager {

	private static Logger mLogger = LoggerFactory.getLogger("VideoOutputSwitchManager");
	private static String HwConfigFileDir = WorkingDirectory.CONFIG_DIR + File.separator + "HWFPGAConfig" + File.separator;
	/**
	 * Path of the FPGA register hex file inside the HWFPGAConfig folder under the working config
	 * directory.
	 */
	public static String HwConfigFileFileName = HwConfigFileDir + "fpgaRegData.hex";


	public static void changeConfig(boolean isServer) {
		RemoteDBSharePreference preference = new RemoteDBSharePreference();
		// Each call opens a new preference object and overwrites the single stored flag.
		preference.saveBoolean("is_video_output_switch_server", isServer);
	}

	public static void setHdmiOutput(boolean isReport, VideoControlInfo videoInfo, String taskType) {
		boolean isSupport = SystemInfo.getInstance().isSupportVideoSwitch();
		// When switching is unsupported nothing happens, including no report.
		if (isSupport) {
			// Default source used when no VideoControlInfo is given; the order id then reports as
			// -1.
			Source source = new Source(1, 0);
			if (videoInfo != null) {
				source = videoInfo.getSource();
			}
			// Audio, LED and stored type change only when the output switch succeeds; a failed
			// switch is still reported with res false and the previously stored source.
			boolean res = VideoOutputControl.setVideoOutputHDMI();
			if (res) {
				VideoOutputControl.setAudioHDMI();
				LedControlManager.getInstance().hdmiLedOn();
				SystemInfo systemInfo = SystemInfo.getInstance();
				if (systemInfo != null) {
					// output type 1: HDMI
					systemInfo.saveVideoOutputType(1);
					//如果是手动，存储到手动类型
					if (systemInfo.getVideoSwitchMode() == 1) {
						systemInfo.saveVideoOutputManualType(1);
					}
				}
			}
			// The history entry is optional, but the status report below is sent on every
			// supported call.
			if (isReport) {
				ReportTaskManager.reportTerminalTaskHistory((byte) 1, (short) 39, source, new StateBean<>(getVideoControl().getVideoSource()),
						TimeUtil.getCurrentTimeAndZone(), TimeUtil.getCurrentTimeAndZone(), res, taskType, videoInfo == null ? -1 : videoInfo.getOrderId());
			}
			ReportTaskManager.reportTerminalStatus((byte) 1, (short) 39, source, new StateBean<>(getVideoControl().getVideoSource()), taskType, videoInfo == null ? -1 : videoInfo.getOrderId());
		}
	}

	/**
	 * Builds a snapshot for reports. In manual mode (1) the source is the saved manual type,
	 * otherwise the current output type. For example, mode 1 with manual type 0 reports source 0
	 * even if the current type is 1. DVI offsets default to 0 when ApiDvi returns no value.
	 */
	private static VideoControlInfo getVideoControl() {
		List<VideoTimingPolicy> conditions = ScreenInfoManager.getInstance().getVideoTimingPolicies().getConditions();
		SystemInfo systemInfo = SystemInfo.getInstance();
		if (systemInfo == null) {
			systemInfo = SystemInfo.getInstance();
		}
		int videoMode = systemInfo.getVideoSwitchMode();
		int videoSource;
		// mode 1: manual switching
		if (videoMode == 1) {
			videoSource = systemInfo.getVideoOutputManualType();
		} else {
			videoSource = systemInfo.getVideoOutputType();
		}
		boolean isScale = systemInfo.isVideoOutputScale();
		int offsetX = 0;
		int offsetY = 0;
		// X and Y offsets are read with two separate ApiDvi queries.
		Integer responseX =  new ApiDvi().getOffsetX().getResponse();
		Integer responseY = new ApiDvi().getOffsetY().getResponse();
		if (responseX != null) {
			offsetX = responseX.intValue();
		}
		if (responseY != null) {
			offsetY = responseY.intValue();
		}
		VideoControlInfo result = new VideoControlInfo(videoMode,
				videoSource, isScale, offsetX, offsetY, conditions, ScreenInfoManager.getInstance().getVideoTimingPolicies().isEnable());
		return result;
	}

	/**
	 * Same sequence as setHdmiOutput, but it selects the RGB output and inside audio, turns the
	 * HDMI LED off and saves type 0.
	 */
	public static void setInsideOutput(boolean isReport, VideoControlInfo videoInfo, String taskType) {
		boolean isSupport = SystemInfo.getInstance().isSupportVideoSwitch();
		if (isSupport) {
			Source source = new Source(1, 0);
			if (videoInfo != null) {
				source = videoInfo.getSource();
			}
			boolean res = VideoOutputControl.setVideoOutputRGB();
			if (res) {
				VideoOutputControl.setAudioInside();
				LedControlManager.getInstance().hdmiLedOff();
				SystemInfo systemInfo = SystemInfo.getInstance();
				if (systemInfo != null) {
					// output type 0: inside
					systemInfo.saveVideoOutputType(0);
					//如果是手动，存储到手动类型
					if (systemInfo.getVideoSwitchMode() == 1) {
						systemInfo.saveVideoOutputManualType(0);
					}
				}
			}
			if (isReport) {
				ReportTaskManager.reportTerminalTaskHistory((byte) 1, (short) 39, source, new StateBean<>(getVideoControl().getVideoSource()),
						TimeUtil.getCurrentTimeAndZone(), TimeUtil.getCurrentTimeAndZone(), res, taskType, videoInfo == null ? -1 : videoInfo.getOrderId());
			}
			ReportTaskManager.reportTerminalStatus((byte) 1, (short) 39, source, new StateBean<>(getVideoControl().getVideoSource()), taskType, videoInfo == null ? -1 : videoInfo.getOrderId());
		}
	}

}
