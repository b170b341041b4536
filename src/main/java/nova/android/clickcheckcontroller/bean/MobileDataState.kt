/*
 * Fastjson bean for mobile data status: flags for exist, simCardExist and mobileData, plus an
 * integer level that defaults to 0. Ordinals 1 to 4 serialize these fields in that order.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class MobileDataState {
    @JSONField(ordinal = 1)
    var exist = false

    @JSONField(ordinal = 2)
    var simCardExist = false

    @JSONField(ordinal = 3)
    var mobileData = false

    @JSONField(ordinal = 4)
    var level = 0

    override fun toString(): String {
        return "MobileDataState{" +
                "exist=" + exist +
                "simCardExist=" + simCardExist +
                ", mobileData=" + mobileData +
                ", level=" + level +
                '}'
    }
}
