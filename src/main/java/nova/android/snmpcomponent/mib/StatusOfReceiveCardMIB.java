/*
 * Publishes per-port receive-card work status and PSU status as read-only SNMP scalars through the
 * snmp4j agent framework. The outer group builds 128 scalar objects at construction: for each of
 * 16 ports, four work-status and four PSU-status scalars, each bound to an OID constant that names
 * a 64-wide slice from 1 to 256. registerMOs and unregisterMOs pass every one of these objects to
 * the agent's MOServer under the same context. On a read, each scalar's getValue asks
 * SnmpUtils.getRange for a range bean keyed by its status kind and OID. It then passes that range
 * and its zero-based port index to the shared mSnmpInterface and wraps the result in a Counter64.
 */
package nova.android.snmpcomponent.mib;

import nova.android.snmpcomponent.bean.ReceiveCardRangeBean;
import nova.android.snmpcomponent.scalar.BaseScalar;
import nova.android.snmpcomponent.util.OIDConstant;
import nova.android.snmpcomponent.util.SnmpUtils;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * As an MOGroup it lets the agent register or remove all 128 status objects in one call instead of
 * one by one. It holds no state beyond the scalar fields, which are fixed when the group is
 * constructed and never reassigned.
 */
public class StatusOfReceiveCardMIB implements MOGroup{
    /**
     * Port numbers in field names are one-based, but the index handed to each scalar is
     * zero-based. Port1 is built with 0, and the same pattern runs up to Port16 with 15. The index
     * is what getValue forwards to mSnmpInterface, so it alone decides which port's data a read
     * returns; the OID only decides where the value is published and which range is looked up.
     */
    private BaseScalar work1To64OfPort1 = new ReceiveCardWorkStatusScalar(0,
            OIDConstant.WORK_STATUS_1_TO_64_OF_PORT1);
    /**
     * The second quarter of port 1's work-status range. Like every scalar here, it uses the
     * two-argument constructor, so access is read-only and the starting value is a new Counter64.
     */
    private BaseScalar work65To128OfPort1 = new ReceiveCardWorkStatusScalar(0, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT1);
    private BaseScalar work129To192OfPort1 = new ReceiveCardWorkStatusScalar(0, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT1);
    private BaseScalar work193To256OfPort1 = new ReceiveCardWorkStatusScalar(0, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT1);

    /**
     * PSU scalars mirror the four work-status slices but are a separate class, so getValue passes
     * the "psu_status" key to SnmpUtils.getRange and calls psuStatus instead of workStatus.
     */
    private BaseScalar psu1To64OfPort1 = new ReceiveCardPSUStatusScalar(0, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT1);
    private BaseScalar psu65To128OfPort1 = new ReceiveCardPSUStatusScalar(0, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT1);
    private BaseScalar psu129To192OfPort1 = new ReceiveCardPSUStatusScalar(0, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT1);
    private BaseScalar psu193To256OfPort1 = new ReceiveCardPSUStatusScalar(0, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT1);

    /**
     * Port 2 uses index 1. Traced: work1To64OfPort2 reads mSnmpInterface.workStatus(1, range),
     * where range comes from getRange("work_status", WORK_STATUS_1_TO_64_OF_PORT2).
     */
    private BaseScalar work1To64OfPort2 = new ReceiveCardWorkStatusScalar(1, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT2);
    private BaseScalar work65To128OfPort2 = new ReceiveCardWorkStatusScalar(1, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT2);
    private BaseScalar work129To192OfPort2 = new ReceiveCardWorkStatusScalar(1, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT2);
    private BaseScalar work193To256OfPort2 = new ReceiveCardWorkStatusScalar(1, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT2);

    /**
     * Port 2 PSU slices share index 1 with the port 2 work slices above. Both kinds must use the
     * same index for a port or the two tables would describe different ports.
     */
    private BaseScalar psu1To64OfPort2 = new ReceiveCardPSUStatusScalar(1, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT2);
    private BaseScalar psu65To128OfPort2 = new ReceiveCardPSUStatusScalar(1, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT2);
    private BaseScalar psu129To192OfPort2 = new ReceiveCardPSUStatusScalar(1, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT2);
    private BaseScalar psu193To256OfPort2 = new ReceiveCardPSUStatusScalar(1, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT2);

    /**
     * Port 3 is index 2. Changing only the OID constant here without the index, or the reverse,
     * would publish one port's data under another port's OID.
     */
    private BaseScalar work1To64OfPort3 = new ReceiveCardWorkStatusScalar(2, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT3);
    private BaseScalar work65To128OfPort3 = new ReceiveCardWorkStatusScalar(2, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT3);
    private BaseScalar work129To192OfPort3 = new ReceiveCardWorkStatusScalar(2, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT3);
    private BaseScalar work193To256OfPort3 = new ReceiveCardWorkStatusScalar(2, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT3);

