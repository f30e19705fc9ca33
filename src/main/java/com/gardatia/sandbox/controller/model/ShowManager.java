/*
 * Shows the follow-up UI for a sandbox decision carried in an intent. parseIntent reads the
 * a2ushowtype code, isSupported filters the codes handled, and doShow opens an install dialog,
 * toasts a blocked share, or finishes the host activity at once. When the dialog is shown, its
 * dismiss listener finishes the activity instead.
 */
package com.gardatia.sandbox.controller.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.utility.PackageUtils;

public class ShowManager
{
    static
    {
        Covode.recordClassIndex(191296);
    }

    /**
     * 3001 and 3002 open the same dialog with different messages, 3005 shows a toast and then
     * finishes, and any other code finishes at once. An exception before finish leaves the
     * activity open.
     */
    public static void doShow(final Context context, Intent intent, final Activity activity, int showType)
    {
        try
        {
            String pkgname = intent.getStringExtra("a2upkg");
            switch (showType)
            {
                case 3001:
                    showWPSNotInstall(context, activity, pkgname, R.string.install_sandbox_wps);
                    break;
                case 3002:
                    showWPSNotInstall(context, activity, pkgname, R.string.uninstall_normal_wps);
                    break;
                case 3005:
                    showForbiddenToast(intent, activity);
                    activity.finish();
                    break;
                default:
                    activity.finish();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static boolean isSupported(int showType) {
        // 3006 is accepted here, but doShow treats it like any unknown code and only finishes.
        return showType == 3001 || showType == 3002 || showType == 3005 || showType == 3006;
    }

    public static int parseIntent(Intent intent)
    {
        try
        {
            Bundle extras = intent.getExtras();
            if (extras == null)
            {
                return 0;
            }

            // 0 comes back for missing extras, a missing key or any failure, and isSupported
            // rejects 0.
            return extras.getInt("a2ushowtype", 0);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    private static void showForbiddenToast(Intent intent, Activity activity)
    {
        try
        {
            Intent targetIntent = intent.getParcelableExtra("a2uintent");
            if (targetIntent == null)
            {
                return;
            }

            // An explicit component's package wins over the intent's package; when both are null
            // no toast appears.
            ComponentName com = targetIntent.getComponent();
            String pkgName;
            if (com == null)
            {
                pkgName = targetIntent.getPackage();
            }
            else
            {
                pkgName = com.getPackageName();
            }

            if (!TextUtils.isEmpty(pkgName))
            {
                String appName = PackageUtils.getLabel(AppEnv.getContext(), pkgName);

                // Falls back to the raw package name when no label is found.
                appName = TextUtils.isEmpty(appName) ? pkgName : appName;

                String s = activity.getResources().getString(R.string.noApplications_share);

                String showMsg = String.format(s, appName);

                ToastUtil.showToast(activity, showMsg);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private static void showWPSNotInstall(final Context context, final Activity activity, String pkg, int msgTextResId)
    {
        try
        {
            // The dialog is built on the passed context, so that context has to be able to host a
            // window, such as the activity.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
            PackageManager pmManager = context.getPackageManager();

            // An unknown package throws here, so no dialog appears.
            ApplicationInfo sourceInfo = pmManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Drawable icon = pmManager.getApplicationIcon(sourceInfo);

            builder.setIcon(icon);

            builder.setTitle(R.string.open_doc_restrict);
            builder.setMessage(msgTextResId);
            builder.setPositiveButton(R.string.download_jiagu_wps, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try {
                        // The service class is looked up by name at click time; if it is absent,
                        // the error is logged and the dialog still closes.
                        Class daemonClass = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
                        Intent intent = new Intent(context, daemonClass);
                        intent.putExtra("command", 3);
                        // The button always requests this fixed package, whatever pkg the dialog
                        // was built for; pkg supplies only the icon.
                        intent.putExtra("package_name", "cn.wps.moffice_eng");
                        context.startService(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.sharelistview_cancel_btn_text, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            // Both buttons and a back press dismiss the dialog, and every dismiss finishes the
            // activity.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    activity.finish();
                }
            });
            builder.show();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
