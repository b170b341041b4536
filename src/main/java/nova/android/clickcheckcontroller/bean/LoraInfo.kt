/*
 * Fastjson bean of Lora status. The exist, enable and syncState flags default to false, while
 * role, groupId and the nested SyncScope stay null until set. Ordinals 1 to 6 write these fields
 * in that order.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class LoraInfo {
    @JSONField(ordinal = 1)
    var exist = false

    @JSONField(ordinal = 2)
    var enable = false

    @JSONField(ordinal = 3)
    var syncState = false

    @JSONField(ordinal = 4)
    var role: String? = null

    @JSONField(ordinal = 5)
    var groupId: String? = null

    @JSONField(ordinal = 6)
    var syncScope: SyncScope? = null

    /**
     * toString labels the exist field as existLora.
     */
    override fun toString(): String {
        return "LoraInfo{" +
                "existLora=" + exist +
                ", enable=" + enable +
                ", syncState=" + syncState +
                ", role='" + role + '\'' +
                ", groupId='" + groupId + '\'' +
                ", syncScope=" + syncScope +
                '}'
    }
}
