/*
 * Declares the upgrade service's contract, exposed as an IProvider, for starting, stopping and
 * checking upgrades. Upgrades can start from a single UpgradeInfo or a list of them, from an SDK
 * caller with an optional channel tag, from a USB disk, or on boot. Most upgrade entry points
 * report their Boolean outcome through a ResultCallBack, while verifyFeasibility returns its
 * answer directly. The record methods save, delete and query the UpgradeRecord that marks an
 * upgrade in progress, and setInjector hands in externally implemented behaviour.
 */
package nova.android.upgradeservice.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaMultipleFpgaException
import nova.android.exceptioncomponent.NovaNotSupportedPlatformException
import nova.android.exceptioncomponent.NovaNotSupportedProductException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.exceptioncomponent.NovaVersionLowerException
import nova.android.moduleapi.IProvider
import nova.android.upgradeservice.external.bean.PackageDescription
import nova.android.upgradeservice.external.bean.UpgradeInfo
import nova.android.upgradeservice.external.contract.UpgradeInjector
import nova.android.upgradeservice.internal.bean.UpgradeRecord

interface UpgradeApi : IProvider {
    /**
     * Kotlin has no checked exceptions, so this list only makes Java callers see these exceptions
     * as checked; the same seven are repeated on every throwing method here.
     */
    @Throws(
        NovaInvalidParamsException::class,
        NovaCheckException::class,
        NovaNotSupportedPlatformException::class,
        NovaNotSupportedProductException::class,
        NovaUnsupportedException::class,
        NovaVersionLowerException::class,
        NovaMultipleFpgaException::class
    )
    /**
     * Takes only a listener, so any outcome comes back as a Boolean through the callback, not as a
     * return value.
     */
    fun checkUpgradeOnBoot(listener: ResultCallBack<Boolean>)

    @Throws(
        NovaInvalidParamsException::class,
        NovaCheckException::class,
        NovaNotSupportedPlatformException::class,
        NovaNotSupportedProductException::class,
        NovaUnsupportedException::class,
        NovaVersionLowerException::class,
        NovaMultipleFpgaException::class
    )
    fun upgrade(upgradeInfo: UpgradeInfo, listener: ResultCallBack<Boolean>)

    @Throws(
        NovaInvalidParamsException::class,
        NovaCheckException::class,
        NovaNotSupportedPlatformException::class,
        NovaNotSupportedProductException::class,
        NovaUnsupportedException::class,
        NovaVersionLowerException::class,
        NovaMultipleFpgaException::class
    )
    /**
     * One listener gets a single Boolean for the whole list, not one result per UpgradeInfo.
     */
    fun upgrade(upgradeInfo: List<UpgradeInfo>, listener: ResultCallBack<Boolean>)

    @Throws(
        NovaInvalidParamsException::class,
        NovaCheckException::class,
        NovaNotSupportedPlatformException::class,
        NovaNotSupportedProductException::class,
        NovaUnsupportedException::class,
        NovaVersionLowerException::class,
        NovaMultipleFpgaException::class
    )
    /**
     * Java callers get no overload for the default channelTag, so they must pass null explicitly.
     */
    fun upgradeFromSDK(
        upgradeInfo: UpgradeInfo,
        listener: ResultCallBack<Boolean>,
        channelTag: String? = null
    )

    @Throws(
        NovaInvalidParamsException::class,
        NovaCheckException::class,
        NovaNotSupportedPlatformException::class,
        NovaNotSupportedProductException::class,
        NovaUnsupportedException::class,
        NovaVersionLowerException::class,
        NovaMultipleFpgaException::class
    )
    /**
     * Has no listener, so this signature gives callers no callback result; the declared exceptions
     * are the only failures it exposes.
     */
    fun upgradeFromUDisk()
    fun stopUpgrade(upgradeInfo: UpgradeInfo)

    /**
     * Deletes the update packages and apps that earlier SDK upgrades left in the cache folder.
     */
    fun deleteNuzipAndApkList()

    @Throws(
        NovaInvalidParamsException::class,
        NovaCheckException::class,
        NovaNotSupportedPlatformException::class,
        NovaNotSupportedProductException::class,
        NovaUnsupportedException::class,
        NovaVersionLowerException::class,
        NovaMultipleFpgaException::class
    )
    /**
     * Unlike the upgrade calls, this answers synchronously, and a package can be turned down
     * either by returning false or by throwing.
     */
    fun verifyFeasibility(packageDescription: PackageDescription): Boolean
    /**
     * These hooks take no arguments and return nothing; they only notify the implementation.
     */
    fun onVnnoxCreated()
    fun onUDiskPlugOut()
    fun setInjector(injector: UpgradeInjector)
    /**
     * Works with saveUpgradeRecord and getDuringUpgrade on the same record; the Boolean reports
     * whether the delete succeeded.
     */
    fun deleteUpgradeRecord(): Boolean

    /**
     * True while a software upgrade is under way, that is while its upgrade record is kept.
     */
    fun getDuringUpgrade(): Boolean
    /**
     * Takes a bean from the internal package, so the public API depends on UpgradeRecord's shape.
     */
    fun saveUpgradeRecord(upgradeRecord: UpgradeRecord): Boolean
}
