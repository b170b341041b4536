/*
 * Deprecated single-method contract for cleaning a program directory. IServiceListener declares
 * the same cleanProgram signature.
 */
package nova.android.playlistservice.external.contract

@Deprecated(message = "废弃，放在在IServiceListener中实现")
interface CleanInjector {
    fun cleanProgram(programDir: String): Boolean
}
