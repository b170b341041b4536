/*
 * Maps a program-list JSON document with Gson into a root object: an identifier, a Plan (the
 * program file's name, size, download URL and MD5) and a Thumbnail (its own file name, size and
 * MD5). The root, Plan and Thumbnail each offer the same four static factories. Each parses either
 * a single object or a list, from either the whole string or the value found under one key of an
 * outer JSON object. Plan and Thumbnail start as empty instances, so a parsed root whose JSON
 * omits them still holds non-null parts. Roots sort by program name through compareTo.
 */
package nova.android.playerapi.programinfo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目单根结点
 */
public class SDKProgramPlan implements Comparable {

    /**
     * JSON key names are fixed by SerializedName, so renaming these Java fields does not change
     * the wire format.
     */
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("plan")
    private Plan plan = new Plan();
    @SerializedName("thumbnail")
    private Thumbnail thumbnail = new Thumbnail();

    /**
     * Parses the whole string as one root object; malformed JSON surfaces as Gson's unchecked
     * JsonSyntaxException, not as a null return.
     */
    public static SDKProgramPlan objectFromData(String str) {

        return new Gson().fromJson(str, SDKProgramPlan.class);
    }

    /**
     * Parses the outer text with org.json, reads the value under key with getString and hands that
     * text to Gson; a missing key or malformed outer JSON raises JSONException, which is printed
     * and turned into a null return.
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
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * SDKProgramPlan elements rather than generic maps.
     */
    public static List<SDKProgramPlan> arraySDKProgramPlanFromData(String str) {

        Type listType = new TypeToken<ArrayList<SDKProgramPlan>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the keyed single-object variant, a JSONException here yields a new empty list, so
     * callers can iterate without a null check; malformed list JSON inside the value still throws
     * from Gson.
     */
    public static List<SDKProgramPlan> arraySDKProgramPlanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<SDKProgramPlan>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();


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
     * 节目单缩略图信息
     */
    public static class Thumbnail {
        /*** 缩略图名称 */
        @SerializedName("fileName")
        private String fileName;
        /** 缩略图大小，字节数 */
        @SerializedName("size")
        private   Long   size;
        /** 缩略图像md5值 */
        @SerializedName("md5")
        private String md5;

        public static Thumbnail objectFromData(String str) {

            return new Gson().fromJson(str, Thumbnail.class);
        }

        /**
         * Same keyed pattern as the root factory: a missing key or bad outer JSON is printed and
         * gives null.
         */
        public static Thumbnail objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Thumbnail.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<Thumbnail> arrayThumbnailFromData(String str) {

            Type listType = new TypeToken<ArrayList<Thumbnail>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * On JSONException this returns an empty list rather than null, matching the root's keyed
         * list factory.
         */
        public static List<Thumbnail> arrayThumbnailFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Thumbnail>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();


        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Boxed Long, so null when the JSON had no size; unboxing it into a long without a check
         * throws NullPointerException.
         */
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

    /**
     * 节目单节目信息
     */
    public static class Plan {
        /**
         * 是否支持md5校验
         */
        @SerializedName("isSupportMd5Checkout")
        private Boolean isSupportMd5Checkout;

        /*** 节目名称 */
        @SerializedName("programName")
        private String programName;
        /*** 节目文件名称 */
        @SerializedName("fileName")
        private String fileName;
        /*** 节目文件大小，单位Byte */
        @SerializedName("size")
        private Long size;
        /** 下载路径 */
        @SerializedName("url")
        private String   url;
        /*** 节目包MD5值 */
        @SerializedName("md5")
        private String md5;

        /*** 运动模式*/
        @SerializedName("sports")
        private Boolean sports = false;

        public static Plan objectFromData(String str) {

            return new Gson().fromJson(str, Plan.class);
        }

        /**
         * Keyed Plan factory; returns null when the key is absent or the outer JSON cannot be
         * parsed.
         */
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

            Type listType = new TypeToken<ArrayList<Plan>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed Plan list factory; returns an empty list when the key is absent or the outer JSON
         * cannot be parsed.
         */
        public static List<Plan> arrayPlanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Plan>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();


        }

        /**
         * Starts as false and keeps that value when the JSON omits sports, whereas
         * isSupportMd5Checkout has no initializer and stays null when omitted.
         */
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

        /**
         * May return null when the JSON lacked the flag, so test it with Boolean.TRUE.equals
         * rather than unboxing.
         */
        public Boolean getIsSupportMd5Checkout() {
            return isSupportMd5Checkout;
        }

        public void setIsSupportMd5Checkout(Boolean supportMd5Checkout) {
            isSupportMd5Checkout = supportMd5Checkout;
        }
    }

    /**
     * Orders roots by their Plan's programName using String.compareTo, which compares UTF-16 code
     * units case-sensitively, e.g. "B" sorts before "a". The argument must be an SDKProgramPlan
     * and both plans need a non-null Plan and programName, or a ClassCastException or
     * NullPointerException is thrown.
     */
    @Override
    public int compareTo(Object another) {
        SDKProgramPlan o = (SDKProgramPlan) another;
        return this.plan.programName.compareTo(o.plan.programName);
    }
}
