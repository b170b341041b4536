/*
 * Wraps the list of items that are sent together in one report.
 */
package nova.android.producttestcontroller.bean

class FuncTestResult constructor(val result: MutableList<FuncTestItem>)
