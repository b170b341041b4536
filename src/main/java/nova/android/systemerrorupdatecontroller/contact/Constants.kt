/*
 * Defines two string constants whose values equal their own names.
 */
package nova.android.systemerrorupdatecontroller.contact

object Constants{
    const val SP_FPGA_ERROR = "SP_FPGA_ERROR"
    const val SP_PHY_ERROR = "SP_PHY_ERROR"
}
