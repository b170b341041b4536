/*
 * Checks that a fixed directory on external storage can be written and read, and marks the item
 * failed on the first unsuccessful round.
 */
package nova.android.producttestcontroller.optimization.item

import java.io.File

import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.producttestcontroller.optimization.ProductTestUtil
import nova.android.toolscomponent.FileUtils

class SdcardTest(): IItemTest {

    override fun test(item: FuncTestItem) {
        // The item counts as passing until a round fails.
        item.success = true

        val testDir = File(TEST_PATH)
        if (!testDir.exists()) {
            testDir.mkdirs()
        }
        val testFile = File(testDir, FILE_NAME)

        var i = 0
        // Runs for i = 0..3, so up to four write, read and delete rounds; break stops at the first
        // failure, which skips the delete and leaves the file in place.
        while (i <= 3) {
            if(ProductTestUtil.writeToFile(testFile.absolutePath)
                && ProductTestUtil.readFile(testFile.absolutePath)) {
                FileUtils.deleteFileOrDirectory(testFile.absolutePath)
            } else {
                item.success = false
                item.detail = "write or read sdcard failed"
                break
            }
            i++
        }
    }

    companion object {
        const val FILE_NAME = "test.txt"
        const val TEST_PATH = "sdcard/nova"
    }
}
