/*
 * A plain class rather than a data class, so equality and hashing are by identity. Every
 * constructor argument is optional and defaults to zero or an empty array.
 */
package nova.system.sdk.inter.vndk.external.bean

class SerialPortBean{
    var port :Int
    /**比特率是信号被传输的速度
     */
    var baud_rate :Int
    var data :ByteArray
    var rlen :Int
    var result :Int

    /**序列口初始化
     */
    constructor(
        port :Int = 0,   baud_rate :Int = 0,  data:ByteArray = byteArrayOf(),
        rlen:Int=0, result:Int = 0,

    ){
        this.port=port;
        this.baud_rate=baud_rate;
        this.data = data;
        this.rlen = rlen;
        this.result = result;
    }
}
