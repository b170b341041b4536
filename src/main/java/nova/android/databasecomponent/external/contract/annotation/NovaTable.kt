package nova.android.databasecomponent.external.contract.annotation

/**
 * *
 * @ClassName: [NovaTable]
 * @Description: 该类为表格注解，用于修饰表格
 */

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NovaTable(
    val providerPath: String = "",
    val tableName: String = "",
)
