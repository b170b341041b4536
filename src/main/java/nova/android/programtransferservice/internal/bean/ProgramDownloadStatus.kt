/*
 * Pairs a ZippedProgramProgress download status type with an integer status.
 */
package nova.android.programtransferservice.internal.bean

class ProgramDownloadStatus(@ZippedProgramProgress.DownloadStatus val type: Int, val status: Int)
