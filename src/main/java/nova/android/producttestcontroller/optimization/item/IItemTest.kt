/*
 * Common contract for test items, which report through the given item.
 */
package nova.android.producttestcontroller.optimization.item

import nova.android.producttestcontroller.bean.FuncTestItem

interface IItemTest {
    fun test(item: FuncTestItem)
}
