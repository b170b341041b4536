/*
 * Serializes Wi-Fi station events on one looper thread: scan requests, connect start, connect
 * timeouts, supplicant errors, scan results and network-state changes all arrive as message codes
 * to handleMessage. Each handler reads and updates the shared WifiStationListManager, mainly its
 * WifiPoint list, the displayState of each point and the single pending connectingWifi, and
 * reports outcomes through the dispatcher as Triples. A connect attempt runs in this order:
 * message 1 arms a 30000 ms timeout (9), and a supplicant error schedules message 10 after
 * FAILURE_DELAY_TIME. A confirmed connection in updateConnectedWifi cancels both messages, while 9
 * or 10 forgets the network and re-enables the first saved configuration.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.Triple
import nova.android.exceptioncomponent.bean.ErrorDetail
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netmangerservice.internal.impl.util.WifiUtil
import nova.android.toolscomponent.TimeUtil

/**
 * Wifi station Scan WifiPoint model
 */
class WifiStationHandler(looper: Looper, wifiManager: WifiManager) : Handler(looper) {
  /**
   * Shared state for every handler here; connectingWifi on it is the one in-flight connect that
   * messages 1, 9, 10 and supplicant errors act on.
   */
  internal val mWifiListManager = WifiStationListManager()
  private val mDispatcher = WifiStationDispatcher()
  private val mLogger: IBaseLogger =
    LoggerManager.getRunningLogger("WifiStationHandler")
  private var mWifiManager = wifiManager
  // be same network state change message only process once
  private var PREVENT_MULTIPLE_TIME = 1000
  /**
   * Set when updateConnectedWifi confirms a connection and reset to 0 on any non-CONNECTED state,
   * so with 0 the gap to the current timestamp always exceeds PREVENT_MULTIPLE_TIME and the next
   * CONNECTED event is handled.
   */
  private var lastConnectedTime = 0L
  /**
   * Delay before message 10; errors arriving while one is already queued do not push it back.
   */
  private var FAILURE_DELAY_TIME = 3000L
  val wifiListManager: WifiStationListManager
    get() = mWifiListManager
  val dispatcher: WifiStationDispatcher
    get() = mDispatcher

  /**
   * All cases run on this handler's looper, so they never interleave with each other; codes not
   * listed are only logged.
   */
  override fun handleMessage(msg: Message) {
    mLogger.info("handleMessage: " + msg?.what)
    when (msg?.what) {
      // start scanning if wifi is enabled
      4 -> {
        if (mWifiManager.isWifiEnabled) {
          mWifiManager.startScan()
        } else {
          mLogger.info("A_SCAN_WIFI: wifi is not enable")
        }
      }
      // mark the connecting wifi and start the connect timeout
      1 -> {
        val connectingWifi = mWifiListManager.connectingWifi
        connectingWifi?.displayState = 2
        // The timeout is 30 * 1000 = 30000 ms and is cancelled by updateConnectedWifi or
        // handleConnectError.
        sendEmptyMessageDelayed(9, (30 * 1000).toLong())
      }
      10 -> handleConnectError()
      2 -> {
        // The sender must put the SSID String in obj.
        val ssid = msg?.obj as String
        val point = mWifiListManager.findWifiBySSid(ssid)
        point?.displayState = 1
      }
      3 -> {
        val ssid = msg?.obj as String
        val wifiPoint = mWifiListManager.findWifiBySSid(ssid)
        wifiPoint?.removeConfig()
      }
      9 -> handleOutTime()
      5 -> {
        // obj must be the Intent that carries WifiManager.EXTRA_NETWORK_INFO.
        val networkIntent = msg?.obj as Intent
        networkStateChanged(networkIntent)
      }
      6 -> scanResultsChanged()
      7 -> wifiStateChanged()
      8 -> {
        val supplicantIntent = msg?.obj as Intent
        wifiSupplicantStateChanged(supplicantIntent)
      }
    }
  }

  /**
   * Only a CONNECTED detailed state leads to work; every other state re-arms duplicate handling by
   * clearing lastConnectedTime.
   */
  private fun networkStateChanged(intent: Intent?) {
    if (intent != null) {
      val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
      if (networkInfo != null) {
        mLogger.info(
          "networkStateChanged: " + networkInfo.detailedState
              + ", networkInfo.extraInfo :" + networkInfo.extraInfo
        )
        when (networkInfo.detailedState) {
          NetworkInfo.DetailedState.CONNECTED -> {
            if (networkInfo.extraInfo != null) {
              if (networkInfo.extraInfo.contains("0X", true)) {
                mLogger.warn("networkStateChanged: fake connection , return")
                return
              }
              if (networkInfo.extraInfo.contains("<unknown ssid>")) {
                mLogger.warn("networkStateChanged: fake connection , return")
                return
              }
            }
            // Skips a repeated CONNECTED event, e.g. lastConnectedTime 5000 and now 5400 gives 400
            // < 1000, so it returns.
            if (preventMultipleHandle(lastConnectedTime)) {
              return
            }
            updateConnectedWifi()
          }
          else -> {
            lastConnectedTime = 0;
            mLogger.debug("networkStateChanged: not handle")
          }
        }
      } else {
        mLogger.info("networkStateChanged: networkInfo is null")
      }
    } else {
      mLogger.info("networkStateChanged: networkInfo is null")
    }
  }

