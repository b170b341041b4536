package nova.android.databasecomponent.internal.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoProviderTest {
    private static final String AUTHORITY = "content://nova.priv.terminal.syssetting.provider.SystemInfoProvider/";

    @Test
    public void otherAppsReadAndWriteTheAccountPackageAndSettingTables() {
        // Starting the program registers the provider with Robolectric's content resolver.
        ProgramHost.start(false);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // Each table is keyed by its own column: _username, _packageName or _identifier.
        assertEquals("secret", roundTrip(resolver, "account", "_username", "installer", "_password", "secret"));
        // In packageMonitor the key column and the column read back are the same.
        assertEquals("nova.example.player", roundTrip(resolver, "packageMonitor", "_packageName",
                "nova.example.player", "_packageName", "nova.example.player"));
        assertEquals("42", roundTrip(resolver, "simpleDBTable", "_identifier", "provider.test", "_value", "42"));

        ContentValues values = new ContentValues();
        values.put("_identifier", "x");
        // An unknown table path makes insert return null rather than throw.
        assertNull(resolver.insert(Uri.parse(AUTHORITY + "unknown"), values));
    }

    private static String roundTrip(ContentResolver resolver, String path, String key, String id,
            String column, String value) {
        Uri uri = Uri.parse(AUTHORITY + path);
        ContentValues values = new ContentValues();
        values.put(key, id);
        values.put(column, value);
        assertNotNull(resolver.insert(uri, values));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = resolver.query(uri, null, key + " = ?", new String[]{id}, null)) {
            assertTrue(cursor.moveToFirst());
            String read = cursor.getString(cursor.getColumnIndexOrThrow(column));
            // Exactly one row is deleted, so the key matched only the inserted row and the table
            // is left as it was.
            assertEquals(1, resolver.delete(uri, key + " = ?", new String[]{id}));
            return read;
        }
    }
}
