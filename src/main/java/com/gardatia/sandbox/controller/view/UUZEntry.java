/*
 * A short-lived dispatcher activity. onCreate reads the a2uext string extra and then either
 * relaunches a package, opens a package-archive URI in a viewer or opens a debug page. It then
 * finishes, and onPause finishes it as well, so it never lingers. Every finish goes through
 * safetyFinish, which swallows exceptions. After a relaunch, a weakly held DelayRun repeats the
 * finish one second later. onStop and startActivityForResult are routed through static helpers
 * that call back into the superOnStop and superStartActivityForResult bridges, so the framework
 * behaviour still runs after the added checks.
 */
package com.gardatia.sandbox.controller.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.lancet.base.annotations.Skip;

public class UUZEntry extends Activity
{
    static
    {
        Covode.recordClassIndex(191538);
    }

    /**
     * Holds the activity through a WeakReference so the pending one-second callback does not keep
     * a destroyed activity alive. run() skips activities that are already finishing.
     */
    private static class DelayRun implements Runnable {
        WeakReference<Activity> wr;

        static {
            Covode.recordClassIndex(191539);
        }
        
        DelayRun(Activity activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = wr.get();
            if (activity != null && !activity.isFinishing()) {
                safetyFinish(activity);
            }
        }
    }

    // Stops the activity, then flushes pending pre-draw listeners while the enter-transition optimizer is active.
    public static void enterTransitionOnStop(UUZEntry entry) {
        entry.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    entry.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {}
            }
        }
    }

    // Blocks starts that would paste protected clipboard content into an external app.
    @Skip({"com.norriren.component.safemode.v1.ui.SafeModeActivity", "androidx.appcompat.app.AppCompatActivity"})
    public static void clipboardGuardedStartActivityForResult(UUZEntry entry, Intent intent, int i, Bundle bundle) {
        if (!ClipboardGuard.isEnabled()) {
            entry.superStartActivityForResult(intent, i, bundle);
            return;
        }
        // When external paste is disallowed and the intent targets an external app, only a toast
        // is shown and nothing is started. Otherwise ClipboardHook is asked first, and the
        // framework start runs only when handleStartActivity returns false.
        if (!ClipboardGuard.isExternalPasteAllowed() && ClipboardGuard.isExternalTarget(entry, intent)) {
            UDToast.show(entry, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
        } else if (!ClipboardHook.handleStartActivity(ClipboardGuard.isExternalTarget(entry, intent), intent, entry)) {
            entry.superStartActivityForResult(intent, i, bundle);
        }
    }
    
    /**
     * Fallback for packages with no standard launch intent. It queries activities for MAIN plus
     * the uu.android.intent.category.LAUNCHER category and takes the first match. It returns an
     * explicit copy flagged FLAG_ACTIVITY_NEW_TASK, or null when nothing matches.
     */
    private static Intent getUULaunchIntent(PackageManager packageManager, String packageName) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("uu.android.intent.category.LAUNCHER");
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            Intent look4Intent = new Intent(intent);
            look4Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            look4Intent.setClassName(resolveInfos.get(0).activityInfo.packageName, resolveInfos.get(0).activityInfo.name);
            return look4Intent;
        }
        return null;
    }

    /**
     * If neither lookup yields an intent, the activity just finishes. After a successful start it
     * finishes at once, and DelayRun tries again a second later. Errors are only printed and still
     * end in a finish.
     */
    private void launchBack(String packageName)
    {
        try
        {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (null == intent) {
                intent = getUULaunchIntent(pm, packageName);
                if (null == intent) {
                    safetyFinish(this);
                    return;
                }
            }
            startActivity(intent);
            new Handler(Looper.getMainLooper()).postDelayed(new DelayRun(this), 1000);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        safetyFinish(this);
    }

    private void launchDebugPage()
    {
        try
        {
            Intent intent = new Intent();
            // Started by explicit class name within this app's own package. If that activity
            // cannot be resolved, startActivity throws, the error is printed and the entry
            // finishes anyway.
            intent.setClassName(this, "com.gardatia.sandbox.controller.model.debug.UDebugAct");
            startActivity(intent);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        safetyFinish(this);
    }

    public void superOnStop()
    {
        super.onStop();
    }

    public void superStartActivityForResult(Intent intent, int i, Bundle bundle)
    {
        super.startActivityForResult(intent, i, bundle);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        try
        {
            Intent launchIntent = getIntent();
            if (null != launchIntent)
            {
                String extString = launchIntent.getStringExtra("a2uext");
                Log.e("UUZEntry", "create sub: " + extString);
                // The "100" and "9999" branches return early because their helpers finish the
                // activity themselves. "101" and any unknown or missing value fall through to the
                // shared finish below.
                if (TextUtils.equals("100", extString)) {
                    launchBack(launchIntent.getStringExtra("package"));
                    return;
                } else if (TextUtils.equals("101", extString)){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Only the read-URI grant bit is copied from the incoming intent, so the
                    // viewer can read the archive only when the caller granted that permission
                    // here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | (launchIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    intent.setDataAndType(launchIntent.getData(), "application/vnd.android.package-archive");
                    startActivity(intent);
                } else if (TextUtils.equals("9999", extString)) {
                    launchDebugPage();
                    return;
                }
            }
            else
            {
                Log.e("UUZEntry", "create intent is null");
            }
            safetyFinish(this);
        }
        catch (Throwable e)
        {
            // An exception skips the finish above, leaving the onPause finish to end the activity.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing on every pause keeps this entry out of the back stack once another activity
        // comes to the front.
        safetyFinish(this);
    }

    @Override
    protected void onResume()
    {
        setVisible(true);
        super.onResume();
    }

    public static void safetyFinish(Activity activity) {
        try {
            activity.finish();
        } catch (Throwable w) {

        }
    }

    @Override
    protected void onStop()
    {
        enterTransitionOnStop(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) {
        // Overrides the three-argument form so every start routed through it passes the clipboard
        // check before the framework sees it.
        clipboardGuardedStartActivityForResult(this, intent, i, bundle);
    }
}
