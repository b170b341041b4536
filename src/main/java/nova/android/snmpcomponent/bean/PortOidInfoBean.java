/*
 * Mutable holder linking a port index, a type string and a receive-card range to one SNMP OID.
 * Each field can be changed after construction through its setter. Nothing is checked or copied,
 * so the range and OID are the very objects passed in.
 */
package nova.android.snmpcomponent.bean;

import org.snmp4j.smi.OID;

public class PortOidInfoBean {
    private int portIndex;
    private String type;
    private ReceiveCardRangeBean range;
    private OID oid;

    public PortOidInfoBean(int portIndex, String type, ReceiveCardRangeBean range, OID oid) {
        this.portIndex = portIndex;
        this.type = type;
        this.range = range;
        this.oid = oid;
    }

    public int getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(int portIndex) {
        this.portIndex = portIndex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ReceiveCardRangeBean getRange() {
        return range;
    }

    public void setRange(ReceiveCardRangeBean range) {
        this.range = range;
    }

    public OID getOid() {
        return oid;
    }

    public void setOid(OID oid) {
        this.oid = oid;
    }
}
