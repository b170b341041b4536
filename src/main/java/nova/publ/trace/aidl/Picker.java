/*
 * Concrete picker whose protected constructor sets type 0 and period 0.
 */
package nova.publ.trace.aidl;

public class Picker  extends IPicker{

    protected Picker(){
        super(0,0);
    }

}
