/*
 * Shows a share preview screen with either a bitmap or a block of text. The two start methods fill
 * static fields for the activity to read and launch it with extra_type 0 (image) or 1 (text).
 * onCreate reads that type to pick the visible view, and tapping the text opens the stored URL as
 * an H5 page. onDestroy clears the image and text fields. The activity also overrides
 * createConfigurationContext to apply the app language wrapper, and onStop to dispatch a pre-draw
 * pass.
 */
package com.ss.android.lark.thirdshare.lark.china.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.dybrid.h5api.H5Api;
import com.norriren.component.dybrid.h5api.api.H5Context;
import com.norriren.component.dybrid.h5api.api.H5Params;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.android.lark.utils.AppContextHolder;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class ShareDebugActivity extends BaseFragmentActivity {

  /**
   * URL from the text variant of start, read by the text click handler each time it fires;
   * onDestroy does not clear it.
   */
  public static String sUrl;

  /**
   * Passes the bitmap from start(Bitmap) to onCreate, since the image is never put into the
   * intent.
   */
  private static Bitmap sImage;
  /**
   * Formatted text built by the text variant of start and shown by onCreate; cleared in onDestroy
   * along with sImage.
   */
  private static String sText;

  private ImageView sdImageIv;
  private TextView  sdTextTv;
  private TextView  sdBackTv;

  static {
    Covode.recordClassIndex(158563);
  }

  /**
   * Runs the regular onStop and then forces a pre-draw dispatch to avoid enter-transition crashes.
   */
  public static void onStopWithTransitionFix(ShareDebugActivity activity) {
    activity.superOnStop();
    // The pre-draw dispatch only happens when the optimizer has a context and the device runs API
    // 21 or later; otherwise this behaves like a plain onStop.
    if (EnterTransitionCrashOptimizer.getContext() != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
          activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable ignored) {
          // failures here are deliberately ignored
        }
      }
    }
  }

  /**
   * Creates the configuration context and wraps it with the app language settings unless the hook is skipped.
   */
  public static Context hookCreateConfigurationContext(ShareDebugActivity activity,
          Configuration configuration) {
    final Context context = activity.superCreateConfigurationContext(configuration);
    // When the hook is skipped, the caller gets the unwrapped context and no monitor record or log
    // entry is written.
    if (LanguageServiceImpl.shouldSkipLanguageHook()) {
      return context;
    }
    LanguageManager.getInstance().getHookMonitor().record("lancet_hook_create_configuration", context);
    ComponentLogger.trace("modules/biz/core/third-share/third-share-lark-china/", "ShareDebugActivity", "75");
    Log.i("LanguageHooker", "hook createConfigurationContext");
    return LanguageManager.getInstance().getContextWrapper().wrap(context);
  }

  public static void openDyH5Page(String url) {
    // The H5 page is started from the application context, so it does not depend on this activity
    // still being alive.
    final H5Context h5Context = new H5Context(AppContextHolder.getContext());
    final Bundle bundle = new Bundle();
    // The URL travels to the H5 page under the bundle key "u".
    bundle.putString("u", url);
    final H5Params params = new H5Params(bundle);
    ApiUtils.getApi(H5Api.class).startH5Page(h5Context, params);
  }

  public static void start(Bitmap imageBitmap) {
    final Intent intent = new Intent(AppContextHolder.getContext(), ShareDebugActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Type 0 makes onCreate show the image view.
    intent.putExtra("extra_type", 0);
    AppContextHolder.getContext().startActivity(intent);
    sImage = imageBitmap;
  }

  public static void start(String title, String content, String url) {
    final Intent intent = new Intent(AppContextHolder.getContext(), ShareDebugActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Type 1 makes onCreate show the text view and make it clickable.
    intent.putExtra("extra_type", 1);
    AppContextHolder.getContext().startActivity(intent);
    // For example, ("A", "B", "x") becomes "title: A\ncontent: B\nurl: x"; a null argument prints
    // as "null".
    sText = String.format("title: %s\ncontent: %s\nurl: %s", title, content, url);
    sUrl = url;
  }

  public Context superCreateConfigurationContext(Configuration configuration) {
    return super.createConfigurationContext(configuration);
  }

  public void superOnStop() {
    // Android requires super.onStop to run, and onStop reaches it only through this method.
    super.onStop();
  }

  @Override
  public Context createConfigurationContext(Configuration configuration) {
    // Routes through the static hook, which calls back into superCreateConfigurationContext for
    // the base context.
    return hookCreateConfigurationContext(this, configuration);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ts_share_debug_activity);
    sdImageIv = findViewById(R.id.sdImageIv);
    sdTextTv = findViewById(R.id.sdTextTv);
    sdBackTv = findViewById(R.id.sdBackTv);

    // A missing extra defaults to -1 and falls through to the "Unknown type." branch.
    final int type = getIntent().getIntExtra("extra_type", -1);
    if (type == 0) {
      sdImageIv.setVisibility(View.VISIBLE);
      // Uses whatever sImage holds when the activity is created, which may be null.
      sdImageIv.setImageBitmap(sImage);
    } else if (type == 1) {
      sdTextTv.setVisibility(View.VISIBLE);
      sdTextTv.setText(sText);
      sdTextTv.setOnClickListener(new View.OnClickListener() {
        static {
          Covode.recordClassIndex(158564);
        }

        @Override
        public void onClick(View v) {
          // Reads sUrl when the click happens, not when the listener is attached.
          ShareDebugActivity.openDyH5Page(sUrl);
        }
      });
    } else {
      sdTextTv.setVisibility(View.VISIBLE);
      sdTextTv.setText("Unknown type.");
    }


    sdBackTv.setOnClickListener(new View.OnClickListener() {
      static {
        Covode.recordClassIndex(158565);
      }

      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the static bitmap and text so they are not kept after the screen closes.
    sImage = null;
    sText = null;
  }

  @Override
  protected void onStop() {
    // Delegates to the static helper, which calls super.onStop before the pre-draw dispatch.
    onStopWithTransitionFix(this);
  }

}
