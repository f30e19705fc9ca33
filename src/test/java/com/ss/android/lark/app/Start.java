package com.ss.android.lark.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a user would: the Application from the manifest, then the launcher or
 * the component named with -Dcomponent (an Activity, Service, Receiver or Provider).
 * <pre>
 * -Dcomponent=a.b.SomeActivity   what to start (default: the launcher)
 * -Daction=... -Ddata=uri        the Intent's action and data
 * -Dextras="k=v;n:int=5;f:bool=true;l:long=9"   extras (string unless typed)
 * -Dtype="id_name=text;..."      text typed into views, by id name
 * -Dclick="id_name,..."          views clicked, by id name, in order (a screen they open is
 *                                started and shown in turn)
 * -Dcall="method|arg"            for a Provider: ContentProvider.call
 * </pre>
 * Prints the view tree with its texts and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String name = System.getProperty("component", "");
        Intent intent = new Intent();
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            name = found.isEmpty() ? "" : found.get(0).activityInfo.name;
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (name.isEmpty()) {
            throw new IllegalStateException("no launcher in the manifest; give -Dcomponent");
        }
        Class<?> cls = Class.forName(name);
        intent.setClassName(app, name);
        if (!System.getProperty("action", "").isEmpty()) {
            intent.setAction(System.getProperty("action"));
        }
        if (!System.getProperty("data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("data")));
        }
        intent.putExtras(extras(System.getProperty("extras", "")));
        System.out.println("Starting " + name + " with " + intent);

        if (Activity.class.isAssignableFrom(cls)) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            idle();
            for (String pair : split(System.getProperty("type", ""), ";")) {
                int eq = pair.indexOf('=');
                TextView view = (TextView) find(activity, pair.substring(0, eq));
                view.setText(pair.substring(eq + 1));
                idle();
            }
            for (String id : split(System.getProperty("click", ""), ",")) {
                find(activity, id).performClick();
                idle();
            }
            // A screen that the clicks opened is started too, and its window is the one shown.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("Window of " + activity.getClass().getName());
                print(activity.getWindow().getDecorView(), 0);
                System.out.println("Opened " + next);
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Window of " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            print(root, 0);
            save(root);
        } else if (Service.class.isAssignableFrom(cls)) {
            Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            idle();
            System.out.println("Service running: " + service.getClass().getName());
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            BroadcastReceiver receiver = (BroadcastReceiver) cls.getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
            idle();
            System.out.println("Receiver handled " + intent);
        } else if (ContentProvider.class.isAssignableFrom(cls)) {
            ProviderInfo info = app.getPackageManager().getProviderInfo(new android.content.ComponentName(app, name), 0);
            ContentProvider provider = Robolectric.buildContentProvider(cls.asSubclass(ContentProvider.class)).create(info).get();
            String call = System.getProperty("call", "");
            if (!call.isEmpty()) {
                String[] parts = call.split("\\|", 2);
                Bundle result = provider.call(parts[0], parts.length > 1 ? parts[1] : null, intent.getExtras());
                System.out.println("call " + parts[0] + " -> " + (result == null ? null : result.toString()));
            }
            System.out.println("Provider created: " + info.authority);
        } else {
            throw new IllegalArgumentException(name + " is no Activity, Service, Receiver or Provider");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] split(String value, String separator) {
        return value.isEmpty() ? new String[0] : value.split(separator);
    }

    private static Bundle extras(String spec) {
        Bundle bundle = new Bundle();
        for (String pair : split(spec, ";")) {
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.endsWith(":int")) {
                bundle.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                bundle.putLong(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                bundle.putBoolean(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    private static View find(Activity activity, String idName) {
        View root = activity.getWindow().getDecorView();
        for (String pkg : new String[] {activity.getPackageName(), "android"}) {
            int id = activity.getResources().getIdentifier(idName, "id", pkg);
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    private static void print(View view, int depth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static void save(View root) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
