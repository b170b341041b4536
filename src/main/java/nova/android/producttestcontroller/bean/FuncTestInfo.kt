/*
 * Pairs the list of item configs with the mode string that picks serial or parallel runs.
 */
package nova.android.producttestcontroller.bean

class FuncTestInfo constructor(val configs: List<FunTestItemInfo>, val testMode: String)
