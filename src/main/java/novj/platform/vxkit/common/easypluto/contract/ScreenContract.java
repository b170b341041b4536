/*
 * Fixed-size list of six cloud host names; Arrays.asList allows set but rejects add and remove.
 */
package novj.platform.vxkit.common.easypluto.contract;

import java.util.Arrays;
import java.util.List;

public class ScreenContract {

    public static final List<String> PING_NOVA = Arrays.asList("cn.vendor-cloud.example", "us.vendor-cloud.example", "au.vendor-cloud.example", "eu.vendor-cloud.example", "jp.vendor-cloud.example", "in.vendor-cloud.example");
}
