package android.app.se.sqlitecipher;

/**
 * SQLCipher's Cursor, relocated into the app. It is Android's own Cursor under this name, so a
 * query result can be handed back from a ContentProvider or read through android.database.Cursor.
 */
public interface Cursor extends android.database.Cursor {
}
