package nova.platform.terminal.hw.led;

import nova.system.sdk.inter.vndk.HdmiContract;
import nova.system.sdk.inter.vndk.VndkManager;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.monitor.beta.api.ApiDvi;
import novj.platform.vxkit.monitor.beta.builder.TPRequestEmitter;

/**
 * Which video the screen shows (the controller's own output or the HDMI input), which audio
 * goes with it (the sender card's audio register) and the DVI input offsets.
 */
public class VideoOutputControl {

    /**
     * The sender card's audio register. Writing 1 selects the controller's own audio, and 0
     * selects the HDMI input's.
     */
    private static final int AUDIO_CONTROL = 0x200000B;
    private static final byte AUDIO_INSIDE = 1;
    private static final byte AUDIO_HDMI = 0;

    public static boolean setVideoOutputRGB() {
        // INTERNAL is the controller's own output. The result is setHDMIMode's own return value.
        return VndkManager.INSTANCE.getDisplay().setHDMIMode(HdmiContract.VideoSource.INTERNAL);
    }

    public static boolean setVideoOutputHDMI() {
        return VndkManager.INSTANCE.getDisplay().setHDMIMode(HdmiContract.VideoSource.EXTERNAL);
    }

    public static boolean setAudioInside() {
        return setAudio(AUDIO_INSIDE);
    }

    public static boolean setAudioHDMI() {
        return setAudio(AUDIO_HDMI);
    }

    /**
     * 0 when the offset can't be read.
     */
    public static int getVideoOffsetX() {
        // A new ApiDvi is made on each call.
        return valueOf(new ApiDvi().getOffsetX());
    }

    public static int getVideoOffsetY() {
        return valueOf(new ApiDvi().getOffsetY());
    }

    private static int valueOf(DefaultResult<Integer> result) {
        // A null result and a null response both give 0, the same as a real offset of 0.
        return result != null && result.getResponse() != null ? result.getResponse() : 0;
    }

    private static boolean setAudio(byte value) {
        DefaultResult<Void> result = TPRequestEmitter.create(new TPRequestEmitter<Void>())
                .makeSdPacket(AUDIO_CONTROL, new byte[]{value}, 1)
                .syncRequest()
                .getResult();
        // A missing result counts as failure.
        return result != null && result.isSuccess();
    }
}
