/*
 * Wraps one Submodule; the constructor only stores the reference.
 */
package nova.android.localsessioncomponent.internal.bean;

public class Title {

    public Title(Submodule submodule) {
        this.submodule = submodule;
    }
    public Submodule submodule;
}
