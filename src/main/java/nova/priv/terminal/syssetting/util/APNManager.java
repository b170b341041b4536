/*
 * Reads and writes the telephony carriers (APN) table through a ContentResolver, and keeps a JSON
 * record of user-defined APNs in an injected shared preference. The query methods for the full
 * table, the preferred APN and the current list all pass their cursors to getAPNInfoFromCursor,
 * which maps each row to an APNInfo and closes the cursor. updateAPN uses the stored record to
 * delete the rows it inserted on an earlier call, inserts the new user-defined entries with
 * current set to 1, and then overwrites the record. mDb is filled by NRouter injection in the
 * constructor, and the preference methods depend on it.
 */
package nova.priv.terminal.syssetting.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.bean.mobile.APNInfo;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;

/**
 * APN manager
 */
public class APNManager {

	/**
	 * This is the preference key, but the save and get methods use the same literal directly, so
	 * changing this constant alone does not move the stored data.
	 */
	public static final String USER_DEFINED_APN = "userDefinedAPN";

	/**
	 * Public so the autowired injector can assign it; it stays null unless injection sets it.
	 */
	public ISharedPreference mDb;

	private IBaseLogger mLogger = LoggerManager.getRunningLogger(APNManager.class.getSimpleName());
	private static final Uri APN_URI = Uri.parse("content://telephony/carriers");
	private static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static final Uri CURRENT_APN_LIST_URI = Uri.parse("content://telephony/carriers/current");
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile APNManager singleton = null;

	private APNManager(){
		// Asks NRouter to fill injectable fields such as mDb while the singleton is being built,
		// before getInstance hands it out.
		NRouter.getInstance().inject(this);
	}

	public static APNManager getInstance()
	{
		if (singleton == null) {  
			synchronized (APNManager.class) {  
				if (singleton == null) {  
					singleton = new APNManager();  
				}  
			}  
		}  
		return singleton;  
	}

