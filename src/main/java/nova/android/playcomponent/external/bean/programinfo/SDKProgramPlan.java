/*
 * Models a program plan exchanged as JSON through Gson: a Plan with file and program details, an
 * identifier, and a Thumbnail, each mapped to its JSON name by @SerializedName. Static helpers on
 * the outer class and on both nested classes either parse the whole string or first pick the
 * string under one key of a JSON object with org.json, then turn that into a single object or an
 * ArrayList. Plan and thumbnail start as empty instances, and whole plans sort by their plan's
 * programName through compareTo.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKProgramPlan implements Comparable {

    @SerializedName("plan")
    private Plan plan = new Plan();
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("thumbnail")
    private Thumbnail thumbnail = new Thumbnail();

    public SDKProgramPlan() {
    }

    /**
     * Parses the whole string as one SDKProgramPlan; Gson returns null for a null str and throws
     * its own unchecked exception on malformed JSON, which this method does not catch.
     */
    public static SDKProgramPlan objectFromData(String str) {

        return new Gson().fromJson(str, SDKProgramPlan.class);
    }

    /**
     * Reads str as a JSON object, takes the value under key as a string and parses that with Gson.
     * A missing key or a str that is not a JSON object raises JSONException, which is printed and
     * turned into a null result, while Gson parse errors on the inner text still propagate.
     */
    public static SDKProgramPlan objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), SDKProgramPlan.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass captures the full generic type ArrayList<SDKProgramPlan>;
     * passing a bare class would lose the element type and Gson would fill the list with generic
     * maps instead of SDKProgramPlan objects.
     */
    public static List<SDKProgramPlan> arraySDKProgramPlanFromData(String str) {

        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<SDKProgramPlan>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Keyed list form: unlike the single-object helper, a JSONException here yields an empty
     * ArrayList instead of null, so callers can iterate without a null check in that failure case.
     */
    public static List<SDKProgramPlan> arraySDKProgramPlanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<SDKProgramPlan>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Orders by plan.programName using String.compareTo, which is case-sensitive and compares
     * UTF-16 code units, so "Zoo" sorts before "apple" because 'Z' is 90 and 'a' is 97. The
     * argument must be an SDKProgramPlan or the cast throws ClassCastException, and both plans and
     * both program names must be non-null or a NullPointerException follows.
     */
    @Override
    public int compareTo(Object o) {
        SDKProgramPlan thatSDkProgramplan = (SDKProgramPlan) o;
        return this.plan.programName.compareTo(thatSDkProgramplan.getPlan().getProgramName());
    }

    /**
     * Gson-mapped description of one program file, with the same four parse helpers as the outer
     * class.
     */
    public static class Plan {
        @SerializedName("fileName")
        private String fileName;
        @SerializedName("md5")
        private String md5;
        @SerializedName("url")
        private String url;
        @SerializedName("programName")
        private String programName;
        @SerializedName("size")
        private Long size;
        @SerializedName("sports")
        private Boolean sports = false;
        @SerializedName("isSupportMd5Checkout")
        private Boolean isSupportMd5Checkout;

        public Plan() {
        }

        /**
         * These helpers mirror the outer class's: a single object or a list, parsed from the whole
         * string or from the value under one key. On JSONException the keyed single form returns
         * null and the keyed list form returns an empty list.
         */
        public static Plan objectFromData(String str) {

            return new Gson().fromJson(str, Plan.class);
        }

        public static Plan objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Plan.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<Plan> arrayPlanFromData(String str) {

            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<Plan>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<Plan> arrayPlanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Plan>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public Boolean getSports() {
            return sports;
        }

        public void setSports(Boolean sports) {
            this.sports = sports;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public Boolean getIsSupportMd5Checkout() {
            return isSupportMd5Checkout;
        }

        public void setIsSupportMd5Checkout(Boolean isSupportMd5Checkout) {
            this.isSupportMd5Checkout = isSupportMd5Checkout;
        }
    }

    /**
     * Gson-mapped thumbnail file described by name, size and md5, with the same four parse helpers
     * and the same failure results as Plan.
     */
    public static class Thumbnail {
        @SerializedName("fileName")
        private String fileName;
        @SerializedName("size")
        private Long size;
        @SerializedName("md5")
        private String md5;

        public Thumbnail() {
        }

        public static Thumbnail objectFromData(String str) {

            return new Gson().fromJson(str, Thumbnail.class);
        }

        public static Thumbnail objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Thumbnail.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * As in the other list helpers, the TypeToken keeps ArrayList<Thumbnail> as the target
         * type so elements come back as Thumbnail objects.
         */
        public static List<Thumbnail> arrayThumbnailFromData(String str) {

            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<Thumbnail>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<Thumbnail> arrayThumbnailFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Thumbnail>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
