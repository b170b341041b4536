/*
 * Exercises a USB disk chosen by the item type, where USB1 maps to the first reported disk and
 * USB2 to the second, and a missing disk fails the item at once. Otherwise a file at the disk root
 * goes through four write, read and delete rounds.
 */
package nova.android.producttestcontroller.optimization.item

import java.io.File

import nova.android.diskcomponent.external.api.DiskApi
import nova.android.diskcomponent.external.bean.DiskInfoBean
import nova.android.moduleapi.NRouter
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.producttestcontroller.optimization.ProductTestUtil
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.StringUtil

/**
 * @ClassName UDiskTest
 */
class UDiskTest: IItemTest {

    @NRouter.Inject
    lateinit var mDiskApi: DiskApi

    init {
        // Fills mDiskApi through the router, and test depends on this having run.
        NRouter.getInstance().inject(this)
    }

    override fun test(item: FuncTestItem) {

        item.success = true
        val list: List<DiskInfoBean> = mDiskApi.getUDiskInfo()

        val path = when(item.type) {
            "USB1" -> if (list.isNotEmpty()) list.get(0).path else ""
            "USB2" -> if (list.size > 1) list.get(1).path else ""
            else -> ""
        }

        if (StringUtil.isEmpty(path)){
            item.success = false
            item.detail = "not find ${item.type} device"
            return
        }

        val testFile = File("$path${File.separator}$FILE_NAME")
        // The range 0..3 runs four rounds; a failing round sets the failure detail but does not
        // stop the later rounds.
        for (i in 0..3) {
            if(ProductTestUtil.writeToFile(testFile.absolutePath)
                && ProductTestUtil.readFile(testFile.absolutePath)) {
                FileUtils.deleteFileOrDirectory(testFile.absolutePath)
            } else {
                item.success = false
                item.detail = "write or read u disk failed"
            }
        }
    }

    companion object {
        const val FILE_NAME = "product_test.txt"
    }
}
