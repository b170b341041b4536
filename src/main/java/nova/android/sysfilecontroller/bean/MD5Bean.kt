package nova.android.sysfilecontroller.bean

/**
 * @Description: 检测md5数据结构体 BeanClass
 */
class MD5Bean(val md5: String?)
