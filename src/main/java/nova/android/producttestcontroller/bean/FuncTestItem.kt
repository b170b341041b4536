/*
 * Holds the mutable state of one running test item, which is serialized to JSON and reported.
 */
package nova.android.producttestcontroller.bean

class FuncTestItem constructor(
    val type: String,
    var state: String,
    var success: Boolean,
    var detail: String,
    val para: String? = null
)
