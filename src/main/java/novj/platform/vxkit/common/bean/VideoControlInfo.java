/*
 * Describes a video control setting: mode, signal source, scaling, X and Y offsets, a list of
 * timing policies, an enable flag and a Source. The full constructor fixes most values, and
 * getters expose only some of them. source has a getter but no setter or constructor parameter.
 */
package novj.platform.vxkit.common.bean;

import nova.android.commonlibrary.bean.OrderIdBean;
import java.util.List;

import novj.platform.vxkit.common.bean.programinfo.Source;

/**
 * 视频控制实体类
 */
public class VideoControlInfo extends OrderIdBean {

    private int videoMode;//视频模式
    private int videoSource;//视频信号源
    private boolean isScale;//是否缩放
    private int offsetX;//X轴偏移量
    private int offsetY;//Y轴偏移量
    private List<VideoTimingPolicy> conditions;//定时策略
    /**
     * enable defaults to true, so the no-arg constructor yields an enabled setting, while the full
     * constructor takes the flag explicitly.
     */
    private boolean enable = true;
    private Source source;


    public VideoControlInfo() {
    }

    /**
     * source is not a parameter and stays null; conditions is kept by reference.
     */
    public VideoControlInfo(int videoMode, int videoSource,  boolean isScale, int offsetX, int offsetY, List<VideoTimingPolicy> conditions,
                            boolean enable) {
        this.videoMode = videoMode;
        this.videoSource = videoSource;
        this.isScale = isScale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.conditions = conditions;
        this.enable = enable;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public List<VideoTimingPolicy> getConditions() {
        return conditions;
    }

    public Source getSource() {
        return source;
    }

    public boolean isEnable() {
        return enable;
    }
}
