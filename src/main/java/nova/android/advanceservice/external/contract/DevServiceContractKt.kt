/*
 * Gives String and Int aliases naming service types and states.
 */
package nova.android.advanceservice.external.contract

typealias ServiceType = String
typealias ServiceState = Int
