/*
 * Pairs a response header, which names a device by serial number and name, with a boolean result.
 * Neither class has getters, so their fields are set only through the constructors.
 */
package novj.platform.vxkit.common.bean.picker;

public class PickerResult {

    private ResponseHeader header;
    private boolean result;

    public PickerResult() {
    }

    public PickerResult(ResponseHeader header, boolean result) {
        this.header = header;
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without a PickerResult instance.
     */
    public static class ResponseHeader {

        private String sn;
        private String name;

        public ResponseHeader() {
        }

        public ResponseHeader(String sn, String name) {
            this.sn = sn;
            this.name = name;
        }
    }
}
