/*
 * Request payload naming the device, the total upload size used for the server's space check, and
 * one ProgramSolution, all fixed at construction.
 */
package nova.android.programtransferservice.external.bean

/**
 * 表示节目传输指令信息，通过此类能够表示指令所需要的基本信息
 */
class TransferRequestInfo(deviceIdentifier :String ,totalSize:Long , solutions :ProgramSolution) {

    val deviceIdentifier :String
    init {
        this.deviceIdentifier = deviceIdentifier
    }

    /**
     * 上传节目的总大小，用于主动单播服务器进行空间检测
     */
    val totalSize : Long
    init {
        this.totalSize = totalSize
    }

    /**
     * 对应节目的解决方案书
     */
    val solutions : ProgramSolution
    /**
     * Holds a single ProgramSolution object, not a collection.
     */
    init {
        this.solutions = solutions
    }
}
