/*
 * Host-supplied queries for current program source and name, video source and time zone.
 */
package nova.android.screenshotservice.external.contract

interface IScreenShotServiceInjector {
     fun getCurrentProgramSource() : Int
     fun getCurrentProgramName() :String
     fun getVideoSouce(): Int
     fun getTimeZone(): String
}
