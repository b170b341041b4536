/*
 * Joins the RequestApi contract with IProvider and adds no members.
 */
package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.contract.RequestApi
import nova.android.moduleapi.IProvider

interface ICareRequestApi : RequestApi, IProvider
