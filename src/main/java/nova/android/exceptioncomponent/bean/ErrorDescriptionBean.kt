/*
 * Holds one mutable, nullable error description, null unless given.
 */
package nova.android.exceptioncomponent.bean

open class ErrorDescriptionBean(var errorDiscription: String? = null)