  private fun scanResultsChanged() {
    mLogger.info("scanResultsChanged")
    updateWifiPointList()
  }

  /**
   * Rebuild the wifi list from the scan results unless a wifi is connecting
   */
  private fun updateWifiPointList() {
    // When Wi-Fi is off, the current list is kept unchanged.
    if (!mWifiManager.isWifiEnabled) {
      return
    }
    // addWifiPoint(scanResults) clears the list and rebuilds fresh points, which would drop the
    // connecting point's displayState, so the list is frozen during a connect. It is rebuilt
    // anyway when the list is empty.
    if (mWifiListManager.connectingWifi != null && mWifiListManager.getWifiList().isNotEmpty()) {
      mLogger.info("wifi is connecting, list not update")
      val wifiInfo = mWifiManager.connectionInfo
      if (wifiInfo != null) {
        mLogger.info(
          "updateWifiPointList() 当前已经连接的wifi ssid: " + wifiInfo.ssid.toString()
              + " , bssid: " + wifiInfo.bssid.toString()
        )
      }
      mLogger.info("wifi is connecting, list not update")
      return
    }

    // This order matters: rebuild the points first, then attach saved configurations to them, then
    // mark the connected one on the new objects.
    val scanResults = mWifiManager.scanResults
    mWifiListManager.addWifiPoint(scanResults)
    updateConfigurations()
    updateConnectedWifi()
  }

  /**
   * Returns the unquoted SSID only when the supplicant is COMPLETED with a real BSSID and that
   * SSID is in the list; otherwise it returns null.
   */
  private fun updateConnectedWifi(): String? {
    var connectedWifiSSID: String? = null
    val wifiInfo = mWifiManager.connectionInfo
    mLogger.info("updateConnectedWifi has connected ssid: " + wifiInfo.ssid.toString() + " , bssid: " + wifiInfo.bssid.toString() + " , supplicantState: " + wifiInfo.supplicantState.toString())
    if (wifiInfo.bssid != null && "00:00:00:00:00:00" != wifiInfo.bssid
      && SupplicantState.COMPLETED == wifiInfo.supplicantState
    ) {
      lastConnectedTime = TimeUtil.getCurrentTimestamp()
      connectedWifiSSID = WifiUtil.removeDoubleQuotes(wifiInfo.ssid)
      // List points hold SSIDs without quotes, so the quotes are stripped before the lookup.
      val point = mWifiListManager.findWifiBySSid(connectedWifiSSID)
      if (point != null) {
        point.displayState = 5
        // Cancels the pending error retry and the timeout, so neither one forgets the network that
        // just connected.
        this.removeMessages(10)
        this.removeMessages(9)
        // Success is dispatched only for the requested network. A different network is only
        // logged, but it still forgets the others and clears connectingWifi.
        if (connectedWifiSSID == mWifiListManager.connectingWifi?.ssid) {
          mDispatcher.dispatch(
            Triple(
              0,
              connectedWifiSSID, null
            ), true
          )
        } else {
          mLogger.warn("connected $connectedWifiSSID , but not is ${mWifiListManager.connectingWifi?.ssid}")
        }
        WifiStationManager.forgetOtherWifi(connectedWifiSSID)
        mLogger.info("updateConnectedWifi connectingWifi set null")
        mWifiListManager.connectingWifi = null
      } else {
        mLogger.info("not find $connectedWifiSSID in wifi list")
        // lastConnectedTime stays updated even though null is returned.
        connectedWifiSSID = null
      }
    } else {
      mLogger.info("networkStateChanged: not connected wifi")
    }
    return connectedWifiSSID
  }

  private fun updateConfigurations() {
    val configurations = mWifiManager.configuredNetworks
    // getWifiList returns the synchronized list itself, whose mutex is that list, so locking it
    // excludes other list operations while forEach iterates.
    synchronized(mWifiListManager.getWifiList()) {
      mWifiListManager.getWifiList().forEach { wifiPoint ->
        val wifiConfiguration = configurations.firstOrNull {
          wifiPoint.ssid == WifiUtil.removeDoubleQuotes(it.SSID)
        }
        if (wifiConfiguration != null) {
          wifiPoint.loadConfiguration(wifiConfiguration)
        } else {
          // A point whose network is no longer saved loses its stale configuration.
          if (wifiPoint.wifiConfiguration != null) {
            wifiPoint.removeConfig()
          }
        }
      }
    }
  }

