/*
 * Maps network connections and UIDs to app package names, fingerprints app signing certificates,
 * and forwards proxy queries to another component. Each of the four proxy queries first tries an
 * AIDL binder to MySdpService. That binder is only used in SDK mode 2 inside the process
 * ProcessNameUtil recognises; otherwise the query calls a ContentProvider whose authority depends
 * on the mode. A null provider reply is retried once on the main thread while the caller waits on
 * a latch. Binding runs asynchronously on the main-looper handler, and the ServiceConnection
 * callbacks set or clear the shared myAidlInterface field that every proxy query reads.
 */
package com.gardatia.sdp.jni;

import android.app.Application;
import android.app.application.ActivityThread;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.AppPolicyDetail;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.proguard.ISdpProxyService;
import com.gardatia.sdp.proguard.ProcessNameUtil;
import com.gardatia.sdp.proguard.LocalPortManager;
import com.gardatia.sdp.service.MySdpService;
import com.velnetec.platform.log.ZLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * All members are static, so the fields here are process-wide state shared by every caller and
 * thread.
 */
public class GetUidUtil {
    static {
        Covode.recordClassIndex(191931);
    }

    /**
     * Gates most debug logging below; the AIDL start/end lines and error logs are written
     * regardless of this flag.
     */
    public static boolean log = true;

    /**
     * Lazily caches the Application on first use; while the lookup keeps returning null, each call
     * tries again.
     */
    private static Application getApplication(){
        if (application_ == null)
            application_ = ActivityThread.getApplicationInner();
        return application_;
    }
    private static Application application_ = null;
    public static ISdpProxyService myAidlInterface;

    /**
     * Returns the current binder or null, and never waits for a bind. When no binder is held it
     * schedules a bindService on the main handler and still returns null for this call, so the
     * caller takes its fallback path. The binder becomes visible only after onServiceConnected
     * runs later.
     */
    private static ISdpProxyService getMyAidlInterface(){
        // Outside SDK mode 2 the binder path is never used, so callers go straight to the
        // ContentProvider.
        if (UUSdpClient.SDK_MODE != 2) {
            return null;
        }
        boolean isWgProcess = ProcessNameUtil.isUUMosProcess(getApplication());
        ZLog.d("GetUidUtil","isWgProcessRunning ="+isWgProcess);
        if (!isWgProcess)
            return null;
        if (myAidlInterface == null) {
            ZLog.e("GetUidUtil","getMyAidlInterface null=");
            long time = System.currentTimeMillis();
            // throttle rebinding attempts
            if (time - lastBindTime < 500)
                return null;
            // Binds are throttled to one per 500 ms: a call at t=1000 binds, a call at t=1300
            // returns null without binding, and a call at t=1600 binds again.
            lastBindTime = time;
            handler.post(() -> {
                boolean bindOK = bindService(getApplication());
                ZLog.e("GetUidUtil","getMyAidlInterface bindService="+bindOK);
            });
        }
        return myAidlInterface;
    }

