/*
 * Waits up to 15 s for the reset-key broadcast. test registers a ResetTestReceiver and blocks on a
 * lock, while testSuccess, called from that receiver, records the pass and wakes the waiting
 * thread.
 */
package nova.android.producttestcontroller.optimization.item

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.producttestcontroller.bean.FuncTestItem

class ResetTest : IItemTest {

    companion object {
        const val RESET_TEST_ACTION = "com.android.resetTest.key.up"
        const val WAIT_TIME = 15*1000L
    }

    private val lock = java.lang.Object()

    /**
     * Set at the start of test; calling testSuccess before any test call throws because it is
     * still uninitialized.
     */
    private lateinit var testResult : FuncTestItem

    internal val logger: IBaseLogger = LoggerManager.getRunningLogger(ResetTest::class.java.simpleName)

    override fun test(item: FuncTestItem) {
        testResult = item
        // Failure is preset, so a timeout leaves it in place.
        item.success = false
        testResult.detail = "Reset button broadcast was not received"
        val receiver = ResetTestReceiver(this,BaseApplication.getAppContext().applicationContext, "key_reset_test_event")
        receiver.registerReceiver()
        // Blocks until the reset key broadcast arrives or the wait times out.
        synchronized(lock){
            lock.wait(WAIT_TIME)
        }
        receiver.unregisterReceiver()
    }

    internal fun testSuccess(){
        logger.info("Reset button broadcast was received")
        // The result is written before notify, so it stands even if the wait has already ended.
        testResult.success = true
        testResult.detail = ""
        synchronized(lock){
            lock.notify()
        }
    }
}
