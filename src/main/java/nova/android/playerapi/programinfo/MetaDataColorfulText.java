/*
 * Has the same structure as the architecture text holder, but for colorful text: an itemSource
 * string and a ColorfulTextContent object, bound by fastjson in ordinal order. The class only
 * stores and returns them.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 数字终端的彩色文本模板
 */
public class MetaDataColorfulText {

    // 模板标识
    @JSONField(ordinal = 1)
    private String itemSource;

    // 内容数据
    @JSONField(ordinal = 2)
    private ColorfulTextContent content;

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public ColorfulTextContent getContent() {
        return content;
    }

    public void setContent(ColorfulTextContent content) {
        this.content = content;
    }
}
