/*
 * Base for builders that collect an optional heartbeat recorder, an optional protocol parser and a
 * server flag, then leave building the session to createSession. Each setter returns this for
 * chaining, and isServer starts as true.
 */
package nova.android.networkcomponent

abstract class SessionBuilder<T : ISession> {
    protected var recorder: HeartBeatRecorder? = null
    protected var parser: BaseProtocolParser? = null
    protected var isServer = true

    abstract fun createSession(): T

    fun setHearBeatRecorder(name: String, heartBeatRecordPeriod: Long, maxIllegalCount: Int = 3, outOfTime: Long = (heartBeatRecordPeriod * 1.5).toLong()): SessionBuilder<T> {
        this.recorder = HeartBeatRecorder(name, heartBeatRecordPeriod, maxIllegalCount, outOfTime)
        return this
    }

    fun setParser(parser: BaseProtocolParser): SessionBuilder<T> {
        this.parser = parser
        return this
    }

    /**
     * 当前创建的session是否为server
     * 创建服务器端时isServer=true
     */
    fun isServer(isServer:Boolean): SessionBuilder<T> {
        this.isServer = isServer
        return this
    }
}
