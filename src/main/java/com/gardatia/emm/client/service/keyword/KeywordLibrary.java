/*
 * Holds keyword sets in memory, keyed by audit type id, and reports which keywords occur in a
 * text. The sets are loaded either from a JSON file through loadFromJson, or from a SQLite
 * database whose path comes from a content provider call in reloadFromDb. Each successful load
 * clears the map and stores the result under id 3 only. A Keywords object holds a word set and an
 * exception set. Its match scans the text from left to right, takes the longest case-insensitive
 * word at each position, and drops a hit that lies inside an exception phrase. The singleton is
 * built in the static initializer, and all callers share its one map.
 */
package com.gardatia.emm.client.service.keyword;

import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordLibrary {
    private static final String TAG = "KeywordLibrary";
    private static KeywordLibrary sKeywordLibrary;
    /**
     * Stores the database path only briefly. Once reloadFromDb gets past its early return, the
     * finally block sets this to "db_inited", so later calls that are not forced return at once.
     */
    private static String sDbPath;

    static {
        Covode.recordClassIndex(190237);
        sKeywordLibrary = new KeywordLibrary();
    }

    private KeywordLibrary() {
    }

    public static KeywordLibrary getInstance() {
        return sKeywordLibrary;
    }

    /**
     * Maps an audit type id to its keyword sets. Both loaders write only key 3.
     */
    private Map<Integer, Keywords> wordsMap = new HashMap<>();

    public void clear() {
        wordsMap.clear();
    }

    public boolean isReady(int auditTypeId) {
        // Ready only if an entry exists for the id and its word set is not empty; otherwise match
        // returns null.
        return wordsMap.containsKey(auditTypeId) && !wordsMap.get(auditTypeId).words.isEmpty();
    }

    public boolean loadFromJson(String filePath) {
        // The do/while(false) lets each failed check break out to the single return false at the
        // end.
        do {
            if (TextUtils.isEmpty(filePath)) {
                break;
            }
            File file = new File(filePath);
            if (!file.isFile()) {
                break;
            }
            // Lines are joined with no separator between them. A read error is logged, and
            // whatever text was read before it is still parsed.
            StringBuffer jsonString = new StringBuffer();
            InputStreamReader inputStreamReader = null;
            try {
                inputStreamReader = new InputStreamReader(new FileInputStream(file));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    jsonString.append(line);
                }
            } catch (Exception e) {
                UUSandboxLog.a(TAG, e);
            } finally {
                closeQuietly(inputStreamReader);
            }
            return loadFromJsonString(jsonString.toString());
        } while (false);
        return false;
    }

    private boolean loadFromJsonString(String jsonStr) {
        do {
            if (TextUtils.isEmpty(jsonStr)) {
                break;
            }
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a(TAG, "#####warnKeyword init():[jsonStr:" + jsonStr + "]");
            }
            // Parse json
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                break;
            }
            // optWords may return null for either set; the Keywords constructor then uses an empty
            // set instead.
            Set<String> warnWords = optWords(jsonObject, "warnContent");
            Set<String> warnExceptionWords = optWords(jsonObject, "warnExceptionContent");
            // The map is cleared before the new entry goes in, so after a successful parse id 3 is
            // the only key, even when both sets are empty.
            wordsMap.clear();
            wordsMap.put(3, Keywords.get(warnWords, warnExceptionWords));
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a(TAG, "#####warnKeyword init():[warn:" + KeywordService.join(warnWords, ',') +
                        "][except warn:" + KeywordService.join(warnExceptionWords, ',') + "]");
            }
            return true;
        } while (false);
        return false;
    }

    /**
     * Expects a shape like {"warnContent":{"column":["a","b"]}}. It returns null when the object
     * is missing or the array is missing or empty, and on a JSONException it stops, keeping the
     * words read so far, in order and without duplicates.
     */
    private static Set<String> optWords(JSONObject jsonObject, String key) {
        JSONObject column = jsonObject.optJSONObject(key);
        if (column == null) {
            return null;
        }
        JSONArray field = column.optJSONArray("column");
        Set<String> words = null;
        if (field != null && field.length() > 0) {
            words = new LinkedHashSet<String>();
            for (int i = 0; i < field.length(); ++i) {
                try {
                    words.add(field.getString(i));
                } catch (JSONException e) {
                    break;
                }
            }
        }
        return words;
    }

    public void reloadFromDb(boolean force) {
        // A non-null sDbPath, which after any attempt is the marker string, skips the reload
        // unless force is true.
        if (sDbPath != null && !force) {
            return;
        }
        try {
            Bundle info = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(),
                    String.valueOf(149), null, null);
            if (info == null) {
                return;
            }
            // The database path comes from the "e_f_p" entry of the Bundle returned by the
            // provider call.
            sDbPath = info.getString("e_f_p");
            if (sDbPath != null) {
                loadFromDb(sDbPath);
                UUSandboxLog.b(TAG, "#####KeywordLibrary.reloadFromDb(), sDbPath=" + sDbPath);
            }
        } catch (Throwable e) {
            UUSandboxLog.a(TAG, e);
        } finally {
            // Runs after every outcome, including a null path and an exception, so that one
            // attempt counts as done for later calls that are not forced.
            sDbPath = "db_inited";
        }
    }

    private boolean loadFromDb(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean success = true;
        SQLiteDatabase db = null;
        try {
            do {
                if (TextUtils.isEmpty(path)) {
                    success = false;
                    break;
                }
                final File file = new File(path);
                // An unreadable path fails early, without opening the database.
                if (!file.canRead()) {
                    success = false;
                    break;
                }
                db = SqlUtils.openDatabase(path, null, 21);
                Keywords keywords = Keywords.get(db, "warnContent", "warnExceptionContent");
                // The map is cleared before the emptiness check. A missing or empty table
                // therefore leaves the map empty while the method still returns true.
                wordsMap.clear();
                if (keywords == null || keywords.words.isEmpty()) {
                    break;
                }
                wordsMap.put(3, keywords);
            } while (false);
        } catch (Throwable throwable) {
            UUSandboxLog.a(TAG, throwable);
            success = false;
        } finally {
            IOUtils.closeQuietly(db);
        }
        return success;
    }

    /**
     * Returns null for empty text or a type that is not ready; otherwise it returns the Keywords
     * match list, which may be empty.
     */
    public List<String> match(String text, int auditTypeId) {
        if (!TextUtils.isEmpty(text) && isReady(auditTypeId)) {
            List<String> result = wordsMap.get(auditTypeId).match(text);
            UUSandboxLog.b(TAG,
                    "#####KeywordLibrary.match(), text=" + text + ", auditType=" + auditTypeId
                            + ", words.size()=" + wordsMap.get(auditTypeId).words.size() + ", result=" + result);
            return result;
        }
        return null;
    }

    public static void closeQuietly(Cursor cursor) {
        if (null != cursor) {
            try {
                cursor.close();
            } catch (Throwable e) {
                UUSandboxLog.a(TAG, e);
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable throwable) {
                UUSandboxLog.a(TAG, throwable);
            }
        }
    }

    public static boolean tableIsExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            String sql = "select name from sqlite_master where type='table' and name=?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            // Finds the name in sqlite_master with a bound parameter. Any error is logged and the
            // answer is false.
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            UUSandboxLog.a(TAG, throwable);
        } finally {
            closeQuietly(cursor);
        }
        return false;
    }

    private static final class Keywords {
        private Set<String> exceptWords;
        public Set<String> words;

        static {
            Covode.recordClassIndex(190238);
        }

        /**
         * Copies the given collections into new insertion-ordered sets, so a null argument gives
         * an empty set and later changes to the inputs do not reach this object.
         */
        private Keywords(Collection<String> words, Collection<String> exceptWords) {
            this.words = new LinkedHashSet<>();
            if (words != null) {
                this.words.addAll(words);
            }
            this.exceptWords = new LinkedHashSet<>();
            if (exceptWords != null) {
                this.exceptWords.addAll(exceptWords);
            }
        }

        public static Keywords get(SQLiteDatabase db, String tableName, String exceptTableName) {
            // Returns null when the database is closed or the main table is absent; the exception
            // table is read without that check.
            if (db.isOpen() && KeywordLibrary.tableIsExist(db, tableName)) {
                Set<String> words = selectTable(db, tableName);
                Set<String> exceptWords = selectTable(db, exceptTableName);
                return new Keywords(words, exceptWords);
            } else {
                return null;
            }
        }

        public static Keywords get(Collection<String> words, Collection<String> exceptWords) {
            return new Keywords(words, exceptWords);
        }

        /**
         * Checks whether the hit is part of an exception phrase by cutting a window around it. For
         * example, text "not bad at all", word "bad" at index 4, exception "not bad": suffix is 4,
         * begin = 4-(7-3) = 0, end = 4+7 = 11, and "not bad at " contains "not bad", so the hit is
         * dropped. These comparisons are case-sensitive.
         */
        private boolean isExceptWord(String text, int index, String word) {
            for (String ex : exceptWords) {
                int suffix = ex.indexOf(word);
                if (suffix >= 0 && index >= suffix) {
                    int begin = index - (ex.length() - word.length());
                    // Both window ends are clamped to the bounds of the text so that substring
                    // never throws.
                    if (begin < 0) {
                        begin = 0;
                    }
                    int end = index + ex.length();
                    if (end > text.length()) {
                        end = text.length();
                    }
                    String s = text.substring(begin, end);
                    if (s.contains(ex)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private static Set<String> selectTable(SQLiteDatabase db, String tableName) {
            Cursor cursor = null;
            // Reads column 0 of every row of the named table, skipping empty values.
            String sql = "select * from " + tableName;
            Set<String> result = new LinkedHashSet<>();
            try {
                cursor = db.rawQuery(sql, null);
                // An empty table gives null rather than an empty set. After an exception, the set
                // filled so far is returned.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String word = cursor.getString(0);
                        if (!TextUtils.isEmpty(word)) {
                            result.add(word);
                        }
                    }
                    return result;
                }
                return null;
            } catch (Throwable e) {
                UUSandboxLog.a(TAG, e);
            } finally {
                closeQuietly(cursor);
            }
            return result;
        }

        /**
         * Scans the text position by position. For example, words {"ab","abc"} and text "xABCd":
         * no word starts at 0; at 1 both "ab" and "abc" match and the longer "abc" wins, so it is
         * added and offset jumps to 4; "d" matches nothing, so the result is ["abc"]. Results use
         * the stored spelling of the word, and the same word can appear more than once.
         */
        public List<String> match(String text) {
            List<String> result = null;
            if (!TextUtils.isEmpty(text) && words != null && !words.isEmpty()) {
                result = new ArrayList<>();
                int offset = 0;
                while (offset < text.length()) {
                    String t = text.substring(offset);
                    String word = null;
                    int size = 0;
                    for (String w : words) {
                        if (t.toLowerCase().startsWith(w.toLowerCase()) && w.length() > size) {
                            word = w;
                            size = w.length();
                        }
                    }
                    if (size > 0) {
                        // A hit that is an exception only moves the scan on by one position, so
                        // shorter words inside it can still match further along.
                        if (!isExceptWord(text, offset, word)) {
                            result.add(word);
                            offset += size - 1;
                        }
                    }
                    ++offset;
                }
                return result;
            }
            // This is null when the text is empty or there are no words.
            return result;
        }
    }
}
