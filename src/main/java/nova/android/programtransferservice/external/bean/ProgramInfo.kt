/*
 * Holds a program's download description in plan, plus its channel type, source and playback
 * attributes, and inherits an order id from OrderIdBean. with() fills in type and source in place,
 * and isSameProgram decides whether two instances refer to the same download.
 */
package nova.android.programtransferservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.programtransferservice.internal.bean.DownloadFile

/**
 * 节目的数据信息，包含了节目的基本信息以及分类与其他属性
 */
open class ProgramInfo(
        /**
         * 节目信息
         */
        val plan: PreFileInfo,
        /**
         * 任务来源
         */
        var source: Source? = null ,
        /**
         * 节目渠道：1：一般渠道；2：IVR
         */
        var programType : Int = 0,
        val identifier : String? = null,
        /**
         * 是否启用该节目
         */
        val enable : Boolean = true ,
        /**
         * 普通节目状态:REC:;PLA:播放中;STOP;NOPLAN;SUP:已上播
         */
        val normalProgramStatus:String? = null,

        /**
         * 播出类型;NP:无播出设定;TI:定时播出;LO：循环播出;DL:延播
         */
        val spotsType:String? = null,

        /**
         * 节目延时播出时刻
         */
        val delayTime : Long = 0L,

        val playTime : Long = 0L,
        /**
         * 缩略图
         */
        val thumbnail :DownloadFile? = null ,

        val updatePlayListIndex:Int = -1,

        val id : Int = - 1

) : OrderIdBean(){


    /**
     * Mutates this instance and returns it for chaining; programType is always overwritten, but
     * source is set only when still null, falling back to a new Source(). Example: with source S,
     * calling with(2, T) leaves source as S and sets programType to 2.
     */
    fun with(type :Int,source: Source? = null): ProgramInfo {
        this.programType = type
        if (this.source== null){
            this.source  = source ?:Source()
        }
        return this
    }

    /**
     * 检查对比两个节目是否为同一个，如果传入对象为null则返回false
     * @param other 需要比较的节目
     */
    fun isSameProgram(other: ProgramInfo?): Boolean {
        if (this === other) return true
        if (other == null) return false

        if (programType != other.programType) return false
        // plan is a data class, so this compares all five PreFileInfo fields by value.
        if (plan != other.plan) return false
        if(updatePlayListIndex != other.updatePlayListIndex) return false

        // Fields such as source, id, enable and playTime are ignored, so two instances with
        // different ids but equal type, plan and index count as the same.
        return true
    }
}
