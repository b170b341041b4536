/*
 * Wraps a single Effect so that fastjson writes it as an effects field; either pass it to the
 * constructor or start empty and set it later.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ScrollAttributes {

    @JSONField(ordinal = 1)
    private Effect effects;

    public ScrollAttributes(Effect effects) {
        this.effects = effects;
    }

    public ScrollAttributes() {
    }

    public Effect getEffects() {
        return effects;
    }

    public void setEffects(Effect effects) {
        this.effects = effects;
    }
}
