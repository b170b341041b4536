/*
 * Holds backup or recovery progress: board totals, completed count, status, error text, the
 * current board and the backup files.
 */
package nova.android.configscreenservice.external.bean

class BackUpProgressBean {
    internal var rcTotal = 0              //进度监听的板卡总数
    internal var rcCompleted = 0          //已完成的板卡数
    /**
     * Only this field is public; the others are internal and show outside the module only through
     * toString.
     */
    var status = 0               //执行状态  CONSTANTS
    internal var errorMsg: String? = null          //在进度接口中的错误信息

    internal var rcExecuting: BoardBean? = null            //执行状态，ERROR:已完成板卡，EXECUTING正在执行的板卡

    internal var backupFiles: MutableList<BackupFileBean> = ArrayList()

    override fun toString(): String {
        return "BackUpProgressBean(rcTotal=$rcTotal, rcCompleted=$rcCompleted, status=$status, errorMsg=$errorMsg, rcExecuting=$rcExecuting, backupFiles=$backupFiles)"
    }


}