    /**
     * Port 3 PSU slices, index 2.
     */
    private BaseScalar psu1To64OfPort3 = new ReceiveCardPSUStatusScalar(2, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT3);
    private BaseScalar psu65To128OfPort3 = new ReceiveCardPSUStatusScalar(2, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT3);
    private BaseScalar psu129To192OfPort3 = new ReceiveCardPSUStatusScalar(2, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT3);
    private BaseScalar psu193To256OfPort3 = new ReceiveCardPSUStatusScalar(2, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT3);

    /**
     * Port 4 is index 3. Each port block keeps the order work 1-64, 65-128, 129-192, 193-256, then
     * PSU in the same order, and the register and unregister methods follow that order.
     */
    private BaseScalar work1To64OfPort4 = new ReceiveCardWorkStatusScalar(3, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT4);
    private BaseScalar work65To128OfPort4 = new ReceiveCardWorkStatusScalar(3, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT4);
    private BaseScalar work129To192OfPort4 = new ReceiveCardWorkStatusScalar(3, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT4);
    private BaseScalar work193To256OfPort4 = new ReceiveCardWorkStatusScalar(3, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT4);

    /**
     * Port 4 PSU slices, index 3.
     */
    private BaseScalar psu1To64OfPort4 = new ReceiveCardPSUStatusScalar(3, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT4);
    private BaseScalar psu65To128OfPort4 = new ReceiveCardPSUStatusScalar(3, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT4);
    private BaseScalar psu129To192OfPort4 = new ReceiveCardPSUStatusScalar(3, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT4);
    private BaseScalar psu193To256OfPort4 = new ReceiveCardPSUStatusScalar(3, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT4);

    /**
     * Port 5 is index 4. From this port on, the PSU fields follow the work fields without a blank
     * line, but the grouping and order are the same.
     */
    private BaseScalar work1To64OfPort5 = new ReceiveCardWorkStatusScalar(4, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT5);
    private BaseScalar work65To128OfPort5 = new ReceiveCardWorkStatusScalar(4, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT5);
    private BaseScalar work129To192OfPort5 = new ReceiveCardWorkStatusScalar(4, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT5);
    private BaseScalar work193To256OfPort5 = new ReceiveCardWorkStatusScalar(4, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT5);
    /**
     * Port 5 PSU slices, index 4.
     */
    private BaseScalar psu1To64OfPort5 = new ReceiveCardPSUStatusScalar(4, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT5);
    private BaseScalar psu65To128OfPort5 = new ReceiveCardPSUStatusScalar(4, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT5);
    private BaseScalar psu129To192OfPort5 = new ReceiveCardPSUStatusScalar(4, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT5);
    private BaseScalar psu193To256OfPort5 = new ReceiveCardPSUStatusScalar(4, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT5);

    /**
     * Port 6 is index 5.
     */
    private BaseScalar work1To64OfPort6 = new ReceiveCardWorkStatusScalar(5, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT6);
    private BaseScalar work65To128OfPort6 = new ReceiveCardWorkStatusScalar(5, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT6);
    private BaseScalar work129To192OfPort6 = new ReceiveCardWorkStatusScalar(5, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT6);
    private BaseScalar work193To256OfPort6 = new ReceiveCardWorkStatusScalar(5, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT6);
    /**
     * Port 6 PSU slices, index 5.
     */
    private BaseScalar psu1To64OfPort6 = new ReceiveCardPSUStatusScalar(5, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT6);
    private BaseScalar psu65To128OfPort6 = new ReceiveCardPSUStatusScalar(5, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT6);
    private BaseScalar psu129To192OfPort6 = new ReceiveCardPSUStatusScalar(5, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT6);
    private BaseScalar psu193To256OfPort6 = new ReceiveCardPSUStatusScalar(5, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT6);

    /**
     * Port 7 is index 6.
     */
    private BaseScalar work1To64OfPort7 = new ReceiveCardWorkStatusScalar(6, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT7);
    private BaseScalar work65To128OfPort7 = new ReceiveCardWorkStatusScalar(6, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT7);
    private BaseScalar work129To192OfPort7 = new ReceiveCardWorkStatusScalar(6, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT7);
    private BaseScalar work193To256OfPort7 = new ReceiveCardWorkStatusScalar(6, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT7);
    /**
     * Port 7 PSU slices, index 6.
     */
    private BaseScalar psu1To64OfPort7 = new ReceiveCardPSUStatusScalar(6, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT7);
    private BaseScalar psu65To128OfPort7 = new ReceiveCardPSUStatusScalar(6, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT7);
    private BaseScalar psu129To192OfPort7 = new ReceiveCardPSUStatusScalar(6, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT7);
    private BaseScalar psu193To256OfPort7 = new ReceiveCardPSUStatusScalar(6, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT7);

