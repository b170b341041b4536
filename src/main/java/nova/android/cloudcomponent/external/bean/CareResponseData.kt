/*
 * Holds a status code, an optional array of error codes and a typed payload. Equality and hashing
 * compare the error codes by content, so two separate arrays with the same values make instances
 * equal.
 */
package nova.android.cloudcomponent.external.bean

data class CareResponseData<T>(val status: Int, val errorCode:IntArray?, val data: T) {

    // errorCode is compared by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CareResponseData<*>

        if (status != other.status) return false
        if (errorCode != null) {
            if (other.errorCode == null) return false
            if (!errorCode.contentEquals(other.errorCode)) return false
        } else if (other.errorCode != null) return false
        return data == other.data
    }

    override fun hashCode(): Int {
        var result = status
        // A null errorCode adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (errorCode?.contentHashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
