/*
 * Turns a numeric method string from ConfigProvider.call into a service start aimed at InformImpl
 * inside the same package. Each known code posts a Runnable that sends a Bundle tagged with an int
 * "t" to startCallBack. Code 1 goes through UHandler after a delay; the other codes go through
 * Scheduler2. call returns null in every case, so the provider always falls back to its default
 * reply. Unknown codes do nothing.
 */
package com.gardatia.sandboxsdk.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.utility.PackageUtils;

public class ConfigProviderImpl {
    static {
        Covode.recordClassIndex(191715);
    }
    
    /**
     * Integer.valueOf parses the method name: "16" becomes 16, while "abc" or " 16" throw
     * NumberFormatException, which is caught and gives null with nothing posted.
     */
    public Bundle call(final Context context, final String method, final String arg, final Bundle bundle) {
        final int code;
        try {
            code = Integer.valueOf(method);
        }
        catch (Throwable t) {
            return null;
        }
        switch (code) {
            default: {
                break;
            }
            // Codes 16 and 15 add "t" to the caller's own extras and forward that Bundle, so
            // extras must be non-null for these codes.
            case 16: {
                Scheduler2.getInstance().post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191723);
                    }
                    
                    @Override
                    public void run() {
                        bundle.putInt("t", 16);
                        startCallBack(context, bundle);
                    }
                });
                break;
            }
            case 15: {
                Scheduler2.getInstance().post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191722);
                    }
                    
                    @Override
                    public void run() {
                        bundle.putInt("t", 15);
                        startCallBack(context, bundle);
                    }
                });
                break;
            }
            // Codes 14, 8 and 6 each build a fresh Bundle, tagged 14, 13 and 12; for example,
            // method "8" starts the service with "t"=13.
            case 14: {
                Scheduler2.getInstance().post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191721);
                    }
                    
                    @Override
                    public void run() {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("t", 14);
                        startCallBack(context, bundle);
                    }
                });
                break;
            }
            case 8: {
                Scheduler2.getInstance().post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191720);
                    }
                    
                    @Override
                    public void run() {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("t", 13);
                        startCallBack(context, bundle);
                    }
                });
                break;
            }
            case 6: {
                Scheduler2.getInstance().post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191719);
                    }
                    
                    @Override
                    public void run() {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("t", 12);
                        startCallBack(context, bundle);
                    }
                });
                break;
            }
            // "r" is read on the calling thread before posting, so bundle must be non-null. The
            // value is forwarded as "re" with "t"=11.
            case 4: {
                final String remark = bundle.getString("r");
                Scheduler2.getInstance().post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191718);
                    }
                    
                    @Override
                    public void run() {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("t", 11);
                        bundle.putString("re", remark);
                        startCallBack(context, bundle);
                    }
                });
                break;
            }
            // The "q" array is read now and forwarded as "p" with "t"=10, so extras must be
            // non-null.
            case 3: {
                final String[] packages = bundle.getStringArray("q");
                Scheduler2.getInstance().post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191717);
                    }
                    
                    @Override
                    public void run() {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("t", 10);
                        bundle.putStringArray("p", packages);
                        startCallBack(context, bundle);
                    }
                });
                break;
            }
            // The optional toast is shown on the calling thread, with an empty label when the app
            // has none. The "t"=9 callback is posted to run 5000 ms later.
            case 1: {
                if (SandboxAppHandler.sEnableToastRestrict) {
                    String label;
                    if ((label = PackageUtils.getLabel(context, context.getPackageName())) == null) {
                        label = "";
                    }
                    ToastUtil.showToast(context, String.format(context.getResources().getString(R.string.app_start_fail_client_not_login), label));
                }
                UHandler.post(new Runnable() {
                    static {
                        Covode.recordClassIndex(191716);
                    }
                    
                    @Override
                    public void run() {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("t", 9);
                        startCallBack(context, bundle);
                    }
                }, 5000L);
                break;
            }
        }
        return null;
    }
    
    /**
     * Sends an explicit intent to a class in the app's own package, carrying the given extras. Any
     * exception from startService is printed and dropped, so callers never see a failure.
     */
    public void startCallBack(final Context context, final Bundle extras) {
        try {
            final Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.gardatia.sandbox.app.impl.InformImpl");
            intent.putExtras(extras);
            context.startService(intent);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
