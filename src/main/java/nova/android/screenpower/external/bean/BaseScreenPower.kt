/*
 * Base for screen power beans, with a type defaulting to SCREEN_POWER and an optional source.
 */
package nova.android.screenpower.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.screenpower.external.contract.ScreenPowerContract

open class BaseScreenPower(val type: String? = ScreenPowerContract.SCREEN_POWER, val source: Source? = null) : OrderIdBean()
