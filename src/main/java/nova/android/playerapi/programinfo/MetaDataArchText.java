/*
 * Carries the data for an architecture text item: an itemSource string and an ArchTextContent
 * object, bound by fastjson in that order. The class only stores and returns them.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 数字终端的建筑文本模板
 */
public class MetaDataArchText {

    // 模板标识
    @JSONField(ordinal = 1)
    private String itemSource;

    // 内容数据
    @JSONField(ordinal = 2)
    private ArchTextContent content;

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public ArchTextContent getContent() {
        return content;
    }

    public void setContent(ArchTextContent content) {
        this.content = content;
    }
}
