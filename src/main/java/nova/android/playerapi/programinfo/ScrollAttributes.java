/*
 * Holds a single scrolling Effect, which fastjson writes as the first property; the no-argument
 * constructor leaves effects null until set.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ScrollAttributes {
    @JSONField(ordinal = 1)
    private Effect effects;

    public ScrollAttributes(Effect effects) {this.effects = effects;}

    public ScrollAttributes(){

    }

    public Effect getEffects() {
        return effects;
    }

    public void setEffects(Effect effects) {
        this.effects = effects;
    }
}
