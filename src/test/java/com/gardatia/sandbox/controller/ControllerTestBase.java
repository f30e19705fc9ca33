package com.gardatia.sandbox.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppLaunch;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.login.LoginResult;
import com.gardatia.sandbox.controller.ntv.NativeApi;
import com.gardatia.sandbox.controller.update.EngineManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/**
 * What the controller's tests start from: the app as Robolectric starts it, with the engine
 * library stand-in that the app's start installs from its assets, and the calls the host
 * and the engine make.
 */
public abstract class ControllerTestBase {
    public static final String PKG = "com.example.mail";
    public static final Uri CLIENT = Uri.parse("content://com.ss.android.lark.kacrc.gardatia.sandbox.pvdclient");
    public static final Uri RCV = Uri.parse("content://com.ss.android.lark.kacrc.gardatia.sandbox.pvdrcv");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;
    protected ContentResolver resolver;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        installEngine();
    }

    /**
     * The user's login as the controller's login manager takes it. The host's login call cannot
     * get there: it reads the user's name under a blanked key, finds none and is refused.
     */
    public static void login() {
        ControllerContext.getCtrl().getLoginManager().setLogin(new LoginResult("token-1", "alice", false));
        assertTrue(ControllerContext.getCtrl().getLoginManager().checkLogin());
    }

    public static String policy(String pkg) {
        return "{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\"" + pkg + "\"},"
                + "\"permission\":{\"camera\":{\"ctl\":2,\"status\":1}}}}";
    }

    /** The engine's launch check for pkg: 0 starts, a negative code refuses. */
    protected int launch(String pkg) {
        Parcel p = Parcel.obtain();
        new ActionAppLaunch().writeToParcel(p);
        Bundle extras = new Bundle();
        extras.putString("a2upkg", pkg);
        extras.putByteArray("a2upcldata", p.marshall());
        p.recycle();
        return resolver.call(RCV, "1", null, extras).getInt("u2aerrcode");
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /**
     * Runs r and gives the status it asked System.exit for, or -1. Where the JVM no longer lets a
     * test install a security manager, r runs only when it is not meant to exit (-1), else not at
     * all (-2).
     */
    @SuppressWarnings("removal")
    static int exitStatus(Runnable r, boolean exits) {
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(java.security.Permission perm) {
                }

                @Override
                public void checkExit(int code) {
                    status[0] = code;
                    throw new SecurityException("exit");
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            if (exits) {
                return -2;
            }
            r.run();
            return -1;
        }
        try {
            r.run();
        } catch (SecurityException exited) {
            // the exit was asked for
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** An engine update zip: uu.ver, lib/libuusafe.ver and the library under each CPU's name. */
    static File engineZip(File dir, String uuVer, String version) throws Exception {
        byte[] so = Files.readAllBytes(new File("target/native/libuusafe.so").toPath());
        File zip = new File(dir, "engine-" + uuVer + "-" + version + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            String[][] entries = {{"uu.ver", uuVer}, {"lib/libuusafe.ver", version}};
            for (String[] e : entries) {
                out.putNextEntry(new ZipEntry(e[0]));
                out.write(e[1].getBytes());
                out.closeEntry();
            }
            for (String name : new String[]{"lib/libuusafe.so", "lib/libuusafe-64.so", "lib/libuusafe-64b.so"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(so);
                out.closeEntry();
            }
        }
        return zip;
    }

    /**
     * Loads the engine that the app's start installed from its assets. The extractor keeps the
     * 64-bit names only where /system/lib64 exists, which a test machine lacks while its JVM is
     * 64-bit (the loader then asks for libuusafe-64b.so): that name is given the installed file.
     */
    public static void installEngine() throws Exception {
        File lib = new File(EngineManager.uuLibName());
        File plain = new File(EngineManager.uuLibPath(), "libuusafe.so");
        if (!lib.exists() && plain.exists()) {
            Files.copy(plain.toPath(), lib.toPath());
        }
        if (!NativeApi.loadLib()) {
            throw new IllegalStateException("engine not loaded");
        }
    }
}
