/*
 * JSON bean for a group of audio items played under one policy, tagged with a program name, a plan
 * MD5, an integer source and whether MD5 checking is supported. PlayPolicy names the two policy
 * strings, ORDER and RANDOM, but nothing here checks that playPolicy holds one of them. Fields are
 * plain storage with no validation.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AudioContentGroup {

    /**
     * 播放策略
     */
    @JSONField(ordinal = 1)
    private String playPolicy;

    /**
     * 音频组信息
     */
    @JSONField(ordinal = 2)
    private List<AudioContent> audioList;

    /**
     * 方案名称
     */
    @JSONField(ordinal = 3)
    private String programName;

    /**
     * 方案MD5
     */
    @JSONField(ordinal = 4)
    private String planMd5;

    /**
     * 来源
     */
    @JSONField(ordinal = 5)
    private int source;

    /**
     * 是否支持MD5校验
     */
    @JSONField(ordinal = 6)
    private boolean isSupportMd5Checkout;

    /**
     * This no-argument constructor leaves every field null, zero or false until the setters fill
     * them.
     */
    public AudioContentGroup() {
    }

    public String getPlayPolicy() {
        return playPolicy;
    }

    public void setPlayPolicy(String playPolicy) {
        this.playPolicy = playPolicy;
    }

    public List<AudioContent> getAudioList() {
        return audioList;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setAudioList(List<AudioContent> audioList) {
        this.audioList = audioList;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getPlanMd5() {
        return planMd5;
    }

    public void setPlanMd5(String planMd5) {
        this.planMd5 = planMd5;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Returns the stored flag, false when it was never set.
     */
    public boolean isSupportMd5Checkout() {
        return isSupportMd5Checkout;
    }

    public void setSupportMd5Checkout(boolean supportMd5Checkout) {
        isSupportMd5Checkout = supportMd5Checkout;
    }

   /**
    * String constants for playPolicy; the class is final and holds only static members.
    */
   public static final class PlayPolicy{
        public static final String ORDER = "ORDER";
        public static final String RANDOM = "RANDOM";
    }
}
