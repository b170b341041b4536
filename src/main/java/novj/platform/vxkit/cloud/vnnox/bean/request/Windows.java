/*
 * Body for UpdateWindow's PUT: a list of Window entries, left null when built empty.
 */
package novj.platform.vxkit.cloud.vnnox.bean.request;

import java.util.List;

public class Windows {
    private List<Window> window;

    public Windows() {
    }

    public Windows(List<Window> window) {
        this.window = window;
    }
}
