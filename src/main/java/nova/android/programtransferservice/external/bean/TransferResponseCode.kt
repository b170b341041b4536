package nova.android.programtransferservice.external.bean

import androidx.annotation.IntDef

/**
 * Status of a program in a transfer answer: SUCCESS (0), the program is to be sent;
 * PROGRAM_EXISTED (23), it is already complete on the device.
 */
@IntDef(TransferResponseCode.SUCCESS, TransferResponseCode.PROGRAM_EXISTED)
@Retention(AnnotationRetention.SOURCE)
annotation class TransferResponseCode {
    companion object {
        const val SUCCESS = 0
        const val PROGRAM_EXISTED = 23
    }
}
