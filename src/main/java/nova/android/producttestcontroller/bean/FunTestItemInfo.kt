/*
 * Holds one configured test item: its type, its enabled flag and an optional parameter.
 */
package nova.android.producttestcontroller.bean

class FunTestItemInfo constructor(val type: String, val enable: Boolean, val param: String?)
