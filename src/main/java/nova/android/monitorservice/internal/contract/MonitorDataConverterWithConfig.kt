/*
 * Turns one sender-card sample and a list of receiver-card samples into an AllMonitorData that
 * holds a single ScreenMonitorData, gated by MonitorConfigParser settings. convert walks the
 * receivers. Each one becomes a scanner entry, and connectMonitorType picks the monitor-card or
 * smart-module override to add a monitor-card entry. Both overrides start from the superclass
 * result and set each section's isUpdate flag from the parser's enable switches. Fan and power
 * lists are rebuilt under per-receiver limits matched through getReceiverCardId. This class adds
 * no fields and reads its settings from the parser on every call.
 */
package nova.android.monitorservice.internal.contract

import java.util.UUID
import nova.android.hwmonitorcomponent.external.bean.RdMonitorBean
import nova.android.hwmonitorcomponent.external.bean.SdMonitorBean
import nova.android.monitorservice.external.bean.AllMonitorData
import nova.android.monitorservice.external.bean.MonitorCardMonitorInfo
import nova.android.monitorservice.external.bean.ScreenMonitorData
import nova.android.monitorservice.external.bean.monitorcardInfo.MCFansUpdateInfo
import nova.android.monitorservice.external.bean.monitorcardInfo.MCPowerUpdateInfo
import nova.android.monitorservice.internal.parse.MonitorConfigParser

class MonitorDataConverterWithConfig :MonitorDataConverter(){
    override fun convert(
        sdMonitorBean: SdMonitorBean,
        rdMonitorList: List<RdMonitorBean>
    ): AllMonitorData {
        val allMonitorData = AllMonitorData()

        // A new random UUID is made on each call, so repeated conversions never share a screen id.
        val screenMonitorData = ScreenMonitorData(UUID.randomUUID().toString())
        screenMonitorData.senderMonitorInfoList.add(convertSenderCardData(sdMonitorBean))
        //模组板适配
        rdMonitorList.forEach {
            rdBeanItem ->
            screenMonitorData.scannerMonitorInfoList.add(convertReceiverCardData(rdBeanItem))

            // Read once per receiver; a value other than 1 or 2 adds only the scanner entry for
            // that receiver.
            when(MonitorConfigParser.connectMonitorType()) {
                1 -> {//监控卡
                    convertMonitorCardData(rdBeanItem)?.let {
                        monitorCardMonitorInfo -> screenMonitorData.monitorCardMonitorInfoList.add(
                        monitorCardMonitorInfo
                    )
                    }
                }
                2 -> {//智能模组
                    convertSmartModuleData(rdBeanItem)?.let {
                        monitorCardMonitorInfo -> screenMonitorData.monitorCardMonitorInfoList.add(
                        monitorCardMonitorInfo
                    )
                    }
                }
            }
        }
        // Brightness results are added once per screen, after all receivers are handled.
        screenMonitorData.autoReadResultDataList.addAll(convertSmartBrightnessData())
        allMonitorData.allScreenMonitorDataList.add(screenMonitorData)
       return allMonitorData
    }



    override fun convertMonitorCardData(rdMonitor: RdMonitorBean): MonitorCardMonitorInfo? {
        // With paramType 2, the value is the paramContent of the advParam entry whose
        // receiveCardId matches this receiver. A missing entry or a null advParam falls back to 1
        // through the elvis, and any other paramType gives 1.
        val function = MonitorConfigParser.monitorCard().let {monitorCardBean -> if(monitorCardBean.paramType == 2){
            val allBean = monitorCardBean.advParam?.find {
                    bean -> getReceiverCardId(rdMonitor.portIndex.toInt(),rdMonitor.connectedIndex.toInt()) == bean.receiveCardId
            }
            allBean?.paramContent
        }else
            1
        } ?: 1
        // A configured value below 1 drops this receiver's monitor-card entry; for example,
        // paramContent 0 returns null.
        if(function < 1){
            return null
        }
        // The superclass may return null, and the flags below are applied only to a non-null
        // result.
        val parentBean = super.convertMonitorCardData(rdMonitor)
        parentBean?.let {
            // The module section is always off in monitor-card mode.
            it.moduleUpdateInfo.isUpdate =false
            it.cabinDoorUpdateInfo.isUpdate = MonitorConfigParser.doorStatus().isMonitoringEnable()
            it.humidityUpdateInfo.isUpdate = MonitorConfigParser.humidity().isMonitoringEnable()
            it.smokeUpdateInfo.isUpdate = MonitorConfigParser.smoke().isMonitoringEnable()
            it.temperatureUpdateInfo.isUpdate = MonitorConfigParser.temperature().isMonitoringEnable()
            it.socketCableUpdateInfo.isUpdate = MonitorConfigParser.flatCableStatus().isMonitoringEnable()

            // The superclass fan and power sections are replaced by versions limited by the
            // configuration.
            it.fansUpdateInfo = mdFanStatus(rdMonitor)
            it.powerUpdateInfo = mdPowerStatus(rdMonitor)

        }
        return parentBean

    }

