package novj.platform.vxkit.monitor.beta.api;

import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.monitor.beta.builder.TPRequestEmitter;
import novj.platform.vxkit.monitor.beta.converter.TPConverter;
import novj.platform.vxkit.monitor.util.address.Sender;

/**
 * Reads the sender card's DVI input offsets through the configured protocol adapter.
 */
public class ApiDvi {

    /**
     * The Y register sits 2 bytes after the X register.
     */
    private static final int DVI_OFFSET_X = 0x2000028;
    private static final int DVI_OFFSET_Y = 0x200002A;

    public DefaultResult<Integer> getOffsetX() {
        return read(DVI_OFFSET_X);
    }

    public DefaultResult<Integer> getOffsetY() {
        return read(DVI_OFFSET_Y);
    }

    /**
     * The register holds an unsigned little-endian value.
     */
    private DefaultResult<Integer> read(int address) {
        // The read length comes from Sender.getLength for the address.
        return TPRequestEmitter.create(new TPRequestEmitter<Integer>())
                .makeSdPacket(address, null, Sender.getLength(address))
                .syncRequest()
                .converter(new TPConverter<Integer>() {
                    @Override
                    public Integer convert(byte[] bytes) {
                        // The first byte is the least significant: {0x10, 0x02} gives 0x0210 =
                        // 528. Four bytes with the top bit set give a negative int.
                        int value = 0;
                        for (int i = 0; i < bytes.length; i++) {
                            value |= (bytes[i] & 0xff) << (8 * i);
                        }
                        return value;
                    }
                })
                .getResult();
    }
}