	public List<APNInfo> getAPNList(Context context) {//this will return all APN information
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// A failed query is logged and leaves cursor null, which makes the result null rather
			// than an empty list.
			cursor = resolver.query(APN_URI, null, null, null, null);
		} catch (Exception e) {
			mLogger.error("getAPNList: ", e);
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.getColumnNames();
		}
		return getAPNInfoFromCursor(cursor);
	}

	public APNInfo getCurrentAPN(Context context) {//all APN list and current'value is 1, this will return current APN information
		ContentResolver resolver = context.getContentResolver();		
		Cursor cursor = null;
		try {
			cursor = resolver.query(CURRENT_APN_URI, null,null,null,null);
		} catch (Exception e) {
			mLogger.error("getCurrentAPN: ", e);
		}
		// A failed query or no preferred row yields null; otherwise only the first row is
		// returned.
		List<APNInfo> tempList = getAPNInfoFromCursor(cursor);
		if(tempList != null && tempList.size()!=0){
			return tempList.get(0);
		}
		else return null;
	}

	public List<APNInfo> getCurrentAPNList(Context context) {//all APN list and current'value is 1, this will return all APN list info
		ContentResolver resolver = context.getContentResolver();		
		Cursor cursor = null;
		try {
			cursor = resolver.query(CURRENT_APN_LIST_URI, null,null,null,null);
	    } catch (Exception e) {
			mLogger.error("getCurrentAPNList: ", e);
		}
		return getAPNInfoFromCursor(cursor);
	}

	/**
	 * Looks up a row whose apn equals apnName and whose current is 1, then writes that row's _id
	 * as apn_id to the preferapn URI. Returns false when no row matches or the update throws
	 * SQLException.
	 */
	public boolean setCurrentAPN(Context context,String apnName) {
		ContentResolver resolver = context.getContentResolver();		
		ContentValues values = new ContentValues();
		Cursor cursor = resolver.query(APN_URI, null, "apn = ? and current = 1",
				new String[]{String.valueOf(apnName)}, null);
		if (cursor == null) {
			return false;
		}
		if (cursor.getCount() == 0) {
			return false;
		}
		try {
			// moveToFirst is needed because a fresh cursor sits before its first row.
			cursor.moveToFirst();
			values.put("apn_id",cursor.getString(cursor.getColumnIndex("_id")));
			resolver.update(CURRENT_APN_URI, values, null, null);
		}
		catch (SQLException e) {
			mLogger.error("SetCurrentAPN: ", e);
			return false;
		}
		finally{
			cursor.close();
		}
		return true;
	}
	
	/**
	 * Returns null for a null cursor and an empty list for a cursor with no rows. The cursor is
	 * closed here after the loop, so callers must not reuse it.
	 */
	private List<APNInfo> getAPNInfoFromCursor(Cursor cursor){
		if(cursor == null ){
			return null;
		}
		List<APNInfo> tempList = new ArrayList<APNInfo>();
		while (cursor != null && cursor.moveToNext()) {
			APNInfo tempApn = new APNInfo();
			tempApn.setId(cursor.getString(cursor.getColumnIndex("_id")));
			tempApn.setApn(cursor.getString(cursor.getColumnIndex("apn")));
			tempApn.setName(cursor.getString(cursor.getColumnIndex("name")));
			tempApn.setType(cursor.getString(cursor.getColumnIndex("type")));
			tempApn.setMcc(cursor.getString(cursor.getColumnIndex("mcc")));
			tempApn.setMnc(cursor.getString(cursor.getColumnIndex("mnc")));
			tempApn.setProxy(cursor.getString(cursor.getColumnIndex("proxy")));
			tempApn.setPort(cursor.getString(cursor.getColumnIndex("port")));
			tempApn.setMmsproxy(cursor.getString(cursor.getColumnIndex("mmsproxy")));
			tempApn.setMmsport(cursor.getString(cursor.getColumnIndex("mmsport")));
			tempApn.setUser(cursor.getString(cursor.getColumnIndex("user")));
			tempApn.setServer(cursor.getString(cursor.getColumnIndex("server")));
			tempApn.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			tempApn.setMmsc(cursor.getString(cursor.getColumnIndex("mmsc")));
			tempApn.setAuthtype(cursor.getString(cursor.getColumnIndex("authtype")));
			tempApn.setCurrent(cursor.getString(cursor.getColumnIndex("current")));
			tempApn.setProtocol(cursor.getString(cursor.getColumnIndex("protocol")));
			tempApn.setRoaming_protocol(cursor.getString(cursor.getColumnIndex("roaming_protocol")));
			tempList.add(tempApn);
			}
		if(cursor != null){
			cursor.close();
		}
		return tempList;
	}

	/**
	 * update APN prompt:only delete those APNs which value'current is 1
	 * 
	 * @param context
	 * @param apnList
	 *            new APN list
	 * @return true on success, false on a database error
	 */
	public boolean updateAPN(Context context, List<APNInfo> apnList) {
		// Deletion is driven by the stored record rather than by apnList, so only rows with those
		// saved apn names that still have current = 1 are removed.
		try
		{
			ContentResolver resolver = context.getContentResolver();
			//delete old APN what user defined before
			APNInfoBean apnListBefore = getUserDefineAPN();
			//delete apn from database
			if(apnListBefore != null && apnListBefore.getAPNs() != null) {
				//get all apns
				String apnName[] = new String[apnListBefore.getAPNs().size()];
				for (int j = 0; j < apnListBefore.getAPNs().size(); j++) {
					apnName[j] = String.valueOf(apnListBefore.getAPNs().get(j).getApn());
				}

				//set condition, one placeholder per APN name
				String where = "apn in(";
				for (int count = 0; count < apnName.length; count++) {
					if (count == 0) {
						where += "?";
					} else {
						where += ",?";
					}
				}
				where = where + ") and current = 1";
				mLogger.info("where", where);
				int delete = resolver.delete(APN_URI, where, apnName);
				mLogger.info("delete all", String.valueOf(delete));
			}

			//insert new apn to database and save they in sp
			APNInfoBean apnListNew = new APNInfoBean();
			apnListNew.setAPNs(new ArrayList<APNInfo>());
			for(APNInfo apn : apnList){
				// Entries not marked user-defined are skipped entirely: they are not inserted and
				// not added to the saved record.
				if(!apn.getIsUserDefined()) {
					continue;
				}

				apnListNew.getAPNs().add(apn);

				resolver.insert(APN_URI, GetAPNInfoContent(apn));
		    }
			 // The record is saved only after every insert. If an SQLException occurs earlier, the
			 // method returns false and the previous record stays stored.
			 saveUserDefineAPN(apnListNew);
		}
		catch (SQLException e) {
			mLogger.error("updaeAPN: ", e);
			return false;
		}
		return true;
	}

	/**
	 * Builds the row to insert. current is forced to "1" so a later updateAPN delete clause
	 * matches the row. numeric joins mcc and mnc, so "310" and "260" give "310260".
	 */
	private ContentValues GetAPNInfoContent(APNInfo apn)
	{
		ContentValues cv = new ContentValues();
		cv.put("name",apn.getName());//APN name 
		cv.put("apn", apn.getApn());//APN 
		cv.put("type", apn.getType());//APN type 
		cv.put("mcc", apn.getMcc());//MCC 
		cv.put("mnc", apn.getMnc());//MNC 
		cv.put("proxy", apn.getProxy());//APN proxy ip
		cv.put("port", apn.getPort());//proxy port
		cv.put("mmsproxy", apn.getMmsproxy());//MMS proxy ip
		cv.put("mmsport", apn.getMmsport());//MMS proxy port 
		cv.put("user",apn.getUser());//APN username
		cv.put("server", apn.getServer());//Server
		cv.put("password", apn.getPassword());//APN password
		cv.put("mmsc", apn.getMmsc());//MMSC 
		cv.put("authtype", apn.getAuthtype());//APN authtype
		cv.put("protocol", apn.getProtocol());//APN protocol
		cv.put("roaming_protocol", apn.getRoaming_protocol());//APN protocol when roaming
		cv.put("current", "1");//mark the APN as current
		cv.put("numeric", apn.getMcc() + apn.getMnc());//MCC followed by MNC
		return cv;
	}

	public void saveUserDefineAPN(APNInfoBean aPNListBefore) {
		mDb.saveJsonBean("userDefinedAPN", aPNListBefore);
	}

	public APNInfoBean getUserDefineAPN() {
		return mDb.getJsonBean("userDefinedAPN", APNInfoBean.class);
	}

}
