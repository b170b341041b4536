package nova.system.sdk.inter.core.protocol

/**
 *  自定义操作类型的命令
 */
object Action {
    /**
     * Each code is one byte on the wire. Changing a value breaks peers that already use it.
     */
    const val ACTION_MODIFY: Byte = 0x01//修改
    const val ACTION_ADD: Byte  = 0x02//添加
    const val ACTION_DELETE: Byte  = 0x03//删除
    const val ACTION_SET: Byte = 0x04//设置
    const val ACTION_GET: Byte  = 0x05//获取

    const val ACTION_OPEN: Byte = 0x06//开启
    const val ACTION_CLOSE: Byte  = 0x07//关闭
    const val ACTION_UPDATE: Byte  = 0x08//升级

    const val ACTION_START: Byte = 0x09//开启
    const val ACTION_RESUME: Byte = 0x0A //恢复
    const val ACTION_STOP: Byte = 0x0B//停止
    const val ACTION_PAUSE: Byte = 0x0C //暂停
    const val ACTION_END: Byte = 0x0D//结束

    const val ACTION_NOTIFY: Byte = 0x0F//通知
    const val ACTION_CONFIRM: Byte = 0x10//确定/确认
    const val ACTION_CANCEL: Byte = 0x11//取消

    const val ACTION_RENAME: Byte = 0x12//重命名
    const val ACTION_VERIFY: Byte = 0x13// 验证，签名或者校验和
}
