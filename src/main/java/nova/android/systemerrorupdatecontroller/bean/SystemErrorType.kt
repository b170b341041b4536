package nova.android.systemerrorupdatecontroller.bean

/**
 * The kind of system error a client asks for, e.g. "FPGA" or "PHY".
 */
class SystemErrorType(var type: String = "")
