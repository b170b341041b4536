/*
 * Carries an identifier and a receive-module list, both internal and null until set.
 */
package nova.android.configscreenservice.external.bean

import nova.android.configscreenservice.internal.bean.RecieveModuleParam

class ModulesDataParam {
    internal var Identifier: String? = null

    internal var RecieveModules: ArrayList<RecieveModuleParam>? = null
}
