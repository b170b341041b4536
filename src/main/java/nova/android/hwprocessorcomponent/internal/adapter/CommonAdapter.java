package nova.android.hwprocessorcomponent.internal.adapter;

import nova.android.hwcommunication.SpiPort;

/**
 * An adapter that reaches its cards through the FPGA's SPI port. The port belongs to the
 * processor, which closes it.
 */
public abstract class CommonAdapter implements ITpAdapter {
    protected SpiPort mSpiPort;

    public CommonAdapter(SpiPort spiPort) {
        mSpiPort = spiPort;
    }

    /**
     * Nothing to free here: the SPI port belongs to the processor, which closes it.
     */
    @Override
    public void release() {
    }
}
