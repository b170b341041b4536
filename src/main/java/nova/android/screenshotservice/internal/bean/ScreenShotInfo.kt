package nova.android.screenshotservice.internal.bean

/**
 * Fields gathered for one screenshot report, with program state and the uploaded image URL.
 */
data class ScreenShotInfo(
   /*
   * Player name
    */
   val playerName: String,
   /*
   * Time zone
    */
   val timeZone: String,
   /*
   * player time
    */
   val playerTime: String,
   /*
   * 	current play program name
    */
   val programName: String,
   /*
   * media information for the current content item
    */
   val mediaInfo: String,
   /*
   * program source
   * */
   val programSource: Int,
   /*
   * program source name
   * */
   val programSourceName: String,
   /*
   * screenshot URL
    */
   val screenshotUrl: String
)
