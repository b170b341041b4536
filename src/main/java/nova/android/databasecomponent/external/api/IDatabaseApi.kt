package nova.android.databasecomponent.external.api

import android.content.OperationApplicationException
import android.os.RemoteException
import nova.android.databasecomponent.external.contract.condition.Condition
import nova.android.databasecomponent.external.contract.condition.ConditionColumn
import nova.android.databasecomponent.external.contract.condition.QueryCondition
import nova.android.databasecomponent.external.contract.condition.Transaction
import nova.android.moduleapi.IProvider

/**
 * *
 * @ClassName: [IDatabaseApi]
 * @Description: database组件暴露的方法
 */
interface IDatabaseApi : IProvider {
	/**
	 * *
	 * @Description: 根据entity构造对应的表，表字段根据注解确定
	 *
	 * @param entityClass 表结构类，表名采用[NovaTable.tableName]，如果该字段没有提供则根据类名的蛇形命名（eg：[SchoolTeacher]会转成[school_teacher]）
	 * @return 无
	 */
	fun <T> execSql(entityClass: Class<T>, sql: String)

	/**
	 * *
	 * @Description: 插入一行数据
	 *
	 * @param entity 字段需要添加@NovaColumn的NovaTable注解
	 * @return 是否成功
	 */
	fun insertEntity(entity: Any): Boolean

	/**
	 * *
	 * @Description: 插入多行数据
	 *
	 * @param entities 字段需要添加@NovaColumn的NovaTable注解
	 * @return 是否成功
	 */
	fun insertEntities(entities: Collection<Any?>): Boolean

	/**
	 * *
	 * @Description: 查询数据
	 *
	 * @param entityClass 需要对象数据字段，顺序任意
	 * @param condition 查询条件，无条件则全查；有多个条件需要and连接使用and，需要or使用or，可以连续使用
	 * @return 返回指定Entity的可变集合
	 */
	fun <T> query(entityClass: Class<T>, condition: Condition? = null): List<T>

	/**
	 * *
	 * @Description: 查询数据
	 *
	 * @param entityClass 需要对象数据字段，顺序任意
	 * @param sql 查询sql
	 * @return 返回指定Entity的可变集合
	 */
	fun <T> queryRaw(entityClass: Class<T>, sql: String): List<T>

	/**
	 * *
	 * @Description: 查询数据
	 *
	 * @param queryCondition 查询条件，无条件则全查；有多个条件需要and连接使用and，需要or使用or，可以连续使用
	 * @return 返回指定Entity的可变集合
	 */
	fun <T> query(queryCondition: QueryCondition?, entityClass: Class<T>): List<T>

	/**
	 * *
	 * @Description: 根据entity中有@Column注解的字段作为筛选条件，更新同字段的值
	 *
	 * @return 同update返回值
	 */
	fun updateEntity(entity: Any, vararg columns: ConditionColumn): Int

	/**
	 * *
	 * @Description: 根据columns中的字段更新entity中对应的值
	 *
	 * @return 同update返回值
	 */
	@Throws(
		OperationApplicationException::class,
		RemoteException::class,
		IllegalAccessException::class,
		NoSuchFieldException::class
	)
	fun updateEntities(entities: Collection<Any?>, vararg columns: ConditionColumn): Int

	/**
	 * *
	 * @Description: 根据entity中有@Column注解的字段作为筛选条件，删除对应行
	 *
	 * @return 同delete返回值
	 */
	fun deleteEntity(entity: Any, vararg columns: ConditionColumn): Int

	/**
	 * *
	 * @Description: 根据columns中的字段删除entity对应的行
	 *
	 * @return 同delete返回值
	 */
	@Throws(
		OperationApplicationException::class,
		RemoteException::class,
		IllegalAccessException::class,
		NoSuchFieldException::class
	)
	/**
	 * This declares the same four exceptions as updateEntities, and the same rule holds: only Java
	 * callers must handle them.
	 */
	fun deleteEntities(entities: Collection<Any?>, vararg columns: ConditionColumn): Int

	/**
	 * *
	 * @Description: 删除所有行
	 *
	 * @param entityClass 需要删除的对象
	 *
	 * @return 同delete返回值
	 */
	fun deleteAll(entityClass: Class<*>): Int

	/**
	 * *
	 * @Description: 执行事物,指定了事物，serverApi就不会执行其他数据库操作，不然会卡死
	 *
	 * @param transactions 事物列表
	 */
	fun execTransaction(transactions: Collection<Transaction>): Boolean
}
