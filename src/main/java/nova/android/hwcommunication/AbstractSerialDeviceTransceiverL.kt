/*
 * Adds an API level 22 path to the serial transceiver base class. On that level, start, send and
 * execute use a SerialPort owned by this class, opened from a device path looked up by device
 * type. On every other level they defer to the base class. start closes any open port, waits up to
 * a second, opens the port, sets isStarted and, if receiving, submits this object to the resident
 * thread pool. execute then reads into a shared buffer until isStarted or isReceiving is cleared,
 * which close does.
 */
package nova.android.hwcommunication

import android.os.Build

import nova.android.hwcommunication.bean.SerialDeviceBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor
import nova.platform.terminal.hw.com.SerialPort

abstract class AbstractSerialDeviceTransceiverL(threadName: String, outTime: Long = 100L) : AbstractSerialDeviceTransceiver(
		threadName, outTime) {

	private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(AbstractSerialDeviceTransceiverL::class.java.simpleName)

	/**
	 * Serial device type to device path
	 */
	private val pathMap = mapOf(1 to "/dev/ttyUSB1",
			2 to "",
			3 to "/dev/ttyS0",
			4 to "/dev/ttyS1",
			5 to "/dev/ttyS7",
			6 to "",
	)

	private val mSerialPort = SerialPort()

	/**
	 * Reused for every read: onReceived gets this same array plus the byte count, so the next recv
	 * overwrites data a listener has not copied.
	 */
	private val mReceiveBuffer = ByteArray(1024)

	/**
	 * Serves only as the monitor for the timed wait in lock().
	 */
	private val lock = java.lang.Object()

	override fun start(serialDeviceBean: SerialDeviceBean, isStartReceive: Boolean): Boolean {

		val sdk = Build.VERSION.SDK_INT
		if (Build.VERSION_CODES.LOLLIPOP_MR1 == sdk/* 22 */) {
			return startForAndroidL(serialDeviceBean, isStartReceive)
		} else {
			return super.start(serialDeviceBean, isStartReceive)
		}
	}

	private fun startForAndroidL(serialDeviceBean: SerialDeviceBean, isStartReceive: Boolean): Boolean {

		mLogger.info("startForLOLLIPOP: type = ${serialDeviceBean.type}, isStartReceive = $isStartReceive")

		close()
		// Pauses the calling thread for up to 1000 ms after closing the port, before it is
		// reopened.
		lock(1000)
		with(mSerialPort) {

			if(!isOpen()){
				// A device type missing from pathMap gives a null path here.
				val openRes = open(pathMap[serialDeviceBean.type], serialDeviceBean.baudRate)
				mLogger.info("startForLOLLIPOP: open res = {}", openRes)
				// On failure close() has already cleared isStarted, so the transceiver stays
				// stopped and returns false.
				if (!isOpen()) return false

			}else mLogger.info("startForLOLLIPOP: already open")

		}

		// isStarted is set only once the port is open.
		isStarted = true
		mLogger.info("start")
		if (isStartReceive) {
			isReceiving = true
			ResidentThreadPoolExecutor.getInstance().execute(this)
		}
		mLogger.debug("startForLOLLIPOP end")
		return isStarted
	}

	/**
	 * Synchronized so that packets from concurrent callers are written one at a time.
	 */
	@Synchronized
	override fun send(packet: ByteArray) {
		if (Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT) {
			mSerialPort.send(packet, packet.size)
		} else {
			super.send(packet)
		}
	}

	override fun execute() {
		if (Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT) {
			mLogger.info("{} receive thread started", name)
			var readLen: Int
			while (isReceiving) {
				if (!isStarted) {
					mLogger.error("serial port is closed, break while")
					break
				}
				readLen = with(mSerialPort) {
					recv(mReceiveBuffer, mReceiveBuffer.size)
				}
				// A read of zero or fewer bytes while isReceiving is still true just loops and
				// reads again; only a cleared flag ends the loop.
				if (readLen > 0) {
					onReceived(mReceiveBuffer, readLen)
				} else if (!isReceiving) {
					mLogger.error("{}, break while, readLen = {}", name, readLen)
					break
				}
			}
			mLogger.info("{} receive thread stopped", name)
			onClose()
		} else {
			super.execute()
		}

	}

	/**
	 * Clearing both flags makes a running receive loop exit at its next check and call onClose.
	 */
	fun close() {
		if (mSerialPort.isOpen()) {
			mSerialPort.close()
		}
		isStarted = false
		isReceiving = false
	}

	private fun lock(timeOut: Long) {
		synchronized(lock) {
			try {
				lock.wait(timeOut)
			} catch (e: InterruptedException) {
				e.printStackTrace()
			}
		}
	}
}
