/*
 * Stores incoming sensor packets received over LoRa (per the log text) and watches for a lack of
 * them. NRouter injection in the constructor fills the sensor API and database fields before any
 * packet arrives. Each call to receivedSensorData refreshes a lazily created LoraReceiveRecorder,
 * then either decodes 4-byte values into per-function database rows or marks the stored values
 * invalid. When the recorder reports an illegal gap, its listener writes the invalid value and
 * discards the recorder, so the next packet builds and starts a fresh one.
 */
package nova.android.sensorcontroller

import android.os.SystemClock

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.sensorservice.external.api.ISensorDatabaseApi
import nova.android.toolscomponent.BitConverter

class SensorLoraController {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SensorLoraController")
    /**
     * Null until the first packet and again after the illegal callback fires; only
     * receivedSensorData creates it.
     */
    private var mReceiverRecorder: LoraReceiveRecorder? =null

    lateinit var mSensor: ISensorBusinessApi

    lateinit var mSensorDatabase: ISensorDatabaseApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun receivedSensorData(sensorCount: Int, data:ByteArray){

        if (mReceiverRecorder == null ){
            // Clearing the field inside the callback makes the next receivedSensorData call create
            // and start a new recorder.
            mReceiverRecorder = LoraReceiveRecorder(60000L,3,object : LoraReceiveRecorder.IllegalListener{
                override fun illegal() {
                    mLogger.error("three period not received sensor data, set invalid value to database")
                    saveInvalidValue()
                    mReceiverRecorder?.stopRecorder()
                    mReceiverRecorder = null
                }
            })
            mReceiverRecorder?.startRecorder()
        }

        // Every packet, valid or too short, counts as a reception for the recorder.
        mReceiverRecorder?.refresh(SystemClock.uptimeMillis())

        data.takeIf {
            // 21 bytes covers five 4-byte slots at offsets 0 to 16 plus the accuracy byte at index
            // 20.
            it.size >= 21
        }?.also {
            // values are 4-byte ints in five slots; the last byte carries the accuracy
            val accuracy = data[data.size-1]
            // With one sensor, indices 0..4 give function ids 1..5; with sensorCount 2, indices
            // 5..9 give function ids 6..10 but still read slots 0..4, because i % 5 * 4 maps i=7
            // to offset 8.
            for (i in (if (sensorCount==1) 0 else 5) until sensorCount * 5){
                val sensorValue = parseSensorValue(i % 5 * 4,data)

                val function = i+1
                // Falls back to the unit string "1" when the API returns null for this function
                // and accuracy.
                val unit = mSensor.getDataUnit(function,accuracy.toInt())?:"1"

                mSensorDatabase.saveSensorValueToDb(function,sensorValue,unit)
                mLogger.info( "received lora master: functionId = $function, value = $sensorValue, unit = $unit")
            }
        } ?: saveInvalidValue()
    }

    /**
     * Copies 4 bytes from byteIndex and converts them with BitConverter; it relies on the caller's
     * size check to keep byteIndex + 4 within the array.
     */
    private fun parseSensorValue(byteIndex:Int, sensorData:ByteArray): Int {
        val valueBytes = ByteArray(4)
        System.arraycopy(sensorData,byteIndex, valueBytes,0,valueBytes.size)
        return BitConverter.bytesToInt(valueBytes,0)
    }

    private fun saveInvalidValue(){
        mSensorDatabase.updateSensorInvalidValueToDb()
    }
}
