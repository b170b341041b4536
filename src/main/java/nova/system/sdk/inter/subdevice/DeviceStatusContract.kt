/*
 * Byte codes for relay, fan and Lora states, plus Int codes that tell which lock type a relay
 * uses: self-locking or timeout.
 */
package nova.system.sdk.inter.subdevice

object DeviceStatusContract {
    object Relay {
        const val CLOSE: Byte = 0                    //继电器关闭
        const val OPEN: Byte = 1                     //继电器打开
    }

    /**
     * Typed Int, not Byte like the other codes here.
     */
    object RelayType {
        const val SELF = 0      //锁类型为自锁
        const val OUT = 1       //锁类型为超时锁
    }


    object Fan {
        const val CLOSE: Byte = 0                   //风机关闭
        const val OPEN: Byte = 1

    }


    object Lora {
        const val NOT_EXIST: Byte = 0                   //lora 不存在
        const val EXIST: Byte = 1
    }

}
