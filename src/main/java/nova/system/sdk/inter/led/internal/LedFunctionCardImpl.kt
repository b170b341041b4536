/*
 * Declares ILedFunctionCard as implemented without adding any members of its own.
 */
package nova.system.sdk.inter.led.internal

import nova.system.sdk.inter.led.external.ILedFunctionCard

class LedFunctionCardImpl : ILedFunctionCard {
}
