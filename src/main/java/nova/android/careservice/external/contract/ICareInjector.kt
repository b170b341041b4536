package nova.android.careservice.external.contract

interface ICareInjector {
    /**
     * The two timestamps use different types: a nullable string versus a Long.
     */
    val spotInspectionUpdatedTime: String?
    val brightnessUpdatedTime: Long
}
