/*
 * Describes one device attached to a function card by its index and a sensor type code from the
 * companion constants.
 */
package nova.android.multifunctioncardservice.external.bean

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * description: 功能卡的外接设备
 */
class ExternalDevice(
                    //设备编号（从0-255，255代表没有外接设备）
                    
                     val deviceIndex : Byte,
                     
                    //外接设备设备类型（0:光敏传感器  1：湿度传感器  2：温度传感器  3：所有传感器）
                    
                     @ExternalDeviceType val deviceType:Int){
    
    companion object{
        
        const val SENSOR_BRIGHTNESS = 0
    
        const val SENSOR_HUMIDITY = 1
    
        const val SENSOR_TEMPERATURE = 2
    
        const val ALL_SENSOR = 3
        
        /**
         * The no-device index is 255 as an Int, but deviceIndex is a signed Byte where that value
         * reads as -1, so convert it unsigned before comparing.
         */
        const val NO_DEVICE = 0xff
        
        /**
         * With SOURCE retention, only lint limits deviceType to 0 to 3; nothing checks it at
         * runtime.
         */
        @IntDef(SENSOR_BRIGHTNESS, SENSOR_HUMIDITY, SENSOR_TEMPERATURE, ALL_SENSOR)
        @Retention(AnnotationRetention.SOURCE)
        annotation class ExternalDeviceType
    }
    
}
