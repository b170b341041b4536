/*
 * Wraps one shared Gson instance to turn objects into JSON strings, files and trees, and to read
 * them back. The file and fromJson helpers catch every exception, print it and return null.
 * toJsonString returns an empty string for null and lets errors propagate. Every helper except
 * toJsonStringDataFormat gets its Gson through getGson.
 */
package nova.android.toolscomponent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

public class JsonUtil {

	private static Gson gson = new Gson();

	public static String toJsonStringByGson(Object object){
		String str = null;
        try {
            str = getGson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
	}
	
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String text, Type typeOfT) {
    	T t = null;
        try {
            t = (T) getGson().fromJson(text, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <R> R fromJson(String text, Class<R> cls){
    	R t = null;
    	
    	try {
    		t = getGson().fromJson(text, cls);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return t;
    }
    
    /**
     * Serializes against the runtime class. A null object gives an empty string rather than the
     * text null.
     */
    public static String toJsonString(Object obj){
    	if (null == obj){
    		return "";
    	} else
    		return getGson().toJson(obj, obj.getClass());
    }

    /**
     * Builds a fresh Gson on each call so the date pattern never reaches the shared instance.
     */
    public static String toJsonStringDataFormat(Object obj, String dateFormat) {
        return new GsonBuilder().setDateFormat(dateFormat).create().toJson(obj);
    }

    public static <T> T parseJsonFromFilePath(String path, Class<T> cls) {
        // The reader is closed by try-with-resources, and a missing file and malformed JSON both
        // give null.
        try (Reader reader = new FileReader(path)) {
            return getGson().fromJson(reader, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeObjectToJsonFile(Object obj, String path) {
        // Parent directories are created first so FileWriter can open the file. An existing file
        // is overwritten, and a null object writes an empty file.
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new FileWriter(file)) {
            writer.write(toJsonString(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON object in json (an empty one when json is null or blank) with key set to value.
     */
    public static String appendField(String json, String key, Object value) {
        // JSON that is not an object, such as an array, makes getAsJsonObject throw here uncaught.
        // A key that is already present is replaced.
        JsonObject object = json == null || json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        object.add(key, getGson().toJsonTree(value));
        return object.toString();
    }
    
    public static Gson getGson(){
    	// The field starts out initialized, so this branch runs only after it has been set to
    	// null.
    	if (null == gson) {
    		gson = new Gson();
    	}
    	return gson;
    }
}