    /**
     * Port 8 is index 7.
     */
    private BaseScalar work1To64OfPort8 = new ReceiveCardWorkStatusScalar(7, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT8);
    private BaseScalar work65To128OfPort8 = new ReceiveCardWorkStatusScalar(7, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT8);
    private BaseScalar work129To192OfPort8 = new ReceiveCardWorkStatusScalar(7, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT8);
    private BaseScalar work193To256OfPort8 = new ReceiveCardWorkStatusScalar(7, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT8);
    /**
     * Port 8 PSU slices, index 7.
     */
    private BaseScalar psu1To64OfPort8 = new ReceiveCardPSUStatusScalar(7, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT8);
    private BaseScalar psu65To128OfPort8 = new ReceiveCardPSUStatusScalar(7, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT8);
    private BaseScalar psu129To192OfPort8 = new ReceiveCardPSUStatusScalar(7, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT8);
    private BaseScalar psu193To256OfPort8 = new ReceiveCardPSUStatusScalar(7, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT8);

    /**
     * Port 9 is index 8.
     */
    private BaseScalar work1To64OfPort9 = new ReceiveCardWorkStatusScalar(8, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT9);
    private BaseScalar work65To128OfPort9 = new ReceiveCardWorkStatusScalar(8, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT9);
    private BaseScalar work129To192OfPort9 = new ReceiveCardWorkStatusScalar(8, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT9);
    private BaseScalar work193To256OfPort9 = new ReceiveCardWorkStatusScalar(8, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT9);
    /**
     * Port 9 PSU slices, index 8.
     */
    private BaseScalar psu1To64OfPort9 = new ReceiveCardPSUStatusScalar(8, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT9);
    private BaseScalar psu65To128OfPort9 = new ReceiveCardPSUStatusScalar(8, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT9);
    private BaseScalar psu129To192OfPort9 = new ReceiveCardPSUStatusScalar(8, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT9);
    private BaseScalar psu193To256OfPort9 = new ReceiveCardPSUStatusScalar(8, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT9);

    /**
     * Port 10 is index 9. From here the index stays one below the port number in the field name.
     */
    private BaseScalar work1To64OfPort10 = new ReceiveCardWorkStatusScalar(9, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT10);
    private BaseScalar work65To128OfPort10 = new ReceiveCardWorkStatusScalar(9, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT10);
    private BaseScalar work129To192OfPort10 = new ReceiveCardWorkStatusScalar(9, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT10);
    private BaseScalar work193To256OfPort10 = new ReceiveCardWorkStatusScalar(9, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT10);
    /**
     * Port 10 PSU slices, index 9.
     */
    private BaseScalar psu1To64OfPort10 = new ReceiveCardPSUStatusScalar(9, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT10);
    private BaseScalar psu65To128OfPort10 = new ReceiveCardPSUStatusScalar(9, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT10);
    private BaseScalar psu129To192OfPort10 = new ReceiveCardPSUStatusScalar(9, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT10);
    private BaseScalar psu193To256OfPort10 = new ReceiveCardPSUStatusScalar(9, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT10);

    /**
     * Port 11 is index 10.
     */
    private BaseScalar work1To64OfPort11 = new ReceiveCardWorkStatusScalar(10, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT11);
    private BaseScalar work65To128OfPort11 = new ReceiveCardWorkStatusScalar(10, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT11);
    private BaseScalar work129To192OfPort11 = new ReceiveCardWorkStatusScalar(10, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT11);
    private BaseScalar work193To256OfPort11 = new ReceiveCardWorkStatusScalar(10, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT11);
    /**
     * Port 11 PSU slices, index 10.
     */
    private BaseScalar psu1To64OfPort11 = new ReceiveCardPSUStatusScalar(10, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT11);
    private BaseScalar psu65To128OfPort11 = new ReceiveCardPSUStatusScalar(10, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT11);
    private BaseScalar psu129To192OfPort11 = new ReceiveCardPSUStatusScalar(10, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT11);
    private BaseScalar psu193To256OfPort11 = new ReceiveCardPSUStatusScalar(10, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT11);

    /**
     * Port 12 is index 11.
     */
    private BaseScalar work1To64OfPort12 = new ReceiveCardWorkStatusScalar(11, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT12);
    private BaseScalar work65To128OfPort12 = new ReceiveCardWorkStatusScalar(11, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT12);
    private BaseScalar work129To192OfPort12 = new ReceiveCardWorkStatusScalar(11, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT12);
    private BaseScalar work193To256OfPort12 = new ReceiveCardWorkStatusScalar(11, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT12);
    /**
     * Port 12 PSU slices, index 11.
     */
    private BaseScalar psu1To64OfPort12 = new ReceiveCardPSUStatusScalar(11, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT12);
    private BaseScalar psu65To128OfPort12 = new ReceiveCardPSUStatusScalar(11, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT12);
    private BaseScalar psu129To192OfPort12 = new ReceiveCardPSUStatusScalar(11, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT12);
    private BaseScalar psu193To256OfPort12 = new ReceiveCardPSUStatusScalar(11, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT12);