  private fun wifiStateChanged() {
    val wifiState = mWifiManager.wifiState
    mLogger.info("wifiStateChanged: wifiState = $wifiState")
    // State 3 queues message 4, the scan request; the results come back as message 6.
    if (wifiState == 3) {
      sendEmptyMessage(4)
    } else {
      mLogger.info("wifiStateChanged: not handle")
    }
  }

  private fun wifiSupplicantStateChanged(supplicantIntent: Intent) {
    // A missing extra reads as 0 and is treated as no error.
    val errorCode = supplicantIntent.getIntExtra("supplicantError", 0)
    mLogger.info("wifiSupplicantStateChanged code: $errorCode")
    if (errorCode == 0) {
      return
    }
    val connectingWifi = mWifiListManager.connectingWifi
    mLogger.info("wifiSupplicantStateChanged connectingWifi: ${connectingWifi?.ssid}")
    if (connectingWifi != null) {
      mLogger.info("the wifi ${connectingWifi.ssid} connect error")
      // Reports failure code 1 with ErrorDetail 24 right away; the forget and retry happen later
      // in handleConnectError.
      connectingWifi.displayState = 6
      mDispatcher.dispatch(
        Triple(
          1,
          connectingWifi.ssid ?: "", ErrorDetail(24, "connect error")
        ), true
      )
      // Keeps at most one message 10 queued, so a burst of errors within 3000 ms causes one retry.
      if (!hasMessages(10)) {
        sendEmptyMessageDelayed(10, FAILURE_DELAY_TIME)
      } else {
        mLogger.info("hasMessages S_CONNECT_FAILURE")
      }
    } else {
      mLogger.info("wifiSupplicantStateChanged connectingWifi is null")
    }
  }

  /**
   * remove the connect out time wifi config
   */
  private fun handleOutTime() {
    // Runs 30000 ms after message 1 unless a connection or a connect error cancelled it first.
    val connectingWifi = mWifiListManager.connectingWifi
    if (connectingWifi != null) {
      mLogger.info("the wifi ${connectingWifi.ssid} connecting time out")
      connectingWifi.displayState = 7
      mDispatcher.dispatch(
        Triple(
          1,
          connectingWifi.ssid ?: "", ErrorDetail(4, "time out")
        ), true
      )
      // If forget or the retry throws, the exception is logged and connectingWifi is still cleared
      // below.
      try {
        WifiStationManager.forget(connectingWifi.ssid)
        retryConnectSSID()
      } catch (e: Exception) {
        mLogger.error("handleOutTime Exception ", e)
      }
      mWifiListManager.connectingWifi = null
    } else {
      mLogger.info("not connecting wifi")
    }
  }

  /**
   * for connect error
   */
  private fun handleConnectError() {
    // Does not dispatch, because wifiSupplicantStateChanged already reported this failure.
    val connectingWifi = mWifiListManager.connectingWifi
    if (connectingWifi != null) {
      try {
        WifiStationManager.forget(connectingWifi.ssid)
        retryConnectSSID()
      } catch (e: Exception) {
        mLogger.error("handleConnectError Exception ", e)
      }
      mWifiListManager.connectingWifi = null
      // Drops the pending timeout so the same attempt is not reported a second time.
      this.removeMessages(9)
    } else {
      mLogger.info("handleConnectError not connecting wifi")
    }
  }

  /**
   *
   * connect failure reset ssid
   */
  private fun retryConnectSSID() {
    mLogger.info("retryConnectSSID")
    val configurations =
      mWifiManager.configuredNetworks
    val configuration = configurations.first()
    if (configuration != null) {
      // Re-enables the first saved network with disableOthers set to true.
      val enableNetworkRes = mWifiManager.enableNetwork(configuration.networkId, true)
      mLogger.info("retryConnectSSID enableNetwork res: $enableNetworkRes")
    } else {
      mLogger.warn("retryConnectSSID not has hidden wifi ")
    }
  }

  /**
   * Returns true when less than PREVENT_MULTIPLE_TIME has passed since lastTime.
   */
  private fun preventMultipleHandle(lastTime: Long): Boolean {
    if (TimeUtil.getCurrentTimestamp() - lastTime < PREVENT_MULTIPLE_TIME) {
      mLogger.info("networkStateChanged only processed once , return")
      return true
    }
    return false
  }
}
