/*
 * Base for SNMP4J scalar managed objects in which every subclass shares one static INovaSnmpApi.
 * The first constructor call to find it null fetches it from NovaSnmpManager, and later instances
 * reuse it.
 */
package nova.android.snmpcomponent.scalar;

import nova.android.snmpcomponent.NovaSnmpManager;
import nova.android.snmpcomponent.api.INovaSnmpApi;

import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class BaseScalar<T extends Variable> extends MOScalar<T> {
    protected static INovaSnmpApi mSnmpInterface = null;
    public BaseScalar(OID oid, MOAccess access, T vb) {
        super(oid, access, vb);
        if (mSnmpInterface == null) {
            mSnmpInterface = NovaSnmpManager.getInstance().getSnmp();
        }
    }
}
