/*
 * Response to a transfer request: the media upload directory, the applied path info, the disk
 * space list, whether the transfer may proceed and an error code.
 */
package nova.android.programtransferservice.external.bean

/**
 * 表示节目传输指令的应答信息
 */
class TransferResponseInfo(uploadMediaUrl :String , appliedInfos:ProgramPathInfo, directoryInfos : List<StoragePathInfo>, canTranster :Boolean, errorCode :Short) {

    /**
     * 上传媒体的目录
     */
    val uploadMediaUrl :String
    init {
        this.uploadMediaUrl = uploadMediaUrl
    }

    /**
     * 对应节目的解决方案书
     */
    val appliedInfos : ProgramPathInfo
    init {
        this.appliedInfos = appliedInfos
    }

    /**
     * 磁盘空间信息
     */
    val directoryInfos :List<StoragePathInfo>
    init {
        this.directoryInfos = directoryInfos
    }

    /**
     * Unlike the other fields this is a var, so it can change after construction.
     */
    var canTranster :Boolean
    init {
        this.canTranster = canTranster
    }

    /**
     * Also mutable, so the code can be rewritten after the response is built.
     */
    var errorCode :Short
    init {
        this.errorCode = errorCode
    }

}
