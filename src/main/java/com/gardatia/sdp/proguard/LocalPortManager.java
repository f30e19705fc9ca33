/*
 * Chooses one local port and shares it between the app's processes. The main process probes for a
 * free port itself. Other processes call a content provider under the app's package with
 * "getProxyPort" to read the port or "setProxyPort" to push one. The result is cached in the
 * static localPort, which is separate in each process; -1 means not yet known.
 */
package com.gardatia.sdp.proguard;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.velnetec.platform.log.ZLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Random;

public class LocalPortManager {

    private static final String TAG = "SdpBridgeProvider";

    public static int localPort = -1;

    public static int findFreePort() {

        // nextInt(9999) gives 0–9998, and % 8000 + 2000 maps that into 2000–9999. For example,
        // 8500 becomes 500 and then port 2500, so ports 2000–2998 are each reached by two draws.
        int port = new Random().nextInt(9999) % (10000 - 2000) + 2000;

        if (isPortInUse(port)) {
            // Retries with a fresh draw until a bind succeeds, going one recursion level deeper on
            // each attempt.
            return findFreePort();
        } else {
            Log.e(TAG, "getAvailablePort=" + port);
            return port;
        }
    }


    public static int getLocalPort() {

        if (localPort < 0) {
            localPort = findFreePort();
        }
        Log.e(TAG, "getLocalPort=" + localPort);

        return localPort;
    }


    public static boolean isPortInUse(int port) {
        ServerSocket s = null;
        try {
            // Any bind failure counts as in use, not only an address already taken; a socket that
            // did bind is closed in finally so the port is released.
            s = new ServerSocket(port);
            return false;
        } catch (IOException e) {
            return true;
        } finally {
            if (null != s) {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * In a secondary process the port goes only to the provider, tagged with this pid. The reply's
     * localPort is compared with the request to log success or error, and this process's cache is
     * left unchanged. In the main process the log shows the old value before it is overwritten.
     */
    public static void setLocalPort(Application application, int port) {
        if (!ProcessNameUtil.isMainProcess(application)) {
            ContentResolver c = application.getContentResolver();
            Uri uri = Uri.parse("content://" + application.getPackageName() + ".SdpBridgeProvider");
            Bundle b2 = new Bundle();
            b2.putInt("localPort", port);
            Bundle bundle = c.call(uri, "setProxyPort", "" + Process.myPid(), b2);
            int td = bundle.getInt("localPort");
            if (td==port) {
                ZLog.e(TAG,port+"= isMainProcess false setLocalPort=success"+LocalPortManager.localPort);
            }else{
                ZLog.e(TAG,port+"= isMainProcess false setLocalPort=error"+LocalPortManager.localPort);
            }
        } else {
            ZLog.e(TAG,port+"= isMainProcess setLocalPort="+LocalPortManager.localPort);
            LocalPortManager.localPort = port;
        }
    }

    public static int resolveLocalPort(Application application) {
        if (!ProcessNameUtil.isMainProcess(application)) {
            boolean is=false;
            // The provider is asked at most once while the cache is negative. Bundle.getInt yields
            // 0 when the key is missing, and that 0 then stays cached.
            if (LocalPortManager.localPort < 0) {
                is=true;
                ContentResolver c = application.getContentResolver();
                Uri uri = Uri.parse("content://" + application.getPackageName() + ".SdpBridgeProvider");
                Bundle bundle = c.call(uri, "getProxyPort", "" + Process.myPid(), null);
                int localPort = bundle.getInt("localPort");
                LocalPortManager.localPort = localPort;
            }
            ZLog.e(TAG,is+ "=first isWgProcess getLocalPort=" + LocalPortManager.localPort);
        } else {
            // On first use in the main process this falls back to a freshly probed port.
            if (LocalPortManager.localPort < 0) {
                LocalPortManager.localPort = LocalPortManager.findFreePort();
            }
            ZLog.e(TAG,"other process  localPort=" + LocalPortManager.localPort);
        }
        return LocalPortManager.localPort;
    }
}
