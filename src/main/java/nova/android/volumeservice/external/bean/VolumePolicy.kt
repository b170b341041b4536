/*
 * Groups VolumeConditionBean entries into a policy; type defaults to "VOLUME", and source and
 * conditions default to null.
 */
package nova.android.volumeservice.external.bean

import nova.android.commonlibrary.bean.BasePolicyBean
import nova.android.commonlibrary.bean.Source

class VolumePolicy(
    enable: Boolean,
    type: String = "VOLUME",
    source: Source?= null,
    conditions: List<VolumeConditionBean>? = null
): BasePolicyBean<VolumeConditionBean>(enable, type, source, conditions) {
}
