/*
 * Wraps a nullable list of component items, one per module.
 */
package nova.android.programtransferservice.internal.bean

internal class ComponentBean(
    val modules: List<ComponentItem>?
)