    override fun convertSmartModuleData(rdMonitor: RdMonitorBean): MonitorCardMonitorInfo? {
        val info  =super.convertSmartModuleData(rdMonitor)

        return info?.also {
            // This is true whenever convert reaches this method, since convert calls it only for
            // type 2.
            it.moduleUpdateInfo.isUpdate = MonitorConfigParser.connectMonitorType() == 2
            it.socketCableUpdateInfo.isUpdate  = MonitorConfigParser.flatCableStatus().isMonitoringEnable()
        }

    }

    override fun mdFanStatus(rdMonitor: RdMonitorBean): MCFansUpdateInfo {
        val mcFansUpdateInfo = MCFansUpdateInfo()
        mcFansUpdateInfo.isUpdate = MonitorConfigParser.fanSpeed().isMonitoringEnable()
        // paramType 1 applies generalParam to every receiver, while other types look up the
        // receiver's own paramContent. A null result becomes 0, so no speeds are copied.
        val maxFanNumber = MonitorConfigParser.fanSpeed().let {monitorCardBean -> if(monitorCardBean.paramType == 1){
            monitorCardBean.generalParam
        }else{
            val allBean = monitorCardBean.advParam?.find {
                    bean -> getReceiverCardId(rdMonitor.portIndex.toInt(),rdMonitor.connectedIndex.toInt()) == bean.receiveCardId
            }
            allBean?.paramContent
        }
        } ?: 0


        // Example: a limit of 2 with speeds [1200, 1300, 1400] and extendParam 10 fills indexes 0
        // and 1 with 120 and 130; toInt truncates, and the third speed is ignored.
        rdMonitor.mdBean?.monitorCardFanSpeeds?.forEachIndexed { index, fl ->

            if(index  < maxFanNumber ){
                mcFansUpdateInfo.fansMonitorInfoCollection[index] = ( fl / MonitorConfigParser.fanSpeed().extendParam  ).toInt()
            }
        }
        return mcFansUpdateInfo
    }

    override fun mdPowerStatus(rdMonitor: RdMonitorBean): MCPowerUpdateInfo {
        val mcPowerUpdateInfo = MCPowerUpdateInfo()
        mcPowerUpdateInfo.isUpdate = MonitorConfigParser.voltage().isMonitoringEnable()
        // Slot 0 holds the card's own voltage, so configured voltages are shifted up by one slot.
        mcPowerUpdateInfo.powerMonitorInfoCollection[0] = rdMonitor.mdBean?.monitorCardSelfVoltage
        val maxPowerNumber = MonitorConfigParser.voltage().let {monitorCardBean -> if(monitorCardBean.paramType == 1){
            monitorCardBean.generalParam
        }else{
            val allBean = monitorCardBean.advParam?.find {
                    bean -> getReceiverCardId(rdMonitor.portIndex.toInt(),rdMonitor.connectedIndex.toInt()) == bean.receiveCardId
            }
            allBean?.paramContent
        }
        } ?: 0
        // Example: a limit of 1 with voltages [5.0, 4.9] sets only slot 1 to 5.0.
        rdMonitor.mdBean?.monitorCardVoltages?.forEachIndexed { index, fl ->
            if(index < maxPowerNumber){
                mcPowerUpdateInfo.powerMonitorInfoCollection[index+1] = fl
            }

        }


        return mcPowerUpdateInfo
    }


    // Builds "<sn without dashes>-0-<port>-<connect>"
    fun getReceiverCardId(portIndex : Int, connectIndex : Int):String{
        // With sn "AB-12", port 3 and connect 1, this gives "AB12-0-3-1", which must equal an
        // advParam receiveCardId exactly. If sn() is null, StringBuffer appends the text "null".
        return StringBuffer().append(MonitorConfigParser.sn()?.replace("-","")).append("-").append("0").append("-").append(  portIndex  ).append("-").append(  connectIndex  ).toString()
    }


}
