/*
 * Converts values to and from Bundle entries so that any object can travel under a single key.
 * putData picks a typed Bundle put method from the value's runtime class, and falls back to a
 * JsonUtil JSON string when no typed slot fits. getData instead works from the requested Type. It
 * matches the type's name against known primitive, boxed and array names, then probes Parcelable,
 * Serializable and IBinder by reflection, with JSON as the fallback. A value reads back correctly
 * only when both sides choose the same slot, so the two decision orders must be changed together.
 */
package nova.android.messengercomponent

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.SparseArray

import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.lang.reflect.Type

import nova.android.toolscomponent.JsonUtil

/**
 * Stores data in the first matching slot, and, as with any Bundle put, a later put under the same
 * key replaces the earlier value. In the final branch, null and non-matching objects become JSON
 * strings, and Serializable is tested before Parcelable, so a class implementing both is stored
 * with putSerializable.
 */
fun Bundle.putData(key: String, data: Any?) {
    // Branch order matters here: boxed scalars and primitive arrays match before the collection
    // branches. Inside the Array, ArrayList and SparseArray branches the element tests use all(),
    // which is true on an empty collection. So an empty Array is stored with putStringArray and an
    // empty ArrayList with putIntegerArrayList.
    when (data) {
        is String -> putString(key, data)
        is Boolean -> putBoolean(key, data)
        is BooleanArray -> putBooleanArray(key, data)
        is Bundle -> putBundle(key, data)
        is Int -> putInt(key, data)
        is IntArray -> putIntArray(key, data)
        is Long -> putLong(key, data)
        is LongArray -> putLongArray(key, data)
        is Short -> putShort(key, data)
        is ShortArray -> putShortArray(key, data)
        is Byte -> putByte(key, data)
        is ByteArray -> putByteArray(key, data)
        is Float -> putFloat(key, data)
        is FloatArray -> putFloatArray(key, data)
        is Double -> putDouble(key, data)
        is DoubleArray -> putDoubleArray(key, data)
        is Char -> putChar(key, data)
        is CharArray -> putCharArray(key, data)
        is Array<*> -> when {
            //是否是String[]
            data.all { item -> item is String } -> putStringArray(key, data as Array<String?>)

            //反射方式检测，是否是泛型类型
            data.javaClass
                .toString()
                .contains('<') || !data
                .all { item -> item is Parcelable } -> putString(key, JsonUtil.toJsonString(data))
            //是否是Parcelable: Array<T : Parcelable?>
            data.all { item -> item is Parcelable } -> putParcelableArray(key, data as Array<out Parcelable?>)
            else -> putString(key, JsonUtil.toJsonString(data))
        }
        //反射方式检测，是否是泛型类型
        is ArrayList<*> -> when {
            // Every element must be an Int. For example, arrayListOf(1, "a") fails this test and
            // the String test, and reaches the JSON branch below.
            data.all { item -> item is Int } -> putIntegerArrayList(
                key,
                data as ArrayList<Int?>
            )
            data.all { item -> item is String } -> putStringArrayList(
                key,
                data as ArrayList<String?>
            )
            // A list holding any non-Parcelable element is written as JSON here, so the else
            // branch below only receives lists whose elements are all Parcelable.
            data.javaClass
                .toString()
                .contains('<') || !data
                .all { item -> item is Parcelable } -> putString(key, JsonUtil.toJsonString(data))
            else -> {
                val all = data.all { item -> item is Parcelable }
                //ArrayList<T:Parcelable?>
                if (all) putParcelableArrayList(
                    key,
                    data as ArrayList<out Parcelable?>
                ) else putString(key, JsonUtil.toJsonString(data))
            }
        }
        //反射方式检测，是否是泛型类型
        is SparseArray<*> -> {
            var flag = false
            val isValid = !data.javaClass
                .toString()
                .contains('<')
            if (isValid) {
                // The flag is assumed true and cleared at the first non-Parcelable value. A
                // SparseArray of size 0 skips the loop and is stored with
                // putSparseParcelableArray.
                flag = true
                for (i in 0 until data.size()) {
                    val value = data.valueAt(i)
                    if (value !is android.os.Parcelable) {
                        flag = false
                        break
                    }
                }
            }
            if (flag) putSparseParcelableArray(key, data as SparseArray<Parcelable>?)
            else putString(key, JsonUtil.toJsonString(data))
        }
        else -> {
            //反射方式检测，是否是泛型类型
            if (data == null || data.javaClass
                    .toString()
                    .contains('<')) putString(key, JsonUtil.toJsonString(data))
            //是否是Serializable接口
            else if (data is Serializable) putSerializable(key, data)
            //是否是Parcelable接口
            else if (data is Parcelable) putParcelable(key, data)
            else putString(key, JsonUtil.toJsonString(data))
        }
    }
}

/**
 * The anonymous TypeToken subclass keeps the full generic type, so getData<ArrayList<Foo>>(key)
 * passes the parameterized Type rather than the erased ArrayList class.
 */
inline fun <reified T> Bundle.getData(key: String): T {
    val type = object : TypeToken<T>() {}.type
    return getData(key, type)
}

/**
 * 以面向对象的方式获取数据
 */
