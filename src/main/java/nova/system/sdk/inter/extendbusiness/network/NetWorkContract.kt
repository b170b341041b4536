/*
 * Groups the network constants: request codes, service sub types, state and uplink strategy
 * values, ping host names, and 4G module operation codes and switch values.
 */
package nova.system.sdk.inter.extendbusiness.network

object NetWorkContract {
    object What{
        const val NETWORK_SERVICE:Short = 0x6065

        const val PING_SERVICE:Short = 0x6066
    }

    object NetWorkServiceType{
        const val CONFIGURE_PING:Byte = 0x00

        const val PING:Byte = 0x01

        const val PING_RESULT:Byte = 0x02

        const val PING_ADDRESS:Byte = 0x03

    }

    object NetWorkType{

        /**
         * IDLE and UPDATING reuse the values 0 and 1 that TYPE_CUSTOM and TYPE_PUBLIC also hold,
         * so a value's meaning depends on which group the caller expects.
         */
        const val IDLE = 0

        const val UPDATING = 1

        //上行策略：客户选择的域名地址
        const val TYPE_CUSTOM = 0

        //上行策略：公共地址
        const val TYPE_PUBLIC = 1

        //上行策略：私有地址
        const val TYPE_PRIVATE = 2

        //Server addresses to ping
        val ADDRESS_NOVA = listOf("cn.panel-cloud.example", "us.panel-cloud.example", "au.panel-cloud.example", "eu.panel-cloud.example", "jp.panel-cloud.example", "in.panel-cloud.example")

        /**
         * A single host name, kept apart from the ADDRESS_NOVA list.
         */
        const val ADDRESS_BAIDU = "www.baidu.com"

        const val MODULE_UPDATE_TYPE = 2

        const val MODULE_DOWN_TYPE = 1

        /**
         * A file path under /sys, held only as text; nothing here reads or writes it.
         */
        const val MOBILE_4GPOWER_PATH = "/sys/class/leds/4g/brightness"

    }


    object ModuleType{
        const val POWER_OFF:Byte = 0x00.toByte()

        const val REBOOT:Byte = 0x01.toByte()

        const val MODULE_INFO:Byte = 0x02.toByte()

        const val MODULE_ENABLE:Byte = 0x04.toByte()

        const val MODULE_USABLE:Byte = 0x05.toByte()   //获取当前可用状态 包括 模块状态|信号|拨号|imsi|imei|4gModel

        const val MODULE_INIT:Byte = 0x06.toByte()

        const val MODULE_VERSION:Byte = 0x07.toByte()

        const val SIM_EXIST:Byte = 0x08.toByte()

        const val MODULE_IMEI:Byte = 0x09.toByte()

        const val MODULE_MODEL:Byte = 0x0A.toByte()

        const val SIM_TYPE:Byte = 0x0B.toByte()

        const val SOFT_SIM_SERVICE:Byte = 0x0C.toByte()

        const val MODULE_UPDATE:Byte = 0x0F.toByte()

        const val MODULE_UPDATE_PROGRESS:Byte = 0x10.toByte()

        const val MODULE_AT:Byte = 0x11.toByte()

        /**
         * Has no explicit type but is still a Byte through toByte(), like the other entries.
         */
        const val MODULE_DEVICE_KEY = 0x12.toByte()
    }

    object ModuleConstant{
        /**
         * The reboot pair maps off to 1 and on to 0, the reverse of the power pair below, so the
         * two pairs must not be swapped.
         */
        const val MODULE_4G_REBOOT_OFF = 0x01.toByte()

        const val MODULE_4G_REBOOT_ON = 0x00.toByte()

        const val MODULE_4G_POWER_ON = 0x01.toByte()

        const val MODULE_4G_POWER_OFF = 0x00.toByte()

    }

}
