package nova.android.mobilecomponent.internal.impl

/**
 * The plain (not precise) GPS: the same reader as the routed GpsApi.
 */
typealias GpsLocationImpl = GpsReadImpl
