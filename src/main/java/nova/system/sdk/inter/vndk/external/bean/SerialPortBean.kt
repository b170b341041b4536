package nova.system.sdk.inter.vndk.external.bean

/**
 * A plain class, not a data class, so equals compares references and the data array is never
 * compared by content.
 */
class SerialPortBean{
    var type :Int
    /**比特率是信号被传输的速度
     */
    var baudRate :Int
    var data :ByteArray
    var length :Int
    var result :Int

    /**序列口初始化
     */
    constructor(
        type :Int = 0,   baudRate :Int = 0,  data:ByteArray = byteArrayOf(),
        length:Int=0, result:Int = 0,

    ){
        // The constructor stores the given array itself, so later changes by the caller show
        // through data.
        this.type=type;
        this.baudRate=baudRate;
        this.data = data;
        this.length = length;
        this.result = result;
    }
}
