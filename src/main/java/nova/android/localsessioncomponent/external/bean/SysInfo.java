/*
 * Carries two int readings, cpu and memory, both set by the constructor.
 */
package nova.android.localsessioncomponent.external.bean;

public class SysInfo {
    public int cpu;
    public int memory;

    public SysInfo(int cpu, int memory) {
        this.cpu = cpu;
        this.memory = memory;
    }
}
