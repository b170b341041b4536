package nova.system.sdk.inter.core.module

object ModuleContract {
    /**
     * Core has the 256 codes 0x1F00-0x1FFF below Vndk (its what 0x1F0A among them). Each block
     * from Vndk on gets 4096 codes and starts where the previous one ends, so reordering the
     * chain shifts every later block.
     */
    const val RESERVED = 1 shl 12

    // 核心业务模块
    object Core {
        const val BASE_CODE = 0x1F00
    }

    // Vndk业务模块
    object Vndk {
        const val BASE_CODE = 0x2000
    }

    // Framework业务模块
    object Framework {
        /**
         * 0x2000 + 0x1000 = 0x3000. Led then starts at 0x4000, SubService at 0x5000, and
         * ExtendBusiness at 0x6000.
         */
        const val BASE_CODE = Vndk.BASE_CODE + RESERVED
    }

    // Led屏显示服务
    object Led {
        const val BASE_CODE = Framework.BASE_CODE + RESERVED
    }


    // Led屏显示服务下的子业务块
    object SubService {
        const val BASE_CODE = Led.BASE_CODE + RESERVED
    }

    // 扩展其它业务块
    object ExtendBusiness {
        const val BASE_CODE = SubService.BASE_CODE + RESERVED
    }
}
