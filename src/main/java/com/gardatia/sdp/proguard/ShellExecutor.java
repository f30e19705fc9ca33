package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Runs commands through a single sh process and reads Android system properties by reflection.
 */
public class ShellExecutor {

    static {
        Covode.recordClassIndex(192606);
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization makes that happen exactly once.
     */
    private static final class InstanceHolder {
        static final ShellExecutor INSTANCE;

        static {
            Covode.recordClassIndex(192608);
            INSTANCE = new ShellExecutor();
        }

        private InstanceHolder() {
        }

        static ShellExecutor getInstance() {
            return INSTANCE;
        }
    }

    public static final ShellExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    private ShellExecutor() {
    }

    /**
     * This method is used to run a shell command.
     *
     * @param cmd - the Command to run
     * @return the result of executing the command, and null returned if it is unsuccessful
     */
    public String runShell(String cmd) {
        String res = null;

        Process process = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {

            // The command is written to the standard input of sh, so the shell interprets it
            // rather than exec splitting it.
            process = execCommand(Runtime.getRuntime(), "sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(cmd.getBytes());
            bos.write('\n');
            bos.flush();
            // Closing stdin gives sh end of input, so it exits and waitFor below can return.
            bos.close();

            // stderr is drained on its own thread and stdout read to its end before waitFor, so
            // neither pipe fills and blocks sh.
            BufferedInputStream err = new BufferedInputStream(process.getErrorStream());
            new Thread(() -> readStream(err)).start();
            res = readStream(bis);

            process.waitFor();
        } catch (Exception e) {

        } finally {
            // close the IO stream
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }

            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }

        }
        // Null if starting sh or writing the command threw; otherwise the collected stdout, which
        // may be empty.
        return res;
    }

    /**
     * This method is used to get the system properties by key. The API system property is android.os.SystemProperties
     *
     * @param key - get the key.
     * @return the value of the key, and null will be returned if it is unsuccessful.
     */
    public String getSystemProperty(String key) {
        String res = null;
        try {
            // Reached by reflection because android.os.SystemProperties is not part of the public
            // SDK.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object obj = get.invoke(null, key);
            if (obj != null) {
                res = (String) obj;
            }
        } catch (Exception e) {

        }
        // Any reflection failure or null result gives null.
        return res;
    }

    /**
     * This method is used to capture the stream.
     *
     * @param in - InputStream object
     * @return the captured result.
     */
    public static String readStream(BufferedInputStream in) {
        // A null stream yields an empty string rather than null.
        if (in == null) {
            return "";
        }
        byte[] buffer = new byte[512];
        StringBuilder out = new StringBuilder();
        try {
            int length = 0;
            // Reads in 512-byte chunks until -1 at end of stream.
            do {
                length = in.read(buffer);
                if (length > 0) {
                    // Bytes are decoded with the platform default charset.
                    out.append(new String(buffer, 0, length));
                }
            } while (length != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    private static Process execCommand(Runtime runtime, String cmd) throws IOException {
        /*********** Helios Static Hook Start ***********/
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c().a(102900, "java/lang/Runtime", "exec", runtime, new Object[]{cmd}, "java.lang.Process",
                new com.bytedance.helios.statichook.a.b_2(false, "(Ljava/lang/String;)Ljava/lang/Process;", "6425041711362292262"));
        // When result.a() is true, Runtime.exec is skipped and result.b() is cast to Process.
        if (result.a())
            return (Process)result.b();
        /*********** Helios Static Hook End ***********/
        return runtime.exec(cmd);
    }

}
