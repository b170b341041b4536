/*
 * Reads and changes mobile APN entries through the telephony carriers content provider. Queries
 * for the preferred APN and for the current list share one cursor-to-APNInfo mapper, which closes
 * the cursor. Selecting an APN writes the chosen row id to the preferred-APN URI. User-defined
 * APNs are tracked as JSON in a RemoteDBSharePreference, so each updateAPN call can delete the
 * ones it inserted last time before inserting the new set.
 */
package nova.priv.terminal.syssetting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.provider.RemoteDBSharePreference;

import nova.android.netmangerservice.external.bean.mobile.APNInfo;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import novj.publ.logger.ErrorLogger;
import nova.android.toolscomponent.JsonUtil;

public class APNManager {
    /**
     * Table of all carrier rows, used here for lookups, deletes and inserts.
     */
    private static final Uri APN_URI = Uri.parse("content://telephony/carriers");
    /**
     * Preferred-APN view: a query returns the selected row, and an update with apn_id changes the
     * selection.
     */
    private static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private static final Uri CURRENT_APN_LIST_URI = Uri.parse("content://telephony/carriers/current");

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile APNManager singleton = null;

    private APNManager() {

    }

    public static APNManager getInstance() {
        if (singleton == null) {
            synchronized (APNManager.class) {
                if (singleton == null)
                    singleton = new APNManager();
            }
        }

        return singleton;
    }

    /**
     * Returns the first row of the preferred-APN query, or null when the query threw, gave no
     * cursor or matched no rows.
     */
    public APNInfo getCurrentAPN(Context context) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cr = null;
        try {
            cr = context.getContentResolver().query(CURRENT_APN_URI, null, null, null, null);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }

        List<APNInfo> list = getAPNInfoFromCursor(cr);

        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * Uses the same mapping as getCurrentAPN but keeps every row. Returns null when the query
     * failed or gave no cursor, and an empty list when nothing matched.
     */
    public List<APNInfo> getCurrentAPNList(Context context) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cr = null;
        try {
            cr = context.getContentResolver().query(CURRENT_APN_LIST_URI, null, null, null, null);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }

