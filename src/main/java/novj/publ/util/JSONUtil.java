package novj.publ.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JSONUtil {

	/**
	 * A single shared instance; getGson recreates it only if it is null.
	 */
	private static Gson gson = new Gson();

	public static String toJsonStringByGson(Object object){
		String str = null;
        try {
            str = getGson().toJson(object);
        } catch (Exception e) {
            // Returns null on failure, and exceptions are printed instead of thrown.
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
            // Returns null both for malformed JSON and for text that parses to null.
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
    
    public static String toJsonString(Object obj){
    	if (null == obj){
    		return "";
    	} else
    		return getGson().toJson(obj, obj.getClass());
    }
    
    public static Gson getGson(){
    	if (null == gson) {
    		gson = new Gson();
    	}
    	return gson;
    }
}
