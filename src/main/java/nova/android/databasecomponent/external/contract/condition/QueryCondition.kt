package nova.android.databasecomponent.external.contract.condition

data class QueryCondition(
    val where: String,
    val filter: String
) {
    class QueryConditionBuilder(private val clazz: Class<*>) {

        private var conditionSql: Condition? = null

        private var orderBy: String? = null
        private var limit: String? = null

        /**
         * orderBy is always appended before limit, whatever order the builder calls came in. With
         * no condition set, where is an empty string. filter starts with a space, e.g. " ORDER BY
         * _role ASC LIMIT 10 OFFSET 20", so it can be appended straight after the WHERE part.
         */
        fun build(): QueryCondition {
            val sqlBuilder = StringBuilder()
            orderBy?.let { sqlBuilder.append(it) }
            limit?.let { sqlBuilder.append(it) }
            // 构建最终的SQL语句
            val sql = conditionSql?.toSql(clazz) ?: ""
            // 构建排序与分页部分
            val filter = sqlBuilder.toString()
            return QueryCondition(sql, filter)
        }

        /**
         * fun where(condition: Condition) 方法：
         * 设置查询条件。
         * 接受一个查询条件作为参数，
         * 并替换当前已设置的查询条件。
         *
         * @param condition 要查询的条件
         * @return QueryConditionBuilder 返回自身以支持链式调用
         */
        fun where(condition: Condition): QueryConditionBuilder {
            // Each call replaces the earlier condition rather than combining with it.
            conditionSql = condition
            return this
        }

        /**
         * fun limit(count: Int, offset: Int) 方法：
         * 设置查询结果的最大数量限制。只允许设置一次限制
         * 如果当前已经有限制条件，则不会再添加新的限制
         *
         * @param count 要设置的查询结果数量限制
         * @param offset 要设置的偏移值
         * @return QueryConditionBuilder 返回自身以支持链式调用
         */
        fun limit(count: Int, offset: Int = 0): QueryConditionBuilder {
            // Only the first call takes effect; later calls are ignored.
            if (limit == null) {
                limit = " LIMIT $count OFFSET $offset"
            }
            return this
        }

        /**
         * fun orderAsc(vararg columns: ConditionColumn) 方法：
         * 设置查询结果按照指定字段的升序排列。
         * 只允许设置一次排序。
         *
         * @param columns 要按照升序排序的字段名称
         * @return QueryConditionBuilder 返回自身以支持链式调用
         */
        fun orderAsc(vararg columns: ConditionColumn): QueryConditionBuilder {
            // orderAsc and orderDesc share orderBy, so whichever runs first wins. The direction
            // keyword is written once, after the last column.
            if (orderBy == null) {
                orderBy = " ORDER BY ${columns.joinToString {
                    Utils.getColumnByConditionColumn(clazz, it)
                }} ASC"
            }
            return this
        }
        /**
         * fun orderDesc(vararg columns: ConditionColumn) 方法：
         * 设置查询结果按照指定字段的降序排列。
         * 可以接受多个字段名称作为参数，用逗号分隔。
         *
         * @param columns 要按照降序排序的字段名称
         * @return QueryConditionBuilder 返回自身以支持链式调用
         */
        fun orderDesc(vararg columns: ConditionColumn): QueryConditionBuilder {
            if (orderBy == null) {
                orderBy = " ORDER BY ${columns.joinToString {
                    Utils.getColumnByConditionColumn(clazz, it)
                }} DESC"
            }
            return this
        }
    }
}
