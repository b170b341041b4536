package nova.android.multifunctioncardservice.external.bean

/**
 * description: 继电器配置
 */
class RelayConfigBean(

                      //继电器编号（从0-255）
                        val powerIndex:Byte,

                      //功能状态
                        val powerState:Int,
                        
                        //类型
                        val powerType:String
                        ) {
}
