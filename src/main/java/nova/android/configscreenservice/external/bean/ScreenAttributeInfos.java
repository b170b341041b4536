package nova.android.configscreenservice.external.bean;

import java.util.List;

/**
 * 手持端配屏信息，一块屏一项
 */
public class ScreenAttributeInfos {
    private List<ScreenAttribute> screenAttributes;

    public List<ScreenAttribute> getScreenAttributes() {
        return screenAttributes;
    }

    public void setScreenAttributes(List<ScreenAttribute> screenAttributes) {
        this.screenAttributes = screenAttributes;
    }
}
