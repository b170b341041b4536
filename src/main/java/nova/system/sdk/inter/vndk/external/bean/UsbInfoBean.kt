package nova.system.sdk.inter.vndk.external.bean

/**
 * @Description 枚举的Usb信息类
 */
data class UsbInfoBean(
    val vId: Int,/* usb的ID。应该是 VID */
    val pId:Int,/* usb的ID。应该是 PID*/
    val interfaceClass:Int,
    val interfaceSubClass:Int,
    val attribute:Int,
    val inEndpointAddress :Int = 0,/* Usb端点信息。Address读取数据端点地址 */
    val outEndpointAddress :Int = 0,/* *Usb端点信息。Address写入数据端点地址 */
    val interfaceNumber :Int = 0,/*  USB 接口的组成接口编号  */
)
