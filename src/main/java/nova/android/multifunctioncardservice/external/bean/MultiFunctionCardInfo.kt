package nova.android.multifunctioncardservice.external.bean

/**
 * description: 功能卡列表
 */
class MultiFunctionCardInfo(
                            //功能卡索引
                            
                            val portIndex:Byte,
                            //连接设备
                            
                            val connectIndex:Short,
                            
                            //外接设备配置列表
                            
                            val exDeviceBeanList : List<ExternalDevice>?,
                            
                            //继电器配置列表
                            
                            val powerBeanList:List<RelayConfigBean>?) {
}
