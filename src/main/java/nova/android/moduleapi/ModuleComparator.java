/*
 * Orders module syringes so that higher getPriority values sort first.
 */
package nova.android.moduleapi;

import java.util.Comparator;

public class ModuleComparator implements Comparator<IModuleSyringe> {

    @Override
    public int compare(IModuleSyringe o1, IModuleSyringe o2) {
        return o2.getPriority() - o1.getPriority();
    }

}
