/*
 * Describes a reboot policy by adding an execution type and a reason to the shared policy fields,
 * with the type defaulting to "REBOOT".
 */
package nova.android.rebootservice.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean
import nova.android.commonlibrary.bean.BasePolicyBean
import nova.android.commonlibrary.bean.Source

/**
 * RebootJob uses reason as the reboot reason and uses an empty string when it is null.
 */
class RebootPolicy(var executionType: String?, enable: Boolean, var reason: String? = null,
                   type: String? = "REBOOT", source: Source? = null,
                   conditions: List<BaseConditionBean>? = null) :
        BasePolicyBean<BaseConditionBean>(enable, type, source, conditions)
