package nova.android.databasecomponent.internal.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.databasecomponent.external.contract.condition.ConditionColumn;
import nova.android.databasecomponent.external.contract.condition.Transaction;
import nova.android.databasecomponent.external.contract.tableinfo.SharedPreferenceInfo;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoProviderTest {
    private static final String AUTHORITY = "content://nova.priv.terminal.syssetting.provider.SystemInfoProvider/";

    @Test
    public void otherAppsReadAndWriteTheAccountPackageAndSettingTables() {
        ProgramHost.start(false);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertEquals("secret", roundTrip(resolver, "account", "_username", "installer", "_password", "secret"));
        assertEquals("nova.example.player", roundTrip(resolver, "packageMonitor", "_packageName",
                "nova.example.player", "_packageName", "nova.example.player"));
        assertEquals("42", roundTrip(resolver, "simpleDBTable", "_identifier", "provider.test", "_value", "42"));

        ContentValues values = new ContentValues();
        values.put("_identifier", "x");
        assertNull(resolver.insert(Uri.parse(AUTHORITY + "unknown"), values));
    }

    @Test
    public void aBatchUpdateOrDeleteTouchesOnlyTheRowItsConditionNames() {
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        IDatabaseApi db = NRouter.getInstance().navigation(IDatabaseApi.class);
        assertTrue(db.insertEntity(new SharedPreferenceInfo("batch.a", "1", 4, null)));
        assertTrue(db.insertEntity(new SharedPreferenceInfo("batch.b", "1", 4, null)));

        assertTrue(db.execTransaction(List.of(new Transaction(new SharedPreferenceInfo("batch.a", "2", 4, null),
                Transaction.UPDATE, new ConditionColumn("_identifier", true)))));
        assertFalse(db.execTransaction(List.of(new Transaction(new SharedPreferenceInfo("batch.a", "2", 4, null),
                Transaction.DELETE, new ConditionColumn("_identifier", false)))));

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "simpleDBTable"), null,
                "_identifier LIKE 'batch.%'", null, "_identifier")) {
            assertTrue(cursor.moveToNext());
            assertEquals("2", cursor.getString(cursor.getColumnIndexOrThrow("_value")));
            assertTrue(cursor.moveToNext());
            assertEquals("1", cursor.getString(cursor.getColumnIndexOrThrow("_value")));
        }
    }

    private static String roundTrip(ContentResolver resolver, String path, String key, String id,
            String column, String value) {
        Uri uri = Uri.parse(AUTHORITY + path);
        ContentValues values = new ContentValues();
        values.put(key, id);
        values.put(column, value);
        assertNotNull(resolver.insert(uri, values));
        try (Cursor cursor = resolver.query(uri, null, key + " = ?", new String[]{id}, null)) {
            assertTrue(cursor.moveToFirst());
            String read = cursor.getString(cursor.getColumnIndexOrThrow(column));
            assertEquals(1, resolver.delete(uri, key + " = ?", new String[]{id}));
            return read;
        }
    }
}