    public static int getVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns 0 when no Application is available; otherwise the port comes from LocalPortManager.
     */
    public static int proxyGetProxyServerPort(){
        Application application = getApplication();
        if (application == null) {
            ZZLog.e("application==null");
            return 0;
        }
        return LocalPortManager.resolveLocalPort(application);
    }
    /**
     * Main-looper handler shared by the bind requests and the provider retries, so both run on the
     * UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Binding is asynchronous; the boolean only says whether the bind request was accepted, not
     * that the binder is ready.
     */
    public static boolean  bindService(Context context) {
        Intent intent = new Intent(context,MySdpService.class);
        return context.bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Single connection object reused for every bind; its callbacks are the only places that set
     * or clear myAidlInterface.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        static {
            Covode.recordClassIndex(191932);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ZLog.e("GetUidUtil","onServiceDisconnected");
            // Clearing the field makes the next getMyAidlInterface call schedule a rebind.
            myAidlInterface = null;
        }
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ZLog.e("GetUidUtil","onServiceConnected");
            myAidlInterface = ISdpProxyService.Stub.asInterface(iBinder);
        }
    };


    /**
     * Formats bytes as uppercase hex pairs joined by colons, e.g. {0x0A, 0xFF} gives "0A:FF"; an
     * empty array gives "".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // A negative byte is sign-extended to int, so -102 (0x9A) becomes "ffffff9a"; the
            // substring below keeps the last two chars, "9a". A byte of 5 gives "5" and is padded
            // to "05".
            String  h = Integer.toHexString(arr[i]);
            int  l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if(i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }


    public static String byteArrayToIp(byte[] ipAddress) {
        InetAddress myIP = null;
        try{
            myIP = InetAddress.getByAddress(ipAddress);
        }catch (Exception e){
            return null;
        }
        return hostAddressOf(myIP);
    }

    public static byte[] convertIpStringToByteArray(String ipAddress) {
        byte[] result = null;
        try {
            InetAddress inetAddress = InetAddress.getByName(ipAddress);
            result = inetAddress.getAddress();
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    /**
     * Resolves a UID to a package name, then applies the DLP check. A null name passes through
     * unchanged; a name that fails checkVsaApp is turned into null.
     */
    public static String getAppIdFromUid(int uid){
        PackageManager pm ;
        Context context = ActivityThread.getApplicationInner();
        pm = context.getPackageManager();
        String packageName = pm.getNameForUid(uid);
        if (packageName != null){
            // When the returned name contains the UID's digits (e.g. uid 10123 giving a name
            // ending in ":10123"), it is not a plain package name, so the installed-app list is
            // scanned instead.
            if (packageName.contains(""+uid)){
                packageName = getPackageNameByUid(context, uid);
            }
        }
        if (log) {
            ZZLog.d("GetUidUtil","Get uid=" + uid + "==packageName==" + packageName);
        }
        if (packageName != null && !checkVsaApp(packageName, context))
            return null;
        return packageName;
    }


    /**
     * Returns the SHA-1 of the first signing certificate's full DER encoding as colon hex: 20
     * bytes give 59 characters. Null is returned if the package is missing or the certificate
     * can't be parsed.
     */
    public static String getAppSha1(String packageName){
        PackageManager pm ;
        Context context = ActivityThread.getApplicationInner();
        pm = context.getPackageManager();
        String strSHA1 = null;
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Only the first signature is used; further signers of the package are ignored.
        byte[] cert = packageInfo.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            if (cf != null) {
                c = (X509Certificate) cf.generateCertificate(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            if (c != null) {
                byte[] publicKey = md.digest(c.getEncoded());
                strSHA1 = byte2HexFormatted(publicKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strSHA1;
    }
    /**
     * Cached on the first call, so the authority reflects SDK_MODE and the package name at that
     * moment; later mode changes are not picked up.
     */
    private static Uri wgProviderUri_;
    public static Uri getWgProviderUri(Context context){
        if (wgProviderUri_ == null) {
            if (UUSdpClient.SDK_MODE == 2) {
                wgProviderUri_ = Uri.parse("content://" + context.getPackageName() + ".SdpMosProcessProvider");
            }else {
                wgProviderUri_ = Uri.parse("content://" + context.getPackageName() + ".SdpBridgeProvider");
            }
        }
        if (wgProviderUri_ == null) ZLog.e("GetUidUtil","getWgProviderUri==null");
        return wgProviderUri_;
    }

    /**
     * Delegates the allow decision to the VPN service base of the UUSdpClient singleton.
     */
    public static boolean isAllowed(String packageName){
        UUSdpClient client = UUSdpClient.getInstance(ActivityThread.getApplicationInner());
        return client.getVpnServiceBase().isAllowed(packageName);
    }
    /**
     * Runs a provider call again on the main thread (at once when already on it) and waits for it.
     */
    private static void retryOnMainThread(String method, Runnable call) {
        // The latch is counted down in finally, so the waiting caller is released even when the
        // provider call throws.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Runnable retry = ()->{
            try {
                call.run();
            } catch (Exception e){
                ZZLog.e("GetUidUtil", method + " e==" +e.getMessage());
            } finally {
                countDownLatch.countDown();
            }
        };
        // Posting to the handler and then awaiting on the main thread itself would block the
        // looper that has to run the post, so the call runs inline there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            retry.run();
        } else {
            handler.post(retry);
        }
        try {
            // The latch gives happens-before ordering, so results written by the lambda on the
            // main thread are visible to the caller after await returns.
            countDownLatch.await();
        }catch (Exception e){
            ZZLog.e("countDownLatch.await e=="+ e.getMessage());
        }
    }

    /**
     * Time of the last scheduled bind, read by the 500 ms throttle in getMyAidlInterface.
     */
    private static long lastBindTime = 0;
    /**
     * Static rather than local so the retry lambda can assign it; the class-wide synchronized lock
     * keeps concurrent proxyDhcp calls from overwriting each other's result.
     */
    private static Bundle resultBundle_proxyDhcp = null;
    /**
     * Returns the int under "ip", or 0 on every failure path, so a result of 0 can't be told apart
     * from an error. If the binder call throws, the provider is still tried, even in mode 2.
     */
    public static synchronized int proxyDhcp(String name)  {
        if (GetUidUtil.log){
            ZZLog.d("GetUidUtil","proxyDhcp==============start="+name);
        }
        if (getMyAidlInterface() != null) {
            try {
                ZZLog.d("GetUidUtil", "myAidlInterface==============start====" + name);
                int ret = myAidlInterface.proxyDhcp(name);
                ZZLog.d("GetUidUtil", "myAidlInterface==============end====" + ret);
                return ret;
            } catch (Exception e) {
                ZZLog.e("GetUidUtil","myAidlInterface proxyDhcp e" +e.getMessage());
            }
        }else {
            ZZLog.e("GetUidUtil","getMyAidlInterface==null");
            // In mode 2 the ContentProvider fallback is skipped entirely while no binder is held.
            if (UUSdpClient.SDK_MODE == 2){
                return 0;
            }
        }
        Context application = getApplication();
        if (application == null) {
            ZZLog.e("GetUidUtil","application==null");
            return 0;
        }
        final ContentResolver contentResolver = application.getContentResolver();
        // Reset so a value left over from an earlier call can't be mistaken for this call's reply.
        resultBundle_proxyDhcp = null;
        try {
            resultBundle_proxyDhcp = contentResolver.call(getWgProviderUri(application), "proxyDhcp",name,null);
        } catch (Exception e){
            ZZLog.e("GetUidUtil", "proxyDhcp e==" +e.getMessage());
        }

        // retry the provider call on the main thread and wait for it
        if (resultBundle_proxyDhcp == null){
            ZZLog.e("proxyDhcp resultBundle==null ");
            retryOnMainThread("proxyDhcp", () -> resultBundle_proxyDhcp = contentResolver.call(getWgProviderUri(application), "proxyDhcp",name,null));
        }
        if (resultBundle_proxyDhcp == null) {
            ZZLog.e("GetUidUtil", "proxyDhcp resultBundle==null again");
            return 0;
        }
        // Bundle.getInt yields 0 when the key is absent.
        int ip = resultBundle_proxyDhcp.getInt("ip");
        if (GetUidUtil.log){
            ZZLog.d("GetUidUtil","proxyDhcp==============end");
        }
        return ip;
    }

    private static Bundle resultBundle_proxyLookupDomain = null;
    /**
     * Asks whether the given address string is a hit; false covers both a miss and every failure,
     * and a missing result key also reads as false.
     */
    public static synchronized boolean  proxyLookupDomain(String ip) {
        if (GetUidUtil.log) {
            ZZLog.d("GetUidUtil", "proxyLookupDomain==============start====" + ip);
        }
        if (getMyAidlInterface() != null) {
            try {
                ZZLog.d("GetUidUtil", "myAidlInterface==============start====" + ip);
                boolean isHit = myAidlInterface.proxyLookupDomain(ip);
                ZZLog.d("GetUidUtil","myAidlInterface==============end====" + isHit);
                return isHit;
            } catch (Exception e) {
                ZZLog.e("GetUidUtil","myAidlInterface proxyLookupDomain e" +e.getMessage());
            }
        }else {
            ZZLog.e("GetUidUtil","getMyAidlInterface==null");
            if (UUSdpClient.SDK_MODE == 2){
                return false;
            }
        }
        boolean isHit = false;
        Context application = getApplication();
        if (application == null) {
            ZZLog.e("GetUidUtil","application==null");
            return false;
        }
        final ContentResolver contentResolver = application.getContentResolver();
        // Reset before each call so the null check below only reflects this request.
        resultBundle_proxyLookupDomain = null;
        try {
            resultBundle_proxyLookupDomain = contentResolver.call(getWgProviderUri(application), "proxyLookupDomain",ip,null);
        } catch (Exception e){
            ZZLog.e("GetUidUtil", "proxyLookupDomain e==" +e.getMessage());
        }

        if (resultBundle_proxyLookupDomain == null){
            ZZLog.e("proxyLookupDomain resultBundle==null");
            retryOnMainThread("proxyLookupDomain", () -> resultBundle_proxyLookupDomain = contentResolver.call(getWgProviderUri(application), "proxyLookupDomain",ip,null));
        }
        if (resultBundle_proxyLookupDomain == null) {
            ZZLog.e("GetUidUtil", "proxyLookupDomain resultBundle==null again");
            return false;
        }
        // getBoolean returns false when the provider omits this key.
        isHit = resultBundle_proxyLookupDomain.getBoolean("proxyLookupDomain");
        if (GetUidUtil.log){
            ZZLog.d("GetUidUtil","proxyLookupDomain==============end");
        }
        return isHit;
    }


    private static Bundle resultBundle_proxyLookupDomainFromIP = null;
    /**
     * Resolves a raw address to a domain, or returns null on a miss or failure. The binder path
     * sends the dotted string form, while the provider path sends the raw bytes in extras under
     * "ip".
     */
    public static synchronized String proxyLookupDomainFromIP(byte[] ip){
        if (GetUidUtil.log){
            ZZLog.d("GetUidUtil","proxyLookupDomainFromIP==============start="+ Arrays.toString(ip));
        }
        if (getMyAidlInterface() != null) {
            try {
                // If the bytes are not 4 or 16 long, this is null and the binder receives null.
                String stringIp = byteArrayToIp(ip);
                ZZLog.d("GetUidUtil", "myAidlInterface==============start====" + stringIp);
                String domain = myAidlInterface.proxyLookupDomainFromIP(stringIp);
                ZZLog.d("GetUidUtil","myAidlInterface==============end====" + domain);
                return domain;
            } catch (Exception e) {
                ZZLog.e("GetUidUtil","myAidlInterface proxyLookupDomainFromIP e" +e.getMessage());
            }
        }else {
            ZZLog.e("GetUidUtil","getMyAidlInterface==null");
            if (UUSdpClient.SDK_MODE == 2){
                return null;
            }
        }
        String domain = null;
        Context application = getApplication();
        if (application == null) {
            ZZLog.e("GetUidUtil","application==null");
            return null;
        }
        final ContentResolver contentResolver = application.getContentResolver();
        // The same bundle is reused unchanged by the retry below.
        Bundle bundle = new Bundle();
        bundle.putByteArray("ip",ip);
        resultBundle_proxyLookupDomainFromIP = null;
        try {
            resultBundle_proxyLookupDomainFromIP = contentResolver.call(getWgProviderUri(application), "proxyLookupDomainFromIP",null,bundle);
        } catch (Exception e){
            ZZLog.e("GetUidUtil", "proxyLookupDomainFromIP e==" +e.getMessage());
        }

        if (resultBundle_proxyLookupDomainFromIP == null){
            ZZLog.e("proxyLookupDomainFromIP resultBundle==null");
            retryOnMainThread("proxyLookupDomainFromIP", () -> resultBundle_proxyLookupDomainFromIP = contentResolver.call(getWgProviderUri(application), "proxyLookupDomainFromIP",null,bundle));
        }
        if (resultBundle_proxyLookupDomainFromIP == null) {
            ZZLog.e("GetUidUtil", "proxyLookupDomainFromIP resultBundle==null again");
            return null;
        }
        // getString yields null when the key is missing, the same value as the failure paths.
        domain = resultBundle_proxyLookupDomainFromIP.getString("proxyLookupDomainFromIP");
        if (GetUidUtil.log){
            ZZLog.d("GetUidUtil","proxyLookupDomainFromIP==============end");
        }
        return domain;
    }

    private static Bundle resultBundle_proxyLookupResource = null;
    /**
     * Same flow as proxyLookupDomainFromIP, but returns the "proxyLookupResource" boolean, with
     * false for every failure path.
     */
    public static synchronized boolean proxyLookupResource(byte[] ip)  {
        if (GetUidUtil.log) {
            ZZLog.d("GetUidUtil", "proxyLookupResource==============start=" + Arrays.toString(ip));
        }
        if (getMyAidlInterface() != null) {
            try {
                String stringIp = byteArrayToIp(ip);
                ZZLog.d("GetUidUtil", "myAidlInterface==============start====" + stringIp);
                boolean isHit = myAidlInterface.proxyLookupResource(stringIp);
                ZZLog.d("GetUidUtil", "myAidlInterface==============end====" + isHit);
                return isHit;
            } catch (Exception e) {
                ZZLog.e("GetUidUtil", "myAidlInterface proxyLookupResource e" + e.getMessage());
            }
        } else {
            ZZLog.e("GetUidUtil", "getMyAidlInterface==null");
            if (UUSdpClient.SDK_MODE == 2) {
                return false;
            }
        }
        boolean isHit = false;
        Context application = getApplication();
        if (application == null) {
            ZZLog.e("GetUidUtil", "application==null");
            return false;
        }
        final ContentResolver contentResolver = application.getContentResolver();
        Bundle bundle = new Bundle();
        bundle.putByteArray("ip", ip);
        resultBundle_proxyLookupResource = null;
        try {
            resultBundle_proxyLookupResource = contentResolver.call(getWgProviderUri(application), "proxyLookupResource", null, bundle);
        } catch (Exception e) {
            ZZLog.e("GetUidUtil", "proxyLookupResource e==" + e.getMessage());
        }

        if (resultBundle_proxyLookupResource == null) {
            ZZLog.e("proxyLookupResource resultBundle==null");
            retryOnMainThread("proxyLookupResource", () -> resultBundle_proxyLookupResource = contentResolver.call(getWgProviderUri(application), "proxyLookupResource", null, bundle));
        }
        if (resultBundle_proxyLookupResource == null) {
            ZZLog.e("GetUidUtil", "proxyLookupResource resultBundle==null again");
            return false;
        }
        isHit = resultBundle_proxyLookupResource.getBoolean("proxyLookupResource");
        if (GetUidUtil.log) {
            ZZLog.d("GetUidUtil", "proxyLookupResource==============end");
        }
        return isHit;
    }
    /**
     * Once set, it stays true for the process lifetime, and checkVsaApp then lets every package
     * through without consulting policies.
     */
    private static boolean classNotFound = false;
    /**
     * Cached reference to the reflected list; while the field read returns null, the reflection is
     * repeated on every call.
     */
    private static ArrayList<String> vsaAppsFiled;
    /**
     * Returns true unless some policy for this package has dlp == 1. In that case the package
     * passes only if the reflected vsaApps list contains it; a missing or null list, or any
     * exception, gives false.
     */
    public static boolean checkVsaApp(String packageName, Context context){
        if (classNotFound){
            return true;
        }
        UUSdpClient client = UUSdpClient.getInstance(context);
        boolean needCheck = false;
        final List<AppPolicyDetail> appPolicyDetails = client.getAppPolicyDetails();
        // The whole policy list is scanned even after a match; any matching entry with dlp 1 is
        // enough to require the check.
        for(AppPolicyDetail appPolicyDetail : appPolicyDetails){
            if (appPolicyDetail.getPkn().equals(packageName) && appPolicyDetail.getDlp() == 1 ) {
                needCheck = true;
            }
        }
        if (!needCheck) return true;

        try{
            if (vsaAppsFiled == null){
                Class classCommPackageUtils = Class.forName("com.gardatia.commbase.utils.CommPackageUtils");
                Field vsaAppsF = classCommPackageUtils.getField("vsaApps");
                // The field is static, so the object passed to get is ignored and the class
                // literal only fills the argument.
                vsaAppsFiled = (ArrayList<String>) vsaAppsF.get(classCommPackageUtils);
            }
            if (vsaAppsFiled != null && vsaAppsFiled.contains(packageName)){
                return true;
            }
        }catch (Exception e){
            ZLog.f("GetUidUtil","checkVsaApp exception "+e.getMessage());
            // Only a missing class disables checking; other reflection errors fall through to
            // return false for this call.
            if (e instanceof ClassNotFoundException){
                classNotFound = true;
            }
        }
        return false;
    }

    /**
     * Linear scan of all installed apps that returns the first whose uid matches, or null. When
     * several packages share a uid, the list order decides which one is returned.
     */
    public static String getPackageNameByUid(Context context, int uid) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> list = installedApplicationsOf(pm, PackageManager.GET_META_DATA);
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            ApplicationInfo applicationInfo = (ApplicationInfo) iterator.next();
            if (applicationInfo.uid == uid) {
                return applicationInfo.packageName;
            }
        }
        return null;
    }

    public static void logFile(String tag,String content){
        ZLog.f(tag,content);
    }

    /**
     * Returns the package owning a live TCP (6) or UDP (17) connection, or null for any other
     * protocol or when ConnectivityManager is unavailable.
     */
    public static String getAppId(int myuid, int ipproto,String saddr,int sport,String daddr,int dport) {

        if (GetUidUtil.log) {
            ZZLog.d("GetUidUtil", "getAppId");
        }
        Context mContext = ActivityThread.getApplicationInner();
        String packageName = null;
        if (ipproto == 6 /*TCP*/ || ipproto == 17 /*UDP*/) {
            ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectionManager == null) {
                return null;
            }
            // The address strings go through InetSocketAddress's host resolution; IP literals are
            // parsed without a name lookup.
            InetSocketAddress src = new InetSocketAddress(saddr, sport);
            InetSocketAddress dest = new InetSocketAddress(daddr, dport);
            // The platform returns an invalid UID when no owner is found, and the name lookup
            // below then yields whatever the package manager gives for it.
            int connectionOwnerUid = connectionManager.getConnectionOwnerUid(ipproto, src, dest);
            PackageManager pm;
            pm = mContext.getPackageManager();
            packageName = pm.getNameForUid(connectionOwnerUid);
            if (GetUidUtil.log) {
                Log.d("GetUidUtil", "Get uid=" + connectionOwnerUid + "==packageName==" + packageName);
            }
        }
        return packageName;
    }

    /**
     * Same owner lookup as getAppId but returns the raw UID; -1 is returned for protocols other
     * than TCP and UDP, or without a ConnectivityManager.
     */
    public static int getUid(int myuid, int ipproto,String saddr,int sport,String daddr,int dport){
        if (GetUidUtil.log) {
            ZZLog.d("GetUidUtil", "getUid saddr==" + saddr +"sport=="+sport+"daddr=="+daddr+"dport=="+dport);
        }
        Context mContext = ActivityThread.getApplicationInner();
        int connectionOwnerUid = -1;
        // Protocol numbers follow IANA: 6 is TCP and 17 is UDP; getConnectionOwnerUid only
        // supports these two.
        if (ipproto != 6 /*TCP*/ && ipproto != 17 /*UDP*/) {
            return connectionOwnerUid;
        }
        ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectionManager == null) {
            return connectionOwnerUid;
        }
        InetSocketAddress src = new InetSocketAddress(saddr, sport);
        InetSocketAddress dest = new InetSocketAddress(daddr, dport);
        connectionOwnerUid = connectionManager.getConnectionOwnerUid(ipproto, src, dest);
        if (GetUidUtil.log){
            ZZLog.d("GetUidUtil","Get uid=" + connectionOwnerUid);
        }
        return connectionOwnerUid;
    }

    // Routes the call through the Helios API hook, falling back to the direct call.
    private static List installedApplicationsOf(PackageManager pkgMgr, int i) {
        c runtime = new c();
        d sRuntime = runtime.a(101304, "android/content/pm/PackageManager", "getInstalledApplications", pkgMgr, new Object[]{Integer.valueOf(i)}, "java.util.List", new b_2(false, "(I)Ljava/util/List;", "5179054163004865770"));
        if (sRuntime.a()) {
            return (List) sRuntime.b();
        }
        return pkgMgr.getInstalledApplications(i);
    }

    // Routes the call through the Helios API hook, falling back to the direct call.
    private static String hostAddressOf(InetAddress inetAddr) {
        c runtime = new c();
        d sRuntime = runtime.a(102400, "java/net/InetAddress", "getHostAddress", inetAddr, new Object[0], "java.lang.String", new b_2(false, "()Ljava/lang/String;", "5179054163004865770"));
        if (sRuntime.a()) {
            return (String) sRuntime.b();
        }
        return inetAddr.getHostAddress();
    }

}
