/*
 * Holds a front-end plugin item's subType, model data and language as plain strings, in fastjson
 * ordinal order. subType is not checked against MediaType.PLUGIN_H5_SUBTYPE, and modelData is kept
 * as raw text.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 前端插件展示的元数据
 */
public class MetaDataPLUGIN_H5 {

    // 子类型
    @JSONField(ordinal = 1)
    private String subType;

    // 模板数据
    @JSONField(ordinal = 2)
    private String modelData;

    //语言
    @JSONField(ordinal = 3)
    private String language;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getModelData() {
        return modelData;
    }

    public void setModelData(String modelData) {
        this.modelData = modelData;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
