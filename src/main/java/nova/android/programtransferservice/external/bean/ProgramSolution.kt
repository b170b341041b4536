package nova.android.programtransferservice.external.bean

import nova.android.playcomponent.external.bean.TransferInfo

/**
 * A program of a transfer, named by its name and identifier: the transfer protocol's base
 * program bean.
 */
typealias ProgramSolution = TransferInfo.BaseProgramInfo
