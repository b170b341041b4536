/*
 * Manages administrator accounts held by a content provider at SystemInfoContract.URI_ACCOUNT, one
 * row per account with username, password, tags and type. addAccount, deleteAccount and
 * modifyPassword map directly to insert, delete and update, the last two filtered on username and
 * password. certifyAccount first reads every row through queryAccount and seeds any missing
 * default accounts. It then maps the caller's type through a fixed table and checks for a row
 * matching all three values. The Context is used only to reach the ContentResolver.
 */
package nova.platform.terminal.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountManager {

    private final Context mContext;

    public AccountManager(Context context){
        mContext = context;
        initMapping();
    }

    /**
     * Maps a caller's login type to the stored account type: 0, 1 and 3 all map to 0, and 2 maps
     * to itself. Filled once by the constructor.
     */
    private Map<Integer,Integer> mapping;
    private void initMapping(){
        if ( mapping == null ){
            mapping = new HashMap<Integer,Integer>();
        }
        mapping.put(1, 0);
        mapping.put(0, 0);
        mapping.put(3, 0);
        mapping.put(2, 2);
    }

    /**
     * Plain row holder. In certifyAccount, type 0 marks the default login account and type 2 the
     * test-tool account.
     */
    public static class Account {
        public String username;
        public String password;
        public String tag;
        public int type;

        public Account(String username, String password, String tag, int type) {
            this.username = username;
            this.password = password;
            this.tag = tag;
            this.type = type;
        }
    }

    /**
     * 增加管理员账号
     *
     * @para account Account 需要添加的账号信息
     *
     * @return int -1 添加失败  0 添加成功
     */
    public int addAccount(Account account) {
        int ret = -1;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues     values = new ContentValues();
        values.put("_username", account.username);
        values.put("_password", account.password);
        values.put("_tags", account.tag);
        values.put("_type", account.type);

        // A non-null Uri from insert is the only success signal, giving 0; otherwise the result
        // stays -1.
        Uri uri = resolver.insert(SystemInfoContract.URI_ACCOUNT, values);
        if ( uri != null ) {
            ret = 0;
        }
        return ret;
    }

    /**
     * 删除管理员
     *
     * @param username String 用户名
     * @param password String 密码
     *
     * @return 删除成功的账号个数
     */
    public int deleteAccount(String username, String password) {
        ContentResolver resolver = mContext.getContentResolver();
        String    whereClause    = "_username=? and _password=?";
        String[]  whereArgs      = new String[] {username,password};
        // Both username and password must match, so a wrong password deletes nothing and returns
        // 0.
        return resolver.delete(SystemInfoContract.URI_ACCOUNT, whereClause, whereArgs);
    }

    /**
     * 对账号密码进行验证
     *
     * @param username String 用户名
     * @param password String 密码
     *
     * @return boolean 只有匹配用户名 密码 和 type 才认为通过验证
     */
    public boolean certifyAccount(String username, String password, int type) {
        // Seeding runs on every call, before the credential check, so an empty table still admits
        // the default user on the first login.
        List<Account> accountList = queryAccount();

        //补充缺失的默认用户
        if ( accountList == null || accountList.size() == 0 ) {
            SystemInfo systemInfo = SystemInfo.getInstance();
            String defultusername = systemInfo.getDefaultLoginUserName();
            if ( TextUtils.isEmpty(defultusername) ) {
                defultusername = "admin";
            }
            String defultpswd = systemInfo.getDefaultLoginPassword();
            if ( TextUtils.isEmpty(defultpswd) ) {
                defultpswd = "123456";
            }
            addAccount(new Account(defultusername, defultpswd, "", 0));
            addAccount(new Account("testtool", "123456", "", 2));
        } else if ( accountList.size() == 1 && accountList.get(0).type == 0 ) {
            addAccount(new Account("testtool", "123456", "", 2));
        } else if ( accountList.size() == 1 && accountList.get(0).type == 2 ) {
            SystemInfo systemInfo = SystemInfo.getInstance();
            String defultusername = systemInfo.getDefaultLoginUserName();
            if ( TextUtils.isEmpty(defultusername) ) {
                defultusername = "admin";
            }
            String defultpswd = systemInfo.getDefaultLoginPassword();
            if ( TextUtils.isEmpty(defultpswd) ) {
                defultpswd = "123456";
            }
            addAccount(new Account(defultusername, defultpswd, "", 0));
        }

        //用户类型转换
        int targetType = -1;
        if ( mapping != null && mapping.size() != 0 ) {
            // Translates the requested type; for example, type 3 becomes 0, so the query below
            // checks "_type=0". Only keys 0 to 3 have entries.
            targetType = mapping.get(type);
        }

        ContentResolver resolver      = mContext.getContentResolver();
        String[]        projection    = {"_username"};
        String          whereUsername = "_username=?";
        String          wherePassowrd = "_password=?";
        String          whereType     = "_type=?";

        String   selection                   = whereUsername+" and "+wherePassowrd+" and "+whereType;
        String[] selectionArgs               = new String[] {username, password, Integer.toString(targetType)};
        Cursor cursor = resolver.query(SystemInfoContract.URI_ACCOUNT, projection, selection, selectionArgs, null);
        boolean pass = false;

        // Any matching row is enough to pass. The projection holds only the username column
        // because only the row count is used.
        if ( cursor != null && cursor.getCount() > 0 ) {
            pass = true;
            cursor.close();
        }
        return pass;
    }

    /**
     * 查询用户表中所有的用户，不要用于用户登陆验证
     *
     * @return List<Account>
     */
    public List<Account> queryAccount() {
        // Stays null, not an empty list, when there is no cursor or no rows; certifyAccount tests
        // for both cases.
        List<Account> accountList = null;
        ContentResolver resolver  = mContext.getContentResolver();
        String[]        projection = {
                "_username",
                "_password",
                "_tags",
                "_type" };
        String    selection   = null;
        String[]  selectionArgs = null;
        Cursor    cursor                = resolver.query(SystemInfoContract.URI_ACCOUNT, projection, selection, selectionArgs, null);

        if ( cursor != null && cursor.getCount() > 0 ) {
            accountList = new ArrayList<Account>();
            while ( cursor.moveToNext() ) {
                // Columns are read by position, in the order given in projection: username,
                // password, tags, type.
                String tag = cursor.getString(2);
                Account account = new Account(
                        cursor.getString(0),
                        cursor.getString(1),
                        tag,
                        cursor.getInt(3));
                accountList.add(account);
            }
        }

        if ( cursor != null ) {
            cursor.close();
        }

        return accountList;
    }

    /**
     * 修改用户名密码
     *
     * @param username String 用户名
     * @param oldPassword String 原密码
     * @param newPassword String 新密码
     *
     * @return int 更新的账号个数
     */
    public int modifyPassword(String username, String oldPassword, String newPassword) {
        ContentResolver resolver  = mContext.getContentResolver();
        ContentValues   values    = new ContentValues();
        values.put("_password", newPassword);  //写入新密码
        String         whereClause  = "_username=? and _password=?";
        //使用原密码来验证
        String[]        whereArgs = new String[] {username, oldPassword};
        // The old password in the where clause serves as the check. A mismatch updates no rows and
        // returns 0; every row matching both values gets the new password.
        int result  = resolver.update(SystemInfoContract.URI_ACCOUNT, values, whereClause, whereArgs);
        return result;
    }

}
