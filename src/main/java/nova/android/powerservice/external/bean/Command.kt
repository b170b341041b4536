/*
 * Holds an optional list of power conditions forming one command.
 */
package nova.android.powerservice.external.bean

class Command(val conditions: List<PowerCondition>?)
