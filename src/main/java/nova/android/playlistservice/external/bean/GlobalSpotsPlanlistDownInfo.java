/*
 * Bundles what a downloaded global spots plan list describes: the normal program's play mode, the
 * plan, the material type, the delay, the play duration and the source. GlobalSpotsStoreHelper
 * persists one instance as a JSON string and reads it back. The end-of-transfer data in
 * GlobalSpotsTransferInfo carries the same fields except the plan.
 */
package nova.android.playlistservice.external.bean;

import com.alibaba.fastjson.annotation.JSONField;

import nova.android.commonlibrary.bean.Source;
import nova.android.playcomponent.external.bean.programinfo.ProgramPlan;

public class GlobalSpotsPlanlistDownInfo {

    /**
     * normalProgramStatus：普通节目正文播放模式
     * plan：插播计划
     * spotsType：播放的素材类型：插播/探针/图片/视频/流
     * delayTime：延迟时间
     * playTime：播放时长
     * source：插播的来源
     */
    @JSONField(ordinal = 1)
    private String normalProgramStatus;
    /**
     * Ordinals 1 to 6 fix the JSON field order to match the list in the comment above, from
     * normalProgramStatus to source.
     */
    @JSONField(ordinal = 2)
    private ProgramPlan.Plan plan;
    @JSONField(ordinal = 3)
    private String spotsType;
    @JSONField(ordinal = 4)
    private long delayTime;
    @JSONField(ordinal = 5)
    private long playTime;
    @JSONField(ordinal = 6)
    private Source source;


    public String getNormalProgramStatus() {
        return normalProgramStatus;
    }

    public void setNormalProgramStatus(String normalProgramStatus) {
        this.normalProgramStatus = normalProgramStatus;
    }

    public ProgramPlan.Plan getPlan() {
        return plan;
    }

    public void setPlan(ProgramPlan.Plan plan) {
        this.plan = plan;
    }

    public String getSpotsType() {
        return spotsType;
    }

    public void setSpotsType(String spotsType) {
        this.spotsType = spotsType;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * The only constructor: all six fields are copied from the arguments without checks, so null
     * strings, plan or source are stored as given.
     */
    public GlobalSpotsPlanlistDownInfo(String normalProgramStatus, ProgramPlan.Plan plan, String spotsType, long delayTime, long playTime, Source source) {
        this.normalProgramStatus = normalProgramStatus;
        this.plan = plan;
        this.spotsType = spotsType;
        this.delayTime = delayTime;
        this.playTime = playTime;
        this.source = source;
    }
}
