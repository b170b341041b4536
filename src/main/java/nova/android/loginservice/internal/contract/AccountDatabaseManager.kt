/*
 * Wraps an injected database API with account operations: insert, delete, password change, lookups
 * by username or login type, and credential checks. The db field is filled by router injection in
 * init, and the class is only reachable through the shared lazy instance. Delete and update first
 * look the user up by name and compare passwords, then pass a username-and-password condition to
 * the database call. The type-filtered queries map every login type except 2 to 0 before matching.
 */
package nova.android.loginservice.internal.contract

import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.contract.condition.eq
import nova.android.databasecomponent.external.contract.tableinfo.AccountInfo
import nova.android.moduleapi.NRouter

/**
 * 账户信息操作
 */
class AccountDatabaseManager private constructor() {

    /**
     * Set by the router in init; if injection leaves it unset, any method throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: IDatabaseApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 添加新的用户
     */
    fun insertAccount(username: String, password: String, loginType: Int = 0): Boolean {
        // The third argument is passed as null, and loginType is stored as given, without going
        // through getType.
        val account = AccountInfo(
            username,
            password,
            null,
            loginType
        )
        return db.insertEntity(account)
    }

    /**
     * 删除用户
     */
    fun deleteAccount(username: String, password: String): Boolean {
        // the database matches a condition by its first column only, so the password is checked here
        if (queryAccountByUsername(username)?.password != password) return false
        val account = AccountInfo(
            username = username,
            password = password
        )
        val conditions = (AccountInfo::username.eq(username) and AccountInfo::password.eq(password))
        // Success means at least one row was deleted; the entity carries only username and
        // password.
        return db.deleteEntity(account, conditions) > 0
    }

    /**
     * 修改密码
     */
    fun updateAccount(
        username: String,
        password: String,
        newPassword: String,
        loginType: Int = 0
    ): Boolean {
        // A missing user gives null, which never equals the password, so both a missing user and a
        // wrong old password return false.
        if (queryAccountByUsername(username)?.password != password) return false
        val account = AccountInfo(
            username,
            newPassword,
            null,
            loginType
        )
        // The row is selected by the old credentials while the entity written carries newPassword.
        val conditions = (AccountInfo::username.eq(username) and AccountInfo::password.eq(
            password
        ))
        return db.updateEntity(account, conditions) > 0
    }

    /**
     * 通过用户名查询用户信息
     */
    fun queryAccountByUsername(username: String): AccountInfo? {
        // Several rows with the same username yield the first; an empty result yields null.
        return db.query<AccountInfo>(
            entityClass = AccountInfo::class.java,
            condition = AccountInfo::username.eq(username)
        ).run { if (isEmpty()) null else first() }
    }

    /**
     * 获取指定登录方式的第一个用户
     */
    fun queryAccount(loginType: Int = 0): AccountInfo? {
        return queryAccounts(loginType)?.firstOrNull()
    }

    /**
     * 认证账户
     */
    fun certifyAccount(username: String, password: String, loginType: Int): Boolean {
        // A null result counts as zero matches; for example certifyAccount("a", "p", 7) matches
        // rows of type 0.
        return (queryAccounts(username, password, loginType)?.size ?: 0) > 0
    }

    /**
     * 获取账号
     */
    private fun queryAccounts(username: String, password: String, loginType: Int): List<AccountInfo>? {
        return db.query<AccountInfo>(
            AccountInfo::class.java,
            AccountInfo::username.eq(username)
                .and(AccountInfo::password.eq(password))
                .and(AccountInfo::type.eq(getType(loginType)))
        )
    }

    /**
     * 获取指定登录方式的用户信息
     */
    private fun queryAccounts(loginType: Int): List<AccountInfo>? {
        return db.query<AccountInfo>(
            AccountInfo::class.java,
            AccountInfo::type.eq(getType(loginType))
        )
    }

    /**
     * 获取所有用户信息
     */
    fun queryAccounts(): List<AccountInfo> {
        return db.query<AccountInfo>(AccountInfo::class.java)
    }

    // 只有类型 2 原样保留，其余都按 0 处理
    private fun getType(loginType: Int): Int {
        // For example getType(1) returns 0 and getType(2) returns 2.
        return if (loginType == 2) loginType else 0
    }

    companion object {
        /**
         * The synchronized lazy runs the constructor, and with it the injection, once on first
         * access.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AccountDatabaseManager() }
    }

}
