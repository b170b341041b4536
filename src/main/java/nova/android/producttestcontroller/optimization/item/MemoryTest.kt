/*
 * Writes and verifies a byte pattern in four fresh 2 MiB buffers, failing on the first mismatch.
 */
package nova.android.producttestcontroller.optimization.item

import nova.android.producttestcontroller.bean.FuncTestItem

class MemoryTest : IItemTest {
    override fun test(item: FuncTestItem) {
        item.success = true
        for (j in 0..3) {
            val data = ByteArray(2*1024*1024)
            for (i in data.indices) {
                // The pattern repeats every 256 bytes: index 257 holds 1.
                data[i] = (i % 256).toByte()
            }
            for (i in data.indices) {
                if (data[i] != (i % 256).toByte()) {
                    item.success = false
                    item.detail = "memory test failed"
                    // Leaves only the inner loop; the success check below stops the outer one.
                    break
                }

            }
            if (!item.success) {
                break
            }
        }
    }
}