    /**
     * Port 13 is index 12.
     */
    private BaseScalar work1To64OfPort13 = new ReceiveCardWorkStatusScalar(12, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT13);
    private BaseScalar work65To128OfPort13 = new ReceiveCardWorkStatusScalar(12, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT13);
    private BaseScalar work129To192OfPort13 = new ReceiveCardWorkStatusScalar(12, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT13);
    private BaseScalar work193To256OfPort13 = new ReceiveCardWorkStatusScalar(12, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT13);
    /**
     * Port 13 PSU slices, index 12.
     */
    private BaseScalar psu1To64OfPort13 = new ReceiveCardPSUStatusScalar(12, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT13);
    private BaseScalar psu65To128OfPort13 = new ReceiveCardPSUStatusScalar(12, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT13);
    private BaseScalar psu129To192OfPort13 = new ReceiveCardPSUStatusScalar(12, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT13);
    private BaseScalar psu193To256OfPort13 = new ReceiveCardPSUStatusScalar(12, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT13);

    /**
     * Port 14 is index 13.
     */
    private BaseScalar work1To64OfPort14 = new ReceiveCardWorkStatusScalar(13, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT14);
    private BaseScalar work65To128OfPort14 = new ReceiveCardWorkStatusScalar(13, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT14);
    private BaseScalar work129To192OfPort14 = new ReceiveCardWorkStatusScalar(13, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT14);
    private BaseScalar work193To256OfPort14 = new ReceiveCardWorkStatusScalar(13, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT14);
    /**
     * Port 14 PSU slices, index 13.
     */
    private BaseScalar psu1To64OfPort14 = new ReceiveCardPSUStatusScalar(13, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT14);
    private BaseScalar psu65To128OfPort14 = new ReceiveCardPSUStatusScalar(13, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT14);
    private BaseScalar psu129To192OfPort14 = new ReceiveCardPSUStatusScalar(13, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT14);
    private BaseScalar psu193To256OfPort14 = new ReceiveCardPSUStatusScalar(13, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT14);

    /**
     * Port 15 is index 14.
     */
    private BaseScalar work1To64OfPort15 = new ReceiveCardWorkStatusScalar(14, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT15);
    private BaseScalar work65To128OfPort15 = new ReceiveCardWorkStatusScalar(14, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT15);
    private BaseScalar work129To192OfPort15 = new ReceiveCardWorkStatusScalar(14, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT15);
    private BaseScalar work193To256OfPort15 = new ReceiveCardWorkStatusScalar(14, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT15);
    /**
     * Port 15 PSU slices, index 14.
     */
    private BaseScalar psu1To64OfPort15 = new ReceiveCardPSUStatusScalar(14, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT15);
    private BaseScalar psu65To128OfPort15 = new ReceiveCardPSUStatusScalar(14, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT15);
    private BaseScalar psu129To192OfPort15 = new ReceiveCardPSUStatusScalar(14, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT15);
    private BaseScalar psu193To256OfPort15 = new ReceiveCardPSUStatusScalar(14, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT15);

    /**
     * Port 16, the last port, is index 15. A 17th port would need eight more fields here, matching
     * OID constants, and matching lines in both registerMOs and unregisterMOs.
     */
    private BaseScalar work1To64OfPort16 = new ReceiveCardWorkStatusScalar(15, OIDConstant.WORK_STATUS_1_TO_64_OF_PORT16);
    private BaseScalar work65To128OfPort16 = new ReceiveCardWorkStatusScalar(15, OIDConstant.WORK_STATUS_65_TO_128_OF_PORT16);
    private BaseScalar work129To192OfPort16 = new ReceiveCardWorkStatusScalar(15, OIDConstant.WORK_STATUS_129_TO_192_OF_PORT16);
    private BaseScalar work193To256OfPort16 = new ReceiveCardWorkStatusScalar(15, OIDConstant.WORK_STATUS_193_TO_256_OF_PORT16);
    /**
     * Port 16 PSU slices, index 15. These are the last of the 128 scalars.
     */
    private BaseScalar psu1To64OfPort16 = new ReceiveCardPSUStatusScalar(15, OIDConstant.PSU_STATUS_1_TO_64_OF_PORT16);
    private BaseScalar psu65To128OfPort16 = new ReceiveCardPSUStatusScalar(15, OIDConstant.PSU_STATUS_65_TO_128_OF_PORT16);
    private BaseScalar psu129To192OfPort16 = new ReceiveCardPSUStatusScalar(15, OIDConstant.PSU_STATUS_129_TO_192_OF_PORT16);
    private BaseScalar psu193To256OfPort16 = new ReceiveCardPSUStatusScalar(15, OIDConstant.PSU_STATUS_193_TO_256_OF_PORT16);

