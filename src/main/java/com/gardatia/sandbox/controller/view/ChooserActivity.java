/*
 * Chooser screen built on ResolverActivity. onCreate unpacks the target intent and any initial
 * intents from the launching intent, and makes SEND targets open as separate tasks. It also copies
 * the a2upkg and a2upid extras onto the target, then passes everything to ResolverActivity's
 * extended onCreate. Replacement extras read at creation are later merged into per-key intents by
 * getReplacementIntent. Malformed input finishes the activity after a bare super.onCreate(null).
 * onStop is routed through onStopWithDispatch, which runs the real stop first and then forces a
 * pre-draw pass on the decor view.
 */
package com.gardatia.sandbox.controller.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;

public class ChooserActivity extends ResolverActivity {
    /**
     * Bundles of extra values keyed by the string passed to getReplacementIntent; null when the
     * launching intent had none or the API level is below 21.
     */
    private Bundle mReplacementExtras;

    static {
        Covode.recordClassIndex(191509);
    }

    /**
     * The bundle gets the optimizer context's class loader so values later read from it can
     * resolve app classes; if either the bundle or the context is null, the bundle is returned as
     * read.
     */
    public static Bundle getBundleExtraWithLoader(Intent intent, String name) {
        Bundle bundleExtra = intent.getBundleExtra(name);
        Context context = BadParcelableCrashOptimizer.getContext();
        if (bundleExtra != null && context != null) {
            bundleExtra.setClassLoader(context.getClassLoader());
        }
        return bundleExtra;
    }

    /**
     * The real stop always runs first. The pre-draw dispatch follows only when the optimizer has a
     * context and the API level is 21 or higher, and any throwable from it is swallowed so
     * stopping still completes.
     */
    public static void onStopWithDispatch(ChooserActivity chooserActivity) {
        chooserActivity.onStopOriginal();
        Context context = EnterTransitionCrashOptimizer.getContext();
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ((Activity) chooserActivity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable th) {
                // ignored
            }
        }
    }

    /**
     * Only SEND and SEND_MULTIPLE targets are changed, in place; MULTIPLE_TASK plus NEW_DOCUMENT
     * on API 21+ makes the chosen app open in its own task. Other actions pass through untouched.
     */
    private void modifyTargetIntent(Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SEND".equals(action) || "android.intent.action.SEND_MULTIPLE".equals(action)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }
        }
    }

    public void onStopOriginal() {
        super.onStop();
    }

    @Override
    public Intent getReplacementIntent(String str, Intent intent) {
        Bundle bundle = this.mReplacementExtras;
        Intent intent2 = intent;
        if (bundle != null) {
            Bundle bundle2 = bundle.getBundle(str);
            if (bundle2 != null) {
                intent2 = new Intent(intent);
                intent2.putExtras(bundle2);
            }
        }
        return intent2;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // The real target must arrive as EXTRA_INTENT; a missing or non-Intent value drops to the
        // failure path at the end of this method.
        Parcelable parcelableExtra = intent.getParcelableExtra("android.intent.extra.INTENT");
        if (parcelableExtra instanceof Intent) {
            Intent intent2 = (Intent) parcelableExtra;
            modifyTargetIntent(intent2);
            intent2.putExtra("a2upkg", intent.getStringExtra("a2upkg"));
            // A missing package extra is copied as null and a missing id as 0.
            intent2.putExtra("a2upid", intent.getIntExtra("a2upid", 0));
            Intent[] intentArr = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.mReplacementExtras = getBundleExtraWithLoader(intent, "android.intent.extra.REPLACEMENT_EXTRAS");
            }
            CharSequence charSequenceExtra = intent.getCharSequenceExtra("android.intent.extra.TITLE");
            // The default title is loaded only when no title extra was given, so exactly one of
            // charSequenceExtra and string is non-null.
            String string = charSequenceExtra == null ? getResources().getString(R.string.choose_activity) : null;
            Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra("android.intent.extra.INITIAL_INTENTS");
            if (parcelableArrayExtra != null) {
                // Entries map one-to-one by index, and the first entry that is not an Intent
                // aborts creation of the whole chooser.
                intentArr = new Intent[parcelableArrayExtra.length];
                for (int i = 0; i < parcelableArrayExtra.length; i++) {
                    if (parcelableArrayExtra[i] instanceof Intent) {
                        Intent intent3 = (Intent) parcelableArrayExtra[i];
                        modifyTargetIntent(intent3);
                        intentArr[i] = intent3;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Initial intent #");
                        sb.append(i);
                        sb.append(" not an Intent: ");
                        sb.append(parcelableArrayExtra[i]);
                        Log.w("ChooserActivity", sb.toString());
                        finish();
                        // super.onCreate must still be called even though the activity is
                        // finishing, because Activity raises SuperNotCalledException otherwise.
                        super.onCreate(null);
                        return;
                    }
                }
            }
            setSafeForwardingMode(true);
            // The unpacked target, given title, default title and initial intents go to
            // ResolverActivity's own onCreate in place of the plain one.
            super.onCreate(bundle, intent2, charSequenceExtra, string, intentArr, null, false);
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Target is not an intent: ");
        sb2.append(parcelableExtra);
        Log.w("ChooserActivity", sb2.toString());
        finish();
        super.onCreate(null);
    }

    @Override
    protected void onStop() {
        // The stop goes through the static helper so the extra pre-draw dispatch runs after the
        // superclass stop.
        onStopWithDispatch(this);
    }
}
