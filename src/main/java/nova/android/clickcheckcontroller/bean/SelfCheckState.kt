/*
 * Describes one self-check report: start and end times plus four nested sections for basic info,
 * control state, Lora info and network info, each null until filled. fastjson writes the fields in
 * their ordinal order. The companion supplies Chinese display labels for the JSON keys and for
 * some value codes, such as those VideoSourceState stores, so a report can be shown to users.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class SelfCheckState {
    /**
     * Ordinals 1 to 6 fix the JSON key order to the declaration order here; with fastjson's
     * default settings a null section is left out of the output.
     */
    @JSONField(ordinal = 1)
    var checkTimeStart: String? = null

    @JSONField(ordinal = 2)
    var checkTimeEnd: String? = null

    @JSONField(ordinal = 3)
    var basicInfo: BasicInfo? = null

    @JSONField(ordinal = 4)
    var controlState: ControlState? = null

    @JSONField(ordinal = 5)
    var loraInfo: LoraInfo? = null

    @JSONField(ordinal = 6)
    var netInfo: NetInfo? = null

    /**
     * Quotes the two time strings but not the nested sections, which print through their own
     * toString; null values appear as the text null.
     */
    override fun toString(): String {
        return "SelfCheckState{" +
                "checkTimeStart='" + checkTimeStart + '\'' +
                ", checkTimeEnd='" + checkTimeEnd + '\'' +
                ", basicInfo=" + basicInfo +
                ", controlState=" + controlState +
                ", loraInfo=" + loraInfo +
                ", netInfo=" + netInfo +
                '}'
    }

    companion object {
        /**
         * Backing store for getKeyNameMap, shared by every caller through the companion; it starts
         * empty and entries are only ever added.
         */
        private val keyNameMap: MutableMap<String, String> = HashMap()

        // Display names for self-check keys and values, filled on first use
        fun getKeyNameMap(): Map<String, String> {
            // An empty map means the labels have not been loaded yet; after the first call the map
            // holds every entry below, and later calls go straight to the return.
            if (keyNameMap.isEmpty()) {
                keyNameMap["basicInfo"] = "终端基本信息"
                keyNameMap["aliasName"] = "终端名称"
                keyNameMap["care"] = "care绑定信息"
                keyNameMap["baseUrl"] = "绑定节点"
                keyNameMap["bind"] = "绑定状态"
                keyNameMap["username"] = "用户名"
                keyNameMap["currentTime"] = "终端时间"
                keyNameMap["fpgaVersion"] = "FPGA版本号"
                keyNameMap["height"] = "屏体高度"
                keyNameMap["width"] = "屏体宽度"
                keyNameMap["macAddress"] = "MAC地址"
                keyNameMap["mainVersion"] = "软件主版本号"
                keyNameMap["modelId"] = "产品型号编码(modelId)"
                keyNameMap["playWidth"] = "播放器窗口宽度"
                keyNameMap["playHeight"] = "播放器窗口高度"
                keyNameMap["productName"] = "产品型号"
                keyNameMap["sn"] = "设备唯一标识码(SN)"
                keyNameMap["systemVersion"] = "系统版本号"
                keyNameMap["timeZone"] = "终端时区"

                keyNameMap["vnnox"] = "vnnox绑定信息"
                keyNameMap["checkTimeEnd"] = "自检结束时间"
                keyNameMap["checkTimeStart"] = "自检开始时间"
                keyNameMap["controlState"] = "终端控制状态"
                keyNameMap["brightnessState"] = "亮度状态"
                keyNameMap["brightnessRatio"] = "亮度值"
                keyNameMap["mode"] = "模式"
                keyNameMap["screenState"] = "开关屏状态"
                keyNameMap["state"] = "屏幕状态"
                keyNameMap["videoSourceState"] = "视频源状态"
                // Both 'mode' and 'modeStr' get the same label, so either key spelling displays
                // identically.
                keyNameMap["modeStr"] = "模式"
                keyNameMap["sourceStr"] = "视频源类型"
                keyNameMap["volumeRatio"] = "系统音量"

                keyNameMap["loraInfo"] = "Lora相关信息"
                keyNameMap["syncState"] = "同步播放状态"
                keyNameMap["role"] = "设备主从状态"
                keyNameMap["groupId"] = "组ID"
                keyNameMap["syncScope"] = "同步应用范围"
                keyNameMap["timeEnable"] = "对时同步"
                keyNameMap["brightnessEnable"] = "亮度同步"
                keyNameMap["volumeEnable"] = "音量同步"

                keyNameMap["environmentalMonitoring"] = "环境监测数据"

                keyNameMap["netInfo"] = "终端网络信息"
                keyNameMap["dhcp"] = "动态DHCP"
                keyNameMap["ip"] = "IP地址"
                keyNameMap["mask"] = "子网掩码"
                keyNameMap["gateWay"] = "网关"
                keyNameMap["networkType"] = "网络类型"

                keyNameMap["apState"] = "AP状态"

                keyNameMap["ssid"] = "名称"
                keyNameMap["password"] = "密码"
                keyNameMap["channelId"] = "信道"
                keyNameMap["suffix"] = "后缀"
                keyNameMap["enable"] = "是否开启"
                keyNameMap["dns"] = "DNS服务器"
                keyNameMap["mobileDataState"] = "移动网络状态"
                keyNameMap["enable4G"] = "是否为4G网络"
                keyNameMap["mobileData"] = "移动网络开关"
                keyNameMap["simCardExist"] = "Sim卡是否安装"
                keyNameMap["level"] = "移动网络信号"
                keyNameMap["wifiState"] = "无线网络"
                keyNameMap["status"] = "无线网络开关"
                // Entries from here on are value codes rather than keys: MANUALLY, HDMIFIRST,
                // INTERNAL, AUTO and UNKNOWN match strings VideoSourceState stores, so looking up
                // a value also yields a label.
                keyNameMap["MANUALLY"] = "手动"
                keyNameMap["HDMIFIRST"] = "HDMI优先"
                keyNameMap["INTERNAL"] = "内部源"
                keyNameMap["AUTO"] = "自动"
                keyNameMap["UNKNOWN"] = "未知"
                keyNameMap["OPEN"] = "正常显示"
                keyNameMap["ETHERNET"] = "有线网络"
            }
            // Returns the mutable backing map itself, typed as a read-only Map, so no copy is made
            // on each call.
            return keyNameMap
        }
    }
}
