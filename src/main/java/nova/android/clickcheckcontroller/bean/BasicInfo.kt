/*
 * Mutable bean of device identity, version, screen size, time and cloud-binding fields, built for
 * fastjson serialization. The JSONField ordinals 1 to 17 set the output order, so aliasName is
 * written first and care last. Numbers default to 0 and the other fields to null until assigned.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class BasicInfo {

    @JSONField(ordinal = 1)
    var aliasName: String? = null

    @JSONField(ordinal = 2)
    var productName: String? = null

    @JSONField(ordinal = 3)
    var macAddress: String? = null

    @JSONField(ordinal = 4)
    var sn: String? = null

    @JSONField(ordinal = 5)
    var modelId = 0

    @JSONField(ordinal = 6)
    var systemVersion: String? = null

    @JSONField(ordinal = 7)
    var mainVersion: String? = null

    @JSONField(ordinal = 8)
    var pcbVersion: String? = null

    @JSONField(ordinal = 9)
    var fpgaVersion: String? = null

    @JSONField(ordinal = 10)
    var width = 0

    @JSONField(ordinal = 11)
    var height = 0

    /**
     * playWidth and playHeight are kept apart from width and height and are written right after
     * them, at ordinals 12 and 13.
     */
    @JSONField(ordinal = 12)
    var playWidth = 0

    @JSONField(ordinal = 13)
    var playHeight = 0

    @JSONField(ordinal = 14)
    var currentTime: String? = null

    @JSONField(ordinal = 15)
    var timeZone: String? = null

    /**
     * vnnox and care hold nested CloudBind objects, which are serialized as sub-objects at
     * ordinals 16 and 17.
     */
    @JSONField(ordinal = 16)
    var vnnox: CloudBind? = null

    @JSONField(ordinal = 17)
    var care: CloudBind? = null


    /**
     * toString places vnnox and care before currentTime and timeZone, so its field order differs
     * from the JSON order that the ordinals set.
     */
    override fun toString(): String {
        return "BasicInfo{" +
                "aliasName='" + aliasName + '\'' +
                ", productName='" + productName + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", sn='" + sn + '\'' +
                ", modelId=" + modelId +
                ", systemVersion='" + systemVersion + '\'' +
                ", mainVersion='" + mainVersion + '\'' +
                ", pcbVersion='" + pcbVersion + '\'' +
                ", fpgaVersion='" + fpgaVersion + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", playWidth=" + playWidth +
                ", playHeight='" + playHeight + '\'' +
                ", vnnox=" + vnnox +
                ", care=" + care +
                ", currentTime='" + currentTime + '\'' +
                ", timeZone='" + timeZone + '\'' +
                '}'
    }
}
