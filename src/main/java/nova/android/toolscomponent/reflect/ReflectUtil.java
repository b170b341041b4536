package nova.android.toolscomponent.reflect;

import java.lang.reflect.Field;

/**
 * 描述：利用反射工具类
 */
public class ReflectUtil {

    /**
     * 修改某个类的某个变量的值
     * @param obj 实例化对象
     * @param varName 变量名称
     * @param varValue 变量值
     * @param <T>  泛型
     * @return 返回原对象
     */
    public static <T> T setField(T obj,String varName,Object varValue)
    {
        if(obj==null||varName==null)
            return obj;

        try {
            // Only fields declared on the runtime class itself are found, not inherited ones.
            Field field = obj.getClass().getDeclaredField(varName);
            field.setAccessible(true);
            field.set(obj,varValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 获取实例化对象中某个变量，变量名称
     * @param obj 实例化对象
     * @param varName 变量名称
     * @return 返回该变量的值
     */
    public static Object getField(Object obj,String varName){
        if(obj==null||varName==null)
            return null;

        Object value = null;
        try {
            Field field = obj.getClass().getDeclaredField(varName);
            field.setAccessible(true);
            // A null return means either a null value or a failed lookup; callers cannot tell them
            // apart.
            value = field.get(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
