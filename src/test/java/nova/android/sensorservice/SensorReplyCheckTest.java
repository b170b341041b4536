package nova.android.sensorservice;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.sensorservice.external.bean.ProtocolBean;
import nova.android.sensorservice.internal.contract.SensorDataParser;
import nova.android.toolscomponent.BitConverter;

/** A Modbus sensor reply is read only when its CRC-16 (low byte first) matches. */
@RunWith(RobolectricTestRunner.class)
public class SensorReplyCheckTest {
    // address 1, read registers, 4 bytes: 0xFF9C and 0x012C, then the CRC 0x440A
    private static final String REPLY = "010304FF9C012C0A44";

    /**
     * Read rule for reply 01 03 04 FF 9C 01 2C 0A 44: 9 bytes long, header 0103, CRC at indexes
     * 7-8.
     */
    private static ProtocolBean modbusProtocol() {
        ProtocolBean.ReplyRegularBean.AFunctionRegularBean humidity = new ProtocolBean.ReplyRegularBean.AFunctionRegularBean();
        humidity.setSubprotocolfunction(5);
        // Data at indexes 5-6 is 0x012C, read as 300; the first register, 0xFF9C, is not read.
        humidity.setDataStartIndex(5);
        humidity.setDataLen(2);
        ProtocolBean.ReplyRegularBean reply = new ProtocolBean.ReplyRegularBean();
        reply.setFrameHeader("0103");
        reply.setHeaderLen(2);
        reply.setReplyLen(9);
        reply.setVerifyIndex(7);
        reply.setVerifyLen(2);
        reply.setVerificationMode(0);
        reply.setAFunctionRegular(Arrays.asList(humidity));
        ProtocolBean protocol = new ProtocolBean();
        protocol.setCommandRead("010300000002C40B");
        protocol.setReplyRegular(reply);
        return protocol;
    }

    private static int read(String hex) {
        // The 5 is the same value as the humidity rule's subprotocol function.
        return new SensorDataParser().parseData(BitConverter.hexStringToBytes(hex), modbusProtocol(), 5);
    }

    @Test
    public void aReplyWithItsCrcIsRead() {
        assertEquals(300, read(REPLY));
    }

    @Test
    public void aChangedDataByteOrSwappedCrcBytesAreRejected() {
        // -1000 is the rejected result: first with data byte 0x2C changed to 0x2D, then with the
        // two CRC bytes in the wrong order.
        assertEquals(-1000, read("010304FF9C012D0A44"));
        assertEquals(-1000, read("010304FF9C012C440A"));
    }
}
