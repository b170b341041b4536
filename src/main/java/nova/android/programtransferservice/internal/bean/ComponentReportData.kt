/*
 * Carries a non-null list of component statuses as one object.
 */
package nova.android.programtransferservice.internal.bean

internal class ComponentReportData(val components: List<ComponentStatus>)
