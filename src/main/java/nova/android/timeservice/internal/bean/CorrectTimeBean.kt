/*
 * Groups an enable flag with optional NTP and GPS configurations and a Source. The nested
 * NtpConfigBean carries its own separate enable and source.
 */
package nova.android.timeservice.internal.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.timeservice.external.bean.GpsConfigBean
import nova.android.timeservice.external.bean.NtpConfigBean

class CorrectTimeBean(
    var enable: Boolean,
    var ntp: NtpConfigBean?,
    var gps: GpsConfigBean?,
    var source: Source?
) : OrderIdBean()
