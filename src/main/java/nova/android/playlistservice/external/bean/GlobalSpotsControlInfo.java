/*
 * Pairs a Source with an enable flag as one control record for global spots, which
 * GlobalSpotsStoreHelper saves and loads as JSON.
 */
package nova.android.playlistservice.external.bean;

import com.alibaba.fastjson.annotation.JSONField;

import nova.android.commonlibrary.bean.Source;

public class GlobalSpotsControlInfo {

    @JSONField(ordinal = 1)
    private Source source;

    @JSONField(ordinal = 2)
    private boolean enable;

    /**
     * The no-argument constructor plus setters let a JSON reader build an empty instance and fill
     * it field by field.
     */
    public GlobalSpotsControlInfo() {
    }

    public GlobalSpotsControlInfo(Source source, boolean enable) {
        this.source = source;
        this.enable = enable;
    }

    public Source getSource() {
        return source;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
