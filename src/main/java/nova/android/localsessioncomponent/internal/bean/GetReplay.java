/*
 * Holds a base time string and a list of Setting entries.
 */
package nova.android.localsessioncomponent.internal.bean;

import java.util.List;

public class GetReplay {

    //BaseTime
    public String bt;

    public List<Setting> list;
}
