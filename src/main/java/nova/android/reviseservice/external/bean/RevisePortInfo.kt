package nova.android.reviseservice.external.bean

/**
 * 矫正时产生的端口信息
 * @property         senderIndex             发送卡索引
 * @property         portIndex               发送卡端口索引
 */
data class RevisePortInfo(
        val senderIndex: Byte,
        val portIndex: Byte
)
