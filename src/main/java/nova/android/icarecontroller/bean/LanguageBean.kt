/*
 * Carries a single nullable language string as a data class with value equality.
 */
package nova.android.icarecontroller.bean

data class LanguageBean(val language: String?)
