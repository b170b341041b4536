/*
 * Holds a fixed table from register address to byte length, filled once when the class loads, and
 * looks lengths up by address.
 */
package novj.platform.vxkit.monitor.util.address;

import java.util.HashMap;
import java.util.Map;

public class Sender {
    /**
     * The field is public and mutable, so entries can be added or replaced at run time, and
     * getLength reads whatever it holds then.
     */
    public static Map<Integer, Integer> map;

    static {
        if (map == null) {
            map = new HashMap<Integer, Integer>();
        }
        map.put(0x1000001, 1);
        map.put(0x2000011, 6);
        map.put(0x2000018, 4);
        map.put(0x2000024, 2);
        map.put(0x2000026, 2);
        map.put(0x2000028, 2);
        map.put(0x200002a, 2);
        map.put(0x2000050, 1);
        map.put(0x2000051, 2);
        map.put(0x2000053, 2);
        map.put(0x2000055, 2);
        map.put(0x2000057, 2);
        map.put(0x2000023, 1);
        map.put(0x2100000, 2);
        map.put(0x3000000, 2);
        map.put(0x3000002, 2);
        map.put(0x3100000, 2);
        map.put(0x3100109, 1);
        map.put(0x5000000, 512);
        map.put(0x9000000, 4);
        map.put(0x9000010, 16);
        // These literals exceed Integer.MAX_VALUE and so are stored as negative int keys; callers
        // must pass the same int bit pattern.
        map.put(0xff000000, 4);
        map.put(0xff000001, 4);
    }

    /**
     * map.get gives null for an address not listed, and that case
     * returns 0.
     */
    public static int getLength(int add) {
        return map == null || map.get(add) == null ? 0 : map.get(add);
    }

}