        return getAPNInfoFromCursor(cr);
    }

    /**
     * Finds a row whose apn equals the given value and whose current column is 1, and makes its
     * _id the preferred APN. Returns false when nothing matches, and true once the update returns
     * without SQLException. If several rows match, the first in cursor order wins.
     */
    public boolean SetCurrentAPN(Context context, String apn){
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        boolean result = false;
        Cursor cursor = resolver.query(APN_URI, null, "apn = ? and current = 1", new String[]{apn}, null);
        if(cursor==null || cursor.getCount()==0){
            return false;
        }

        try {
            cursor.moveToFirst();

            String id = cursor.getString(cursor.getColumnIndex("_id"));
            values.put("apn_id", id);
            resolver.update(CURRENT_APN_URI, values, null, null);
            result = true;
        }
        catch (SQLException e) {
            ErrorLogger.e(e);
        }
        finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Maps every remaining row to an APNInfo, copying each column as a string. It closes the
     * cursor itself, so callers must not reuse it.
     */
    private List<APNInfo> getAPNInfoFromCursor(Cursor cr) {
        if (cr == null)
            return null;

        List<APNInfo> list = new ArrayList<APNInfo>();

        while (cr != null && cr.moveToNext()) {
            APNInfo info = new APNInfo();

            info.setId(cr.getString(cr.getColumnIndex("_id")));
            info.setApn(cr.getString(cr.getColumnIndex("apn")));
            info.setName(cr.getString(cr.getColumnIndex("name")));
            info.setType(cr.getString(cr.getColumnIndex("type")));
            info.setMcc(cr.getString(cr.getColumnIndex("mcc")));
            info.setMnc(cr.getString(cr.getColumnIndex("mnc")));
            info.setProxy(cr.getString(cr.getColumnIndex("proxy")));
            info.setPort(cr.getString(cr.getColumnIndex("port")));
            info.setMmsproxy(cr.getString(cr.getColumnIndex("mmsproxy")));
            info.setMmsport(cr.getString(cr.getColumnIndex("mmsport")));
            info.setUser(cr.getString(cr.getColumnIndex("user")));
            info.setServer(cr.getString(cr.getColumnIndex("server")));
            info.setPassword(cr.getString(cr.getColumnIndex("password")));
            info.setMmsc(cr.getString(cr.getColumnIndex("mmsc")));
            info.setAuthtype(cr.getString(cr.getColumnIndex("authtype")));
            info.setCurrent(cr.getString(cr.getColumnIndex("current")));
            info.setProtocol(cr.getString(cr.getColumnIndex("protocol")));
            info.setRoaming_protocol(cr.getString(cr.getColumnIndex("roaming_protocol")));

            list.add(info);
        }

        if (cr != null)
            cr.close();

        return list;
    }

    /**
     * Replaces the user-defined APN set. Rows saved by the previous call are deleted, then each
     * entry of givenList flagged as user-defined is inserted and recorded for the next call;
     * unflagged entries are skipped. Returns false only on SQLException.
     */
    public boolean updateAPN(Context context, List<APNInfo> givenList){
        boolean result;
        try {

            ContentResolver resolver = context.getContentResolver();
            RemoteDBSharePreference preference = new RemoteDBSharePreference(context);
            String uDefstr = preference.getString("userDefinedAPN","");
            // An empty string (nothing saved yet) or "{}" means there is no earlier set to remove.
            if(!uDefstr.isEmpty() && !uDefstr.equals("{}")) {
                APNInfoBean tempBean = JsonUtil.fromJson(uDefstr, APNInfoBean.class);
                if (tempBean.getAPNs() != null) {
                    String apn[] = new String[tempBean.getAPNs().size()];
                    for (int i = 0; i < tempBean.getAPNs().size(); i++) {
                        apn[i] = tempBean.getAPNs().get(i).getApn();
                    }
                    // remove the previously stored user-defined APNs
                    String where = "apn in(";
                    // Builds one placeholder per stored APN, bound to the apn array; three stored
                    // names give "apn in(?,?,?) and current = 1".
                    for (int i = 0; i < apn.length; i++) {
                        if (i == 0) {
                            where += "?";
                        } else {
                            where += ",?";
                        }
                    }
                    where += ") and current = 1";
                    Log.d("where", where);
                    // The current = 1 clause matches the value GetAPNInfoContent writes on insert,
                    // so the delete targets rows shaped like those this class added.
                    Log.d("delete all", String.valueOf(resolver.delete(APN_URI, where, apn)));
                }
            }
            // A fresh record holding only the APNs inserted now. It overwrites the saved JSON, so
            // the next call deletes exactly these.
            APNInfoBean tempBean = new APNInfoBean();
            tempBean.setAPNs(new ArrayList<APNInfo>());
            for (APNInfo apn : givenList) {
                if(apn.getIsUserDefined()) {
                    tempBean.getAPNs().add(apn);
                    resolver.insert(APN_URI, GetAPNInfoContent(apn));
                }
            }
            preference.saveString("userDefinedAPN", JsonUtil.toJsonString(tempBean));
            result = true;
        }catch(SQLException e){
            result = false;
            ErrorLogger.e(e);
        }
        return result;
    }

    /**
     * Builds the insert row from an APNInfo. No _id is put, so the provider assigns one.
     */
    private ContentValues GetAPNInfoContent(APNInfo info){
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("apn", info.getApn());
        values.put("type", info.getType());
        values.put("mcc", info.getMcc());
        values.put("mnc", info.getMnc());
        values.put("proxy", info.getProxy());
        values.put("port", info.getPort());
        values.put("mmsproxy", info.getMmsproxy());
        values.put("mmsport", info.getMmsport());
        values.put("user", info.getUser());
        values.put("server", info.getServer());
        values.put("password", info.getPassword());
        values.put("mmsc", info.getMmsc());
        values.put("authtype", info.getAuthtype());
        values.put("protocol", info.getProtocol());
        values.put("roaming_protocol", info.getRoaming_protocol());
        values.put("current", "1");
        // MCC and MNC are joined as strings; mcc "460" and mnc "01" give "46001".
        values.put("numeric", info.getMcc()+info.getMnc());
        return values;
    }


}
