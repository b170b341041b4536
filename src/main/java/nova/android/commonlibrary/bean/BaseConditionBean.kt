/*
 * Models a condition that can be switched on and bounded by optional start and end time strings.
 * willTrig and isNowInValidPeriod each read the clock and compare it to those bounds, which
 * covertString2Millis parses into milliseconds. A disabled condition is never reported as
 * triggerable or as valid.
 */
package nova.android.commonlibrary.bean

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * 条件配置基类
 */
open class BaseConditionBean(var enable:Boolean,
               var cron:List<String>?=null,
               var startTime:String?=null,
               var endTime:String?=null):OrderIdBean(){

    constructor() : this(false)

    /**
     * 判断此条件本身是否可能会触发
     */
    fun willTrig():Boolean{
        val currentTime=System.currentTimeMillis()
        return if(enable){
            //启用 判断截止时间
            if(endTime.isNullOrEmpty()||currentTime<covertString2Millis(endTime)){
                //结束时间为空 或 当前时间早于结束时间 认为后续会触发
                true
            }else false
        }else false
    }



    /**
     * 判断当前条件是否在有效期内(满足开始时间及终止时间约束)
     * 启用且开始时间及终止时间为null时，返回true
     */
    fun isNowInValidPeriod():Boolean{
        val currentTime=System.currentTimeMillis()
        return if(enable){
            //启用 判断生效时间 终止时间
            if(startTime.isNullOrEmpty()||currentTime>=covertString2Millis(startTime)){
                //开始时间为空 或 当前时间不早于开始时间 才满足开始时间判断
                if(endTime.isNullOrEmpty()||currentTime<=covertString2Millis(endTime)){
                    true
                }else false
            }else false
        }else false
    }

    /**
     * string 转 millis
     * */
    private fun covertString2Millis(time:String?):Long{
        var result:Long=0
        if(time.isNullOrEmpty())return result
        try {
            // The dash-separated pattern is tried first; on any exception the slash-separated
            // pattern is tried, and the result is 0 if both fail.
            val simpleDateFormat=SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            simpleDateFormat.timeZone=TimeZone.getDefault() //应该是默认 没啥用
            result=simpleDateFormat.parse(time).time
        }catch (e:Exception){
            result=try {
                val simpleDateFormat=SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                simpleDateFormat.timeZone=TimeZone.getDefault()
                simpleDateFormat.parse(time).time
            }catch (e:Exception){
                0
            }
        }
        return result
    }
}