fun <T> Bundle.getData(key: String, type: Type): T {
    // substringAfter returns the whole string when there is no space. So "class java.lang.Integer"
    // becomes "java.lang.Integer", while a name such as "int" is kept as is.
    val defName = type.toString().substringAfter(" ")
    // Exact names are read straight from their typed slots, and a missing key yields the getter's
    // default, such as 0 for getInt. Boxed-element arrays use the primitive-array getter, for
    // example "java.lang.Integer[]" uses getIntArray.
    when (defName) {
        "java.lang.Integer" -> return getInt(key) as T
        "java.lang.Short[]" -> return getShortArray(key) as T
        "java.util.ArrayList<java.lang.Integer>" -> return getIntegerArrayList(key) as T
        "byte[]" -> return getByteArray(key) as T
        "char[]" -> return getCharArray(key) as T
        "double" -> return getDouble(key) as T
        "android.os.Bundle" -> return getBundle(key) as T
        "java.lang.Character[]" -> return getCharArray(key) as T
        "long[]" -> return getLongArray(key) as T
        "java.lang.Integer[]" -> return getIntArray(key) as T
        "float[]" -> return getFloatArray(key) as T
        "java.lang.Float" -> return getFloat(key) as T
        "java.lang.Short" -> return getShort(key) as T
        "java.lang.Float[]" -> return getFloatArray(key) as T
        "java.util.ArrayList<java.lang.String>" -> return getStringArrayList(key) as T
        "int" -> return getInt(key) as T
        "byte" -> return getByte(key) as T
        "char" -> return getChar(key) as T
        "long" -> return getLong(key) as T
        "boolean" -> return getBoolean(key) as T
        "float" -> return getFloat(key) as T
        "int[]" -> return getIntArray(key) as T
        "short" -> return getShort(key) as T
        "java.lang.Character" -> return getChar(key) as T
        "java.lang.Boolean" -> return getBoolean(key) as T
        "java.lang.Byte" -> return getByte(key) as T
        "java.lang.Long" -> return getLong(key) as T
        "java.lang.Boolean[]" -> return getBooleanArray(key) as T
        "java.lang.Byte[]" -> return getByteArray(key) as T
        "java.lang.Double" -> return getDouble(key) as T
        "java.lang.Long[]" -> return getLongArray(key) as T
        "double[]" -> return getDoubleArray(key) as T
        "java.lang.Double[]" -> return getDoubleArray(key) as T
        "boolean[]" -> return getBooleanArray(key) as T
        "short[]" -> return getShortArray(key) as T
    }
    // Names not matched above fall into three cases: an ArrayList or SparseArray with a type
    // argument, any other array, and everything else.
    return when {
        //是否是SparseArray和ArrayList,泛型处理
        defName.startsWith("java.util.ArrayList<") ||
                defName.startsWith("android.util.SparseArray<") -> {
            // Takes the text between the first '<' and the final character, so
            // "java.util.ArrayList<pkg.Foo>" gives "pkg.Foo".
            val str = defName.substring(defName.indexOf("<") + 1, defName.length - 1)
            // Nested generics, or an element class that does not list Parcelable among its own
            // declared interfaces, are read as JSON. getInterfaces omits interfaces inherited from
            // superclasses. Class.forName is not wrapped here, so an element class that cannot be
            // loaded throws ClassNotFoundException to the caller.
            if (str.contains('<') ||
                Class.forName(str).interfaces.none { item -> item == Parcelable::class.java }
            ) JsonUtil.fromJson(getString(key), type)
            else {
                if (defName.startsWith("java.util.ArrayList<")) {
                    getParcelableArrayList<Parcelable>(key) as T
                } else {
                    getSparseParcelableArray<Parcelable>(key) as T
                }
            }
        }
        defName.endsWith("[]") -> {
            // Drops the "[]" suffix to get the element name, so "pkg.Foo[]" gives "pkg.Foo".
            // Primitive element arrays never reach this branch because they matched by exact name
            // above.
            val str = defName.substring(0, defName.length - 2)
            //类无法加载时按JSON处理
            val isParcelable = try {
                Class.forName(str).interfaces.any { item -> item == Parcelable::class.java }
            } catch (e: Exception) {
                false
            }
            if (!isParcelable) JsonUtil.fromJson(getString(key), type)
            else getParcelableArray(key) as T
        }
        else -> {
            //如果是泛型，作为JSON来解析
            if (defName.contains('<')) JsonUtil.fromJson(getString(key), type)
            else {
                // Only interfaces declared directly on the class are checked, in the order
                // Parcelable, Serializable, IBinder. For example, a plain data class Foo(val a:
                // Int) lists no interfaces: putData wrote it as JSON, and it is parsed back here
                // through JsonUtil.
                try {
                    //反射方式检测，是否是Parcelabale接口
                    val forName = Class.forName(defName)
                    if (forName.interfaces.any { item -> item == Parcelable::class.java })
                        getParcelable<Parcelable>(key) as T
                    //反射方式检测，是否是Serializable接口
                    else if (forName.interfaces.any { item -> item == Serializable::class.java })
                        getSerializable(key) as T
                    //反射方式检测，是否是IBinder接口
                    else if (forName.interfaces.any { item -> item == IBinder::class.java })
                        getBinder(key) as T
                    else
                        JsonUtil.fromJson(getString(key), type)
                } catch (e: Exception) {
                    // Any exception, such as ClassNotFoundException for a name that cannot be
                    // loaded, is printed, and the key is then read as a JSON string.
                    e.printStackTrace()
                    JsonUtil.fromJson(getString(key), type)
                }
            }
        }
    }
}