	/**
	 * Registers each of the 128 scalars with the MOServer under the given context, port by port,
	 * work before PSU. There is no rollback: if a register call throws
	 * DuplicateRegistrationException because that OID is already taken in the context, the scalars
	 * registered before it stay registered, and the ones after it are not registered.
	 */
	@Override
	public void registerMOs(MOServer server, OctetString string)
			throws DuplicateRegistrationException {
		// The first registration. The context string is passed unchanged to every call, so all
		// objects of this group live in the same context.
		server.register(work1To64OfPort1, string);
        server.register(work65To128OfPort1, string);
        server.register(work129To192OfPort1, string);
        server.register(work193To256OfPort1, string);

        // Port 1 PSU slices are registered after its work slices. Because each object has its own
        // OID, the order only matters for how far registration gets before an exception.
        server.register(psu1To64OfPort1, string);
        server.register(psu65To128OfPort1, string);
        server.register(psu129To192OfPort1, string);
        server.register(psu193To256OfPort1, string);

        // Port 2, registered with the same context.
        server.register(work1To64OfPort2, string);
        server.register(work65To128OfPort2, string);
        server.register(work129To192OfPort2, string);
        server.register(work193To256OfPort2, string);

        // Port 2 PSU slices.
        server.register(psu1To64OfPort2, string);
        server.register(psu65To128OfPort2, string);
        server.register(psu129To192OfPort2, string);
        server.register(psu193To256OfPort2, string);

        // Port 3 work slices.
        server.register(work1To64OfPort3, string);
        server.register(work65To128OfPort3, string);
        server.register(work129To192OfPort3, string);
        server.register(work193To256OfPort3, string);

        // Port 3 PSU slices.
        server.register(psu1To64OfPort3, string);
        server.register(psu65To128OfPort3, string);
        server.register(psu129To192OfPort3, string);
        server.register(psu193To256OfPort3, string);

        // Port 4 work slices.
        server.register(work1To64OfPort4, string);
        server.register(work65To128OfPort4, string);
        server.register(work129To192OfPort4, string);
        server.register(work193To256OfPort4, string);

        // Port 4 PSU slices.
        server.register(psu1To64OfPort4, string);
        server.register(psu65To128OfPort4, string);
        server.register(psu129To192OfPort4, string);
        server.register(psu193To256OfPort4, string);

        // Port 5 work slices.
        server.register(work1To64OfPort5, string);
        server.register(work65To128OfPort5, string);
        server.register(work129To192OfPort5, string);
        server.register(work193To256OfPort5, string);

        // Port 5 PSU slices.
        server.register(psu1To64OfPort5, string);
        server.register(psu65To128OfPort5, string);
        server.register(psu129To192OfPort5, string);
        server.register(psu193To256OfPort5, string);

        // Port 6 work slices.
        server.register(work1To64OfPort6, string);
        server.register(work65To128OfPort6, string);
        server.register(work129To192OfPort6, string);
        server.register(work193To256OfPort6, string);

        // Port 6 PSU slices.
        server.register(psu1To64OfPort6, string);
        server.register(psu65To128OfPort6, string);
        server.register(psu129To192OfPort6, string);
        server.register(psu193To256OfPort6, string);

        // Port 7 work slices.
        server.register(work1To64OfPort7, string);
        server.register(work65To128OfPort7, string);
        server.register(work129To192OfPort7, string);
        server.register(work193To256OfPort7, string);

        // Port 7 PSU slices.
        server.register(psu1To64OfPort7, string);
        server.register(psu65To128OfPort7, string);
        server.register(psu129To192OfPort7, string);
        server.register(psu193To256OfPort7, string);

        // Port 8 work slices.
        server.register(work1To64OfPort8, string);
        server.register(work65To128OfPort8, string);
        server.register(work129To192OfPort8, string);
        server.register(work193To256OfPort8, string);

        // Port 8 PSU slices.
        server.register(psu1To64OfPort8, string);
        server.register(psu65To128OfPort8, string);
        server.register(psu129To192OfPort8, string);
        server.register(psu193To256OfPort8, string);

        // Port 9 work slices.
        server.register(work1To64OfPort9, string);
        server.register(work65To128OfPort9, string);
        server.register(work129To192OfPort9, string);
        server.register(work193To256OfPort9, string);

        // Port 9 PSU slices.
        server.register(psu1To64OfPort9, string);
        server.register(psu65To128OfPort9, string);
        server.register(psu129To192OfPort9, string);
        server.register(psu193To256OfPort9, string);

        // Port 10 work slices.
        server.register(work1To64OfPort10, string);
        server.register(work65To128OfPort10, string);
        server.register(work129To192OfPort10, string);
        server.register(work193To256OfPort10, string);

        // Port 10 PSU slices.
        server.register(psu1To64OfPort10, string);
        server.register(psu65To128OfPort10, string);
        server.register(psu129To192OfPort10, string);
        server.register(psu193To256OfPort10, string);

        // Port 11 work slices.
        server.register(work1To64OfPort11, string);
        server.register(work65To128OfPort11, string);
        server.register(work129To192OfPort11, string);
        server.register(work193To256OfPort11, string);

        // Port 11 PSU slices.
        server.register(psu1To64OfPort11, string);
        server.register(psu65To128OfPort11, string);
        server.register(psu129To192OfPort11, string);
        server.register(psu193To256OfPort11, string);

        // Port 12 work slices.
        server.register(work1To64OfPort12, string);
        server.register(work65To128OfPort12, string);
        server.register(work129To192OfPort12, string);
        server.register(work193To256OfPort12, string);

        // Port 12 PSU slices.
        server.register(psu1To64OfPort12, string);
        server.register(psu65To128OfPort12, string);
        server.register(psu129To192OfPort12, string);
        server.register(psu193To256OfPort12, string);

        // Port 13 work slices.
        server.register(work1To64OfPort13, string);
        server.register(work65To128OfPort13, string);
        server.register(work129To192OfPort13, string);
        server.register(work193To256OfPort13, string);

        // Port 13 PSU slices.
        server.register(psu1To64OfPort13, string);
        server.register(psu65To128OfPort13, string);
        server.register(psu129To192OfPort13, string);
        server.register(psu193To256OfPort13, string);

        // Port 14 work slices.
        server.register(work1To64OfPort14, string);
        server.register(work65To128OfPort14, string);
        server.register(work129To192OfPort14, string);
        server.register(work193To256OfPort14, string);

        // Port 14 PSU slices.
        server.register(psu1To64OfPort14, string);
        server.register(psu65To128OfPort14, string);
        server.register(psu129To192OfPort14, string);
        server.register(psu193To256OfPort14, string);

        // Port 15 work slices.
        server.register(work1To64OfPort15, string);
        server.register(work65To128OfPort15, string);
        server.register(work129To192OfPort15, string);
        server.register(work193To256OfPort15, string);

        // Port 15 PSU slices.
        server.register(psu1To64OfPort15, string);
        server.register(psu65To128OfPort15, string);
        server.register(psu129To192OfPort15, string);
        server.register(psu193To256OfPort15, string);

        // Port 16 work slices.
        server.register(work1To64OfPort16, string);
        server.register(work65To128OfPort16, string);
        server.register(work129To192OfPort16, string);
        server.register(work193To256OfPort16, string);

        // Last registrations. After this, all 128 OIDs answer reads through their getValue
        // methods.
        server.register(psu1To64OfPort16, string);
        server.register(psu65To128OfPort16, string);
        server.register(psu129To192OfPort16, string);
        server.register(psu193To256OfPort16, string);
	}

