package nova.android.programtransferservice.external.api

import nova.android.moduleapi.IProvider
import nova.android.programtransferservice.external.bean.StoragePathInfo

/**
 * Storage queries. All sizes are in bytes, and the paths returned are the directories that the
 * download and cleaner APIs work in.
 */
interface IProgramTransferApi : IProvider {

    /**
     * 查询用户在集群端节目储存目录的余量
     */
    fun getProgramStorageInfo():List<StoragePathInfo>

    /**
     * 判断用户磁盘空间是否充足
     * @param sizes 需要检查的空间大小数组,需要保证足够顺序存放
     * @return true:足够，false:不足够
     */
    fun isStorageAvailable(sizes: List<Long>):Boolean


    /**
     * 判断内部存储空间是否充足
     * @param size 需要检查的空间大小,单位B
     * @return true:足够，false:不足够
     */
    fun isInternalStorageAvailable(size: Long):Boolean

    /**
     * 根据验证条件来判断主动单播服务器是否已经存在该节目
     * @param programType 节目类型 1:普通节目;2:IVR节目
     * @param programName 节目名称
     * @param deviceIdentifier 设备标识
     * @return  true:验证成功，false:验证失败
     */
    fun isProgramCompletedExisted(programType: Int, programName: String, deviceIdentifier: String):Boolean

    /**
     * 获取节目存放文件夹
     * @param programType 节目类型 1:普通节目;2:IVR节目
     * @param programName 节目名称
     * @param deviceIdentifier 设备标识
     */
    fun getProgramPath(programType: Int, programName: String, deviceIdentifier: String):String

    /**
     * 获取媒体存放文件夹
     */
    fun getMediaPath():String

    /**
     * 获取所有正在使用的内部媒体绝对路径
     * @return 所有正在使用的内部媒体，如果没有则为空集合
     */
    fun getInternalUsingMedias():List<String>

}
