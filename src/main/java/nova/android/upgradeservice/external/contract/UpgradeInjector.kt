/*
 * Hook through which outside code supplies functions to the upgrade code.
 */
package nova.android.upgradeservice.external.contract

/**
 * 升级代码包的外部注入，注入由外部实现的具体功能
 */
interface UpgradeInjector {
    /**
     * The answer comes entirely from the external implementer.
     */
    fun isVnnoxAlive(): Boolean
}
