/*
 * Two int program types: 1 for a normal program, 2 for global spots.
 */
package nova.android.commonlibrary.consts;

public class ProgramContract {
    public static final int TYPE_NORMAL_PROGRAM = 1;
    public static final int TYPE_GLOBAL_SPOTS = 2;
}