	/**
	 * Removes the same 128 objects, in the same order and under the same context, that registerMOs
	 * adds. Each unregister result is ignored, and the method declares no checked exception. Any
	 * object added to registerMOs must also be added here, or it would stay served after the group
	 * is removed.
	 */
	@Override
	public void unregisterMOs(MOServer server, OctetString string) {
		// The context must match the one used at registration, since the server looks up
		// registrations per context.
		server.unregister(work1To64OfPort1, string);
        server.unregister(work65To128OfPort1, string);
        server.unregister(work129To192OfPort1, string);
        server.unregister(work193To256OfPort1, string);

        // Port 1 PSU slices.
        server.unregister(psu1To64OfPort1, string);
        server.unregister(psu65To128OfPort1, string);
        server.unregister(psu129To192OfPort1, string);
        server.unregister(psu193To256OfPort1, string);

        // Port 2 work slices.
        server.unregister(work1To64OfPort2, string);
        server.unregister(work65To128OfPort2, string);
        server.unregister(work129To192OfPort2, string);
        server.unregister(work193To256OfPort2, string);

        // Port 2 PSU slices.
        server.unregister(psu1To64OfPort2, string);
        server.unregister(psu65To128OfPort2, string);
        server.unregister(psu129To192OfPort2, string);
        server.unregister(psu193To256OfPort2, string);

        // Port 3 work slices.
        server.unregister(work1To64OfPort3, string);
        server.unregister(work65To128OfPort3, string);
        server.unregister(work129To192OfPort3, string);
        server.unregister(work193To256OfPort3, string);

        // Port 3 PSU slices.
        server.unregister(psu1To64OfPort3, string);
        server.unregister(psu65To128OfPort3, string);
        server.unregister(psu129To192OfPort3, string);
        server.unregister(psu193To256OfPort3, string);

        // Port 4 work slices.
        server.unregister(work1To64OfPort4, string);
        server.unregister(work65To128OfPort4, string);
        server.unregister(work129To192OfPort4, string);
        server.unregister(work193To256OfPort4, string);

        // Port 4 PSU slices.
        server.unregister(psu1To64OfPort4, string);
        server.unregister(psu65To128OfPort4, string);
        server.unregister(psu129To192OfPort4, string);
        server.unregister(psu193To256OfPort4, string);

        // Port 5 work slices.
        server.unregister(work1To64OfPort5, string);
        server.unregister(work65To128OfPort5, string);
        server.unregister(work129To192OfPort5, string);
        server.unregister(work193To256OfPort5, string);

        // Port 5 PSU slices.
        server.unregister(psu1To64OfPort5, string);
        server.unregister(psu65To128OfPort5, string);
        server.unregister(psu129To192OfPort5, string);
        server.unregister(psu193To256OfPort5, string);

        // Port 6 work slices.
        server.unregister(work1To64OfPort6, string);
        server.unregister(work65To128OfPort6, string);
        server.unregister(work129To192OfPort6, string);
        server.unregister(work193To256OfPort6, string);

        // Port 6 PSU slices.
        server.unregister(psu1To64OfPort6, string);
        server.unregister(psu65To128OfPort6, string);
        server.unregister(psu129To192OfPort6, string);
        server.unregister(psu193To256OfPort6, string);

        // Port 7 work slices.
        server.unregister(work1To64OfPort7, string);
        server.unregister(work65To128OfPort7, string);
        server.unregister(work129To192OfPort7, string);
        server.unregister(work193To256OfPort7, string);

        // Port 7 PSU slices.
        server.unregister(psu1To64OfPort7, string);
        server.unregister(psu65To128OfPort7, string);
        server.unregister(psu129To192OfPort7, string);
        server.unregister(psu193To256OfPort7, string);

        // Port 8 work slices.
        server.unregister(work1To64OfPort8, string);
        server.unregister(work65To128OfPort8, string);
        server.unregister(work129To192OfPort8, string);
        server.unregister(work193To256OfPort8, string);

        // Port 8 PSU slices.
        server.unregister(psu1To64OfPort8, string);
        server.unregister(psu65To128OfPort8, string);
        server.unregister(psu129To192OfPort8, string);
        server.unregister(psu193To256OfPort8, string);

        // Port 9 work slices.
        server.unregister(work1To64OfPort9, string);
        server.unregister(work65To128OfPort9, string);
        server.unregister(work129To192OfPort9, string);
        server.unregister(work193To256OfPort9, string);

        // Port 9 PSU slices.
        server.unregister(psu1To64OfPort9, string);
        server.unregister(psu65To128OfPort9, string);
        server.unregister(psu129To192OfPort9, string);
        server.unregister(psu193To256OfPort9, string);

        // Port 10 work slices.
        server.unregister(work1To64OfPort10, string);
        server.unregister(work65To128OfPort10, string);
        server.unregister(work129To192OfPort10, string);
        server.unregister(work193To256OfPort10, string);

        // Port 10 PSU slices.
        server.unregister(psu1To64OfPort10, string);
        server.unregister(psu65To128OfPort10, string);
        server.unregister(psu129To192OfPort10, string);
        server.unregister(psu193To256OfPort10, string);

        // Port 11 work slices.
        server.unregister(work1To64OfPort11, string);
        server.unregister(work65To128OfPort11, string);
        server.unregister(work129To192OfPort11, string);
        server.unregister(work193To256OfPort11, string);

        // Port 11 PSU slices.
        server.unregister(psu1To64OfPort11, string);
        server.unregister(psu65To128OfPort11, string);
        server.unregister(psu129To192OfPort11, string);
        server.unregister(psu193To256OfPort11, string);

        // Port 12 work slices.
        server.unregister(work1To64OfPort12, string);
        server.unregister(work65To128OfPort12, string);
        server.unregister(work129To192OfPort12, string);
        server.unregister(work193To256OfPort12, string);

        // Port 12 PSU slices.
        server.unregister(psu1To64OfPort12, string);
        server.unregister(psu65To128OfPort12, string);
        server.unregister(psu129To192OfPort12, string);
        server.unregister(psu193To256OfPort12, string);

        // Port 13 work slices.
        server.unregister(work1To64OfPort13, string);
        server.unregister(work65To128OfPort13, string);
        server.unregister(work129To192OfPort13, string);
        server.unregister(work193To256OfPort13, string);

        // Port 13 PSU slices.
        server.unregister(psu1To64OfPort13, string);
        server.unregister(psu65To128OfPort13, string);
        server.unregister(psu129To192OfPort13, string);
        server.unregister(psu193To256OfPort13, string);

        // Port 14 work slices.
        server.unregister(work1To64OfPort14, string);
        server.unregister(work65To128OfPort14, string);
        server.unregister(work129To192OfPort14, string);
        server.unregister(work193To256OfPort14, string);

        // Port 14 PSU slices.
        server.unregister(psu1To64OfPort14, string);
        server.unregister(psu65To128OfPort14, string);
        server.unregister(psu129To192OfPort14, string);
        server.unregister(psu193To256OfPort14, string);

        // Port 15 work slices.
        server.unregister(work1To64OfPort15, string);
        server.unregister(work65To128OfPort15, string);
        server.unregister(work129To192OfPort15, string);
        server.unregister(work193To256OfPort15, string);

        // Port 15 PSU slices.
        server.unregister(psu1To64OfPort15, string);
        server.unregister(psu65To128OfPort15, string);
        server.unregister(psu129To192OfPort15, string);
        server.unregister(psu193To256OfPort15, string);

        // Port 16 work slices.
        server.unregister(work1To64OfPort16, string);
        server.unregister(work65To128OfPort16, string);
        server.unregister(work129To192OfPort16, string);
        server.unregister(work193To256OfPort16, string);

        // Last removals, ending the group's presence on the server.
        server.unregister(psu1To64OfPort16, string);
        server.unregister(psu65To128OfPort16, string);
        server.unregister(psu129To192OfPort16, string);
        server.unregister(psu193To256OfPort16, string);
	}

