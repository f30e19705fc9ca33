package shared.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;
import android.util.Pair;

import com.gardatia.emm.uunetprotocol.base.ClientCfg;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The URL-category lookup, the plain export of a URL database, and the stored client config.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private SQLiteDatabase urlDb(File file) {
        SQLiteDatabase db = SqlUtils.openOrCreateDatabase(file, null);
        db.execSQL("create table content (c integer, j integer, ct integer)");
        db.execSQL("insert into content values (7, 8, 3)");
        return db;
    }

    @Test
    public void categoryListMatchesOnlyTheSelectedCategories() throws Exception {
        SQLiteDatabase db = urlDb(dir.newFile("url_categ.db"));
        String head = "select count(*) from content where c = ? and j = ? and ct IN (";
        SQLiteStatement hit = db.compileStatement(SqlUtils.appendPlaceholders(
                new StringBuilder(head), Arrays.asList("1", "3")).append(')').toString());
        SQLiteStatement miss = db.compileStatement(SqlUtils.appendPlaceholders(
                new StringBuilder(head), Arrays.asList("1", "3') or ('1'='1")).append(')').toString());
        for (SQLiteStatement statement : new SQLiteStatement[]{hit, miss}) {
            statement.bindLong(1, 7);
            statement.bindLong(2, 8);
        }
        assertEquals(1, hit.simpleQueryForLong());
        assertEquals(0, miss.simpleQueryForLong());
        db.close();
    }

    @Test
    public void decryptWritesAReadableCopy() throws Exception {
        File file = new File(dir.getRoot(), "url.db");
        SQLiteEncryptOpenHelper helper = new SQLiteEncryptOpenHelper(
                RuntimeEnvironment.getApplication(), file.getPath(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table content (c integer, j integer, ct integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        helper.getWritableDatabase().execSQL("insert into content values (7, 8, 3)");
        helper.close();

        Pair<Integer, String> result = SqlUtils.decrypt(file.getAbsolutePath(), "key");
        assertEquals(0, (int) result.first);
        SQLiteDatabase plain = SqlUtils.openDatabase(result.second, null, 1);
        Cursor cursor = plain.rawQuery("select ct from content where c = ?", new String[]{"7"});
        cursor.moveToFirst();
        assertEquals(3, cursor.getInt(0));
        cursor.close();
        plain.close();

        assertEquals(-1, (int) SqlUtils.decrypt(new File(dir.getRoot(), "none.db").getPath(), "key").first);
    }

    @Test
    public void clientConfigSurvivesItsBytes() {
        String[] env = {"company", null, "1"};
        ClientCfg stored = ClientCfg.getEntry(ClientCfg.setEntry(ClientCfg.setEntry(env)));
        assertArrayEquals(env, stored.getDataAll());
        assertFalse(ClientCfg.getEntry(new byte[]{1}).isValid());
        assertNull(ClientCfg.getEntry(null));
    }
}
