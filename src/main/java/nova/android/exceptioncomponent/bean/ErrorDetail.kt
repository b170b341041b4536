package nova.android.exceptioncomponent.bean

/**
 * Bean class to encapsulate the error code and its description
 */

class ErrorDetail(var errorCode: Int, var description: String) {
    /**
     * Starts with the default class-and-hash text, then code and description.
     */
    override fun toString(): String = super.toString() + " : " + errorCode + " : " + description
}
