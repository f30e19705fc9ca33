/*
 * Persists a string map in a file as a sequence of records. Each record is a 4-byte little-endian
 * length followed by the "key=value" bytes run through AesCipher keyed by a caller-supplied seed.
 * ConfigSession holds the decoded pairs in memory and does the framing and crypt work. readInto
 * loads a file and copies out only the keys the caller already lists. writeMap loads any existing
 * file, merges the new pairs over it and rewrites the whole file. Both clear the session when done
 * and report failures as false after logging.
 */
package com.ixvitro.engine.app.sdk.common;

import com.bytedance.covode.number.Covode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigFile {
    private final static String TAG;

    static {
        Covode.recordClassIndex(194322);
        TAG = AesCipher.class.getSimpleName();
    }

    /**
     * In-memory view of one config file: key is the cipher seed, and tmp4 and tmp8k are header and
     * body buffers reused for every record.
     */
    private static class ConfigSession {
        private final byte[] key;
        private final byte[] tmp4;
        private final byte[] tmp8k;
        private final Map<String, String> row;

        static {
            Covode.recordClassIndex(194323);
        }

        public ConfigSession(byte[] key) {
            this.key = key;
            this.tmp4 = new byte[4];
            this.tmp8k = new byte[8 * 1024];

            this.row = new HashMap<>();
        }

        public String getValue(String key) {
            return this.row.get(key);
        }

        public void reset() {
            row.clear();
            close();
        }

        public void close() {
        }

        public void bindPath(String path) {

        }

        /**
         * A null value deletes the key, so writeMap callers can remove entries by passing null.
         */
        public void put(String key, String value) {
            if (null == value) {
                row.remove(key);
            } else {
                row.put(key, value);
            }
        }

        public void putAll(Map<String, String> keyVals) {
            Set<Map.Entry<String, String>> set = keyVals.entrySet();
            for (Map.Entry<String, String> entry : set) {
                put(entry.getKey(), entry.getValue());
            }
        }

        /**
         * Replaces the current pairs with the file's records and returns false on the first bad
         * record. A record is bad if its length is outside 0 to 8192, its body reads short, the
         * crypt fails, or its text has no '=' at index 1 or later (an empty key counts). Pairs
         * read before a bad record stay loaded. The loop ends with true once a 4-byte header
         * cannot be read in one call, including at end of stream.
         */
        public boolean load(InputStream is) throws Throwable {
            this.row.clear();

            AesCipher sc = new AesCipher(key, false);
            while (4 == is.read(tmp4)) {
                int size = AesCipher.readInt(tmp4, 0);
                if (0 > size || 8 * 1024 < size) {
                    return false;
                }
                if (size != is.read(tmp8k, 0, size)) {
                    return false;
                }
                if (!sc.cryptRange(tmp8k, 0, size)) {
                    return false;
                }
                // Bytes become text in the platform default charset, matching getBytes in save;
                // splitting at the first '=' lets values contain '='.
                String all = new String(tmp8k, 0, size);
                int pos = all.indexOf('=');
                if (pos <= 0) {
                    return false;
                }
                String key = all.substring(0, pos);
                String val = all.substring(pos + 1);
                this.row.put(key, val);
            }
            return true;
        }

        /**
         * Writes one record per pair in HashMap order, with one encrypting cipher shared by all
         * records. A line over 8192 bytes returns false midway, and the records already written
         * stay in the stream. The header holds the plain length, which cryptBytes keeps because it
         * works in place.
         */
        public boolean save(OutputStream os) throws Throwable {
            AesCipher sc = new AesCipher(key, true);
            for (String key : this.row.keySet()) {
                String val = row.get(key);
                String line = key + "=" + val;
                byte[] bs = line.getBytes();
                if (8 * 1024 < bs.length) {
                    return false;
                }
                AesCipher.writeInt(tmp4, 0, bs.length);
                if (!sc.cryptBytes(bs)) {
                    return false;
                }
                os.write(tmp4);
                os.write(bs);
            }
            os.flush();
            return true;
        }
    }

    /**
     * Loads the file if it exists; otherwise it creates the file and its parent directories so the
     * later save has a target. Returns null after logging if any step throws. Records that load
     * before a bad one stay in the session.
     */
    private static ConfigSession openSession(File file, byte[] seed) {
        FileInputStream in = null;
        try {
            String path = file.getAbsolutePath();
            ConfigSession session = new ConfigSession(seed);

            if (file.exists()) {
                in = new FileInputStream(file);
                session.bindPath(path);
                session.load(in);
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();

                session.bindPath(path);
            }
            return session;
        } catch (Throwable e) {
            ZLog2.logException(TAG, e);
        } finally {
            IoUtils.close(in);
        }
        return null;
    }

    /**
     * FileOutputStream truncates the file, so the saved session replaces all previous content.
     */
    private static boolean saveSession(File file, ConfigSession session) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return session.save(out);
        } catch (Throwable e) {
            ZLog2.logException(TAG, e);
        } finally {
            IoUtils.close(out);
        }
        return false;
    }

    /**
     * Returns false for a null seed, a missing file or a bad record. Keys missing from the file
     * keep the caller's existing value, such as a null placeholder.
     */
    public static boolean readInto(File file, Map<String, String> pairs, byte[] seed) {
        if (null == seed) {
            return false;
        }
        FileInputStream in = null;
        ConfigSession session = null;
        try {
            in = new FileInputStream(file);
            session = new ConfigSession(seed);
            session.bindPath(file.getAbsolutePath());
            boolean success = session.load(in);
            if (!success) {
                return false;
            }
            Set<String> keys = pairs.keySet();
            // Writing into pairs while iterating its keySet is allowed here because put only
            // replaces values of keys already present.
            for (String k : keys) {
                String val = session.getValue(k);
                if (null != val) {
                    pairs.put(k, val);
                }
            }
            return true;
        } catch (Throwable e) {
            ZLog2.logException(TAG, e);
        } finally {
            if (null != session) {
                session.reset();
            }
            IoUtils.close(in);
        }
        return false;
    }

    /**
     * Merges keyVals over the file's current pairs and rewrites the file with the same seed used
     * to read it.
     */
    public static boolean writeMap(File file, Map<String, String> keyVals, byte[] seed) {
        if (null == seed) {
            return false;
        }
        ConfigSession session = null;
        try {
            session = openSession(file, seed);
            session.putAll(keyVals);
            return saveSession(file, session);
        } catch (Throwable e) {
            ZLog2.logException(TAG, e);
        } finally {
            if (null != session) {
                session.reset();
            }
        }
        return false;
    }
}
