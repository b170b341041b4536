/*
 * Holds the scanned WifiPoint list and the pending connectingWifi, and orders the points for
 * display. Methods lock on `lock`, but getWifiList hands out the live list rather than a copy.
 */
package nova.android.netmangerservice.internal.impl

import android.net.wifi.ScanResult
import java.util.ArrayList
import java.util.Collections
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netmangerservice.external.bean.wifistation.WifiPoint

/**
 * WifiPoint list model
 */
class WifiStationListManager {
  private var mWifiPointList: MutableList<WifiPoint> = Collections.synchronizedList(ArrayList())
  var connectingWifi: WifiPoint? = null
  val lock = Object()
  private val mLogger: IBaseLogger =
    LoggerManager.getRunningLogger("WifiStationListManager")

  // sort order of the display states
  private val stateList = arrayListOf(6, 2, 5, 1, 8, 0)

  fun getWifiList() = synchronized(lock) {
    mWifiPointList
  }

  fun clearWifiList() = synchronized(lock) {
    mWifiPointList.clear()
  }

  fun findWifiBySSid(ssid: String?) = synchronized(lock) {
    mWifiPointList.firstOrNull { (ssid == it.ssid) }
  }

  /**
   * Unequal states sort by position in stateList, e.g. 6 before 5 since 0 - 2 < 0, and an unlisted
   * state gets -1 and goes first. Equal states put the higher level first, e.g. -50 before -70.
   */
  fun sortWifiPointList() = synchronized(lock) {
    mWifiPointList.sortWith { p0, p1 ->
      if (p0.displayState == p1.displayState) {
        p1.level - p0.level
      } else {
        stateList.indexOf(p0.displayState) - stateList.indexOf(p1.displayState)
      }
    }
  }

  /**
   * replace the list with points built from the scan results
   * @param scanResults scan result list
   * @return the updated wifi point list
   */
  fun addWifiPoint(scanResults: List<ScanResult>): MutableList<WifiPoint> =
    synchronized(lock) {
      // The clear discards earlier points along with their displayState and configuration; blank
      // or whitespace-only SSIDs are skipped.
      mWifiPointList.clear()
      scanResults.forEach {
        if (it.SSID.trim().isNotEmpty()) {
          val wifiPoint = WifiPoint()
          wifiPoint.loadResult(it)
          mWifiPointList.add(wifiPoint)
        } else {
          mLogger.debug("scanResult ssid is null")
        }
      }
      return@synchronized mWifiPointList
    }


  fun addWifiPoint(wifiPoint: WifiPoint): Unit = synchronized(lock) {
    // The new point is skipped when its SSID is already listed, or when the SSID is null or empty.
    if (mWifiPointList.any { it?.ssid == wifiPoint.ssid }) {
      mLogger.debug("ssid has exist")
      return@synchronized
    }
    if (wifiPoint.ssid.isNullOrEmpty()) {
      mLogger.debug("ssid is null")
      return@synchronized
    }
    mWifiPointList.add(wifiPoint)
  }
}