	// ----------------------------- work status -------------------------------------
	
    static class ReceiveCardWorkStatusScalar extends BaseScalar<Counter64> {
		/**
		 * Zero-based port index that this work-status scalar asks about. It is set once by the
		 * index-taking constructors. A scalar built with the three-argument constructor keeps the
		 * int default of 0 and so reads port index 0.
		 */
		private int portIndex;
		/**
		 * Passes OID, access and initial value straight to BaseScalar without setting portIndex.
		 */
		public ReceiveCardWorkStatusScalar(OID oid, MOAccess access, Counter64 counter) {
            super(oid, access, counter);
        }
        /**
         * Chains to the three-argument constructor first, because a this(...) call must come
         * first, and then stores the port index.
         */
        public ReceiveCardWorkStatusScalar(int index,  OID oid, MOAccess access, Counter64 counter) {
            this(oid, access, counter);
            portIndex = index;
        }
        /**
         * The constructor the outer group uses. It fixes access to read-only and supplies a fresh
         * Counter64 as the starting value, so callers give only the port index and OID.
         */
        public ReceiveCardWorkStatusScalar(int index, OID oid) {
        	this(index, oid, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        }

        /**
         * Computes the value on every call instead of returning the value stored at construction.
         * Each read reflects whatever mSnmpInterface reports at that moment.
         */
        @Override
        public Counter64 getValue() {
            // The "work_status" key with this scalar's own OID selects the range bean. The OID is
            // therefore what separates the 1-64, 65-128, 129-192 and 193-256 slices, since all
            // four slices of a port share the same portIndex.
            ReceiveCardRangeBean range = SnmpUtils.getRange("work_status",getOid());
            // mSnmpInterface is not declared in this file, so it comes from BaseScalar. A new
            // Counter64 wraps each result, so no value object is shared between reads.
            return new Counter64(mSnmpInterface.workStatus(portIndex, range));
        }
    }

