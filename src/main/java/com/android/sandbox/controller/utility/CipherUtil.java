/*
 * Wraps the IsolateSetup cipher for encrypting and decrypting whole files or byte arrays. Every
 * public operation goes through initCipher first. On its first successful run, initCipher gets a
 * key and an algorithm name through content-provider calls to the client URI, maps the name to a
 * numeric cipher type and initializes IsolateSetup once. The static flag then makes later calls
 * skip that setup. The in-place variants write to a sibling temporary file and then swap it in for
 * the original.
 */
package com.android.sandbox.controller.utility;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.isolate.IsolateSetup;

import java.io.File;

public class CipherUtil {

    private static boolean initialized = false;

    /**
     * Returns -1 when the cipher cannot be initialized, otherwise whatever mode IsolateSetup
     * reports.
     */
    public static int getMode() {
        if (!initCipher()) {
            return -1;
        }
        return IsolateSetup.getMode();
    }

    /**
     * Succeeds only when the native call returns 0; an empty path or any thrown error gives false.
     */
    public static boolean decryptPath(String inFile, String outFile) {
        if (!initCipher()) {
            return false;
        }

        boolean stat = false;
        if (!TextUtils.isEmpty(inFile) && !TextUtils.isEmpty(outFile)) {
            try {
                stat = IsolateSetup.decryptFile(inFile, outFile) == 0;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return stat;
    }

    public static boolean decryptInPlace(File file) {
        // The temporary name is the absolute path with the current millisecond time appended, for
        // example /x/a.bin becomes /x/a.bin12345.
        File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (decryptPath(file.getAbsolutePath(), tempFile.getAbsolutePath())) {
            file.delete();
            // The returned value reflects only the decryption step, since the rename result is not
            // checked.
            tempFile.renameTo(file);
            return true;
        }
        // On failure the temporary output is removed so no partial plaintext is left beside the
        // original.
        tempFile.delete();
        return false;
    }

    /**
     * Parent directories of the target are created first so the native call can write the output
     * path.
     */
    public static boolean encryptToFile(File file, File tofile, boolean secureDelete) {
        FileUtils2.createParentDirectories(tofile);
        boolean result = encryptPath(file.getAbsolutePath(), tofile.getAbsolutePath());
        if (result) {
            if (secureDelete) {
                // With secureDelete the source is overwritten with empty content but the file
                // itself stays in place.
                FileUtils2.writeStringToFile2(file, "");
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean encryptPath(String inFile, String outFile) {
        if (!initCipher()) {
            return false;
        }

        boolean stat = false;
        if (!TextUtils.isEmpty(inFile) && !TextUtils.isEmpty(outFile)) {
            try {
                stat = IsolateSetup.encryptFile(inFile, outFile) == 0;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return stat;
    }

    public static boolean encryptInPlace(File file) {
        // Uses a fixed "_enTemp" suffix; unlike decryptInPlace, the original is emptied before
        // deletion and the rename result is returned.
        File tempFile = new File(file.getAbsolutePath() + "_enTemp");
        if (encryptPath(file.getAbsolutePath(), tempFile.getAbsolutePath())) {
            FileUtils2.writeStringToFile2(file, "");
            file.delete();
            return tempFile.renameTo(file);
        }
        tempFile.delete();
        return false;
    }

    /**
     * The encrypt flag selects the direction; null comes back when setup fails or the input is
     * null or empty.
     */
    public static byte[] encryptBytes(byte[] data, boolean encrypt) {
        if (!initCipher()) {
            return null;
        }
        if (data == null || data.length == 0) {
            return null;
        } else {
            return IsolateSetup.cryptBytes(data, 0, data.length, encrypt);
        }
    }

    private static boolean initCipher() {
        if (!initialized) {
            byte[] key=fetchKey();
            String cipherName = fetchAlgorithm();
            // A missing algorithm aborts without setting the flag, so the next call retries the
            // whole fetch.
            if (TextUtils.isEmpty(cipherName)) {
                return false;
            }
            // An unrecognized name leaves type 0, which is still passed to IsolateSetup.init.
            int cipherType = 0;
            switch (cipherName) {
                case "sm4":
                    cipherType = 1;
                    break;
                case "aes256":
                    cipherType = 2;
                    break;
                case "jnta_sm4":
                    cipherType = 3;
                    break;
                case "fast":
                    cipherType = 4;
                    break;
                default:
                    break;
            }
            if (!IsolateSetup.init(key, cipherType)) {
                return false;
            } else {
                // The flag is set only after the native init accepts the key, so a rejected setup
                // is attempted again later.
                initialized = true;
            }
        }
        return true;
    }

    /**
     * Asks the client provider for the key; a null bundle or any thrown error yields null.
     */
    private static byte[] fetchKey() {
        byte[] result = null;
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(89), null, null);
            if(bundle == null)
                return null;
            result=bundle.getByteArray("");
        } catch (Throwable ex) {
        }
        return result;
    }

    /**
     * Same provider request pattern as fetchKey, but reads a string naming the algorithm.
     */
    private static String fetchAlgorithm() {
        String result = null;
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(90), null, null);
            if(bundle == null)
                return null;
            result=bundle.getString("");
        } catch (Throwable ex) {
        }
        return result;
    }
}