    // ----------------------------- psu status -------------------------------------

    static class ReceiveCardPSUStatusScalar extends BaseScalar<Counter64> {
    	/**
    	 * Zero-based port index for PSU reads, with the same default-0 rule as the work-status
    	 * scalar when the three-argument constructor is used.
    	 */
    	private int portIndex;
        /**
         * Hands OID, access and starting value to BaseScalar unchanged.
         */
        public ReceiveCardPSUStatusScalar(OID oid, MOAccess access, Counter64 counter) {
            super(oid, access, counter);
        }
        /**
         * Chains first and then records the port index, the same sequence as in the work-status
         * class.
         */
        public ReceiveCardPSUStatusScalar(int index, OID oid, MOAccess access, Counter64 counter) {
            this(oid, access, counter);
            portIndex = index;
        }
        /**
         * The read-only constructor used by every PSU field in the outer group.
         */
        public ReceiveCardPSUStatusScalar(int index, OID oid) {
        	this(index, oid, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
        }

        /**
         * Like the work-status scalar, it builds a new value on every read rather than caching
         * one.
         */
        @Override
        public Counter64 getValue() {
            // The "psu_status" key is the only difference from the work-status range lookup. With
            // the same OID helper and bean type, the key and the OID constant together choose the
            // slice.
            ReceiveCardRangeBean range = SnmpUtils.getRange("psu_status",getOid());
            // The PSU result for this port and range is wrapped in a new Counter64, matching the
            // value type declared by BaseScalar<Counter64>.
            return new Counter64(mSnmpInterface.psuStatus(portIndex, range));
        }
    }
}
