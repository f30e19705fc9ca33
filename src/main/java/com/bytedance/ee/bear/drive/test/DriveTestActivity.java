/*
 * Shows a list of drive test actions in a RecyclerView and a text summary of the total cached file
 * size and the ttoffice plugin info. initData builds the item list and starts a background job
 * that sums the cache sizes. initViews hands that same list to the adapter, and initActions
 * attaches the adapter. The adapter gets its list in initViews, so initData must run before it or
 * the adapter holds null. The activity also wraps its configuration context through the language
 * manager and flushes pre-draw listeners on stop.
 */
package com.bytedance.ee.bear.drive.test;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.contract.drive.DriveCache;
import com.bytedance.ee.bear.drive.biz.plugin.PluginInfoProvider;
import com.bytedance.ee.bear.drive.common.mvpframeworks.app.activity.DriveAbsMvpActivity;
import com.bytedance.ee.bear.drive.config.DriveConfig;
import com.bytedance.ee.bear.drive.file.DriveFileConfig;
import com.bytedance.ee.bear.drive.test.adapter.TestButtonAdapter;
import com.bytedance.ee.bear.drive.test.adapter.TestItem;
import com.bytedance.ee.bear.drive.test.item.CacheTestItem;
import com.bytedance.ee.bear.drive.test.item.ContextTestItem;
import com.bytedance.ee.bear.drive.test.item.DriveInfoTestItem;
import com.bytedance.ee.bear.drive.test.item.LocalFileTestItem;
import com.bytedance.ee.bear.drive.test.item.SimpleTestItem;
import com.bytedance.ee.bear.thread.ThreadManager;
import com.bytedance.ee.util.io.FileUtils;
import com.bytedance.ee.log.Logger;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.suite.lark.component.logger.trace.ComponentLogger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * drive 模块测试
 */
public class DriveTestActivity extends DriveAbsMvpActivity<DriveTestPresenter> {

    private RecyclerView mRecyclerView;
    /**
     * The adapter keeps this exact list reference rather than a copy, so items added here are the
     * ones it shows.
     */
    private ArrayList<TestItem> mItemArrayList;
    private TestButtonAdapter mDriveBusinessTestButtonAdapter;

    /**
     * Sums the cache sizes on the IO scheduler, then writes the summary text on the main
     * scheduler. A failure anywhere in the chain only gets logged.
     */
    private void fetchAddShowDriveInfo() {
        Flowable.fromCallable(
                () -> {
                    Map<String, Object> result = new HashMap<>();
                    long totalSize = 0;
                    // A null result from the cache manager counts as no caches, so the total stays
                    // 0.
                    List<DriveCache> localCaches = DriveConfig.getInstance().getCacheManager().getCaches(DriveFileConfig.of((DriveFileConfig) null));
                    if (localCaches != null) {
                        for (DriveCache cache : localCaches) {
                            // Each cache reports its size for the cache key of a default config
                            // built from null. The sizes add up in a long, so three caches of 1, 2
                            // and 3 bytes give 6.
                            totalSize += cache.getSize(DriveFileConfig.of((DriveFileConfig) null).getCacheKey());
                        }
                    }
                    // The formatted size goes under "cacheSize", the key the subscriber reads
                    // back.
                    result.put("cacheSize", FileUtils.formatSize(getContext(), totalSize));
                    return result;
                })
                .subscribeOn(ThreadManager.ioScheduler())
                .observeOn(ThreadManager.mainScheduler())
                .subscribe(result -> {
                            // This runs on the main scheduler, so touching the view is allowed
                            // here.
                            TextView infoView = findViewById(R.id.drive_test_activity_info_tv);
                            StringBuilder info = new StringBuilder();
                            info.append("已缓存文件总大小：");
                            info.append(result.get("cacheSize"));
                            info.append("\n");
                            info.append(" 插件信息 ttoffice: \n");
                            // The plugin info is appended exactly as the provider returns it.
                            info.append(PluginInfoProvider.getPluginInfo("com.bytedance.ee.plugin.ttoffice"));
                            infoView.setText(info.toString());
                        }, throwable -> {
                            // Errors from the callable or the subscriber land here, and the info
                            // view keeps whatever text it had before.
                            Logger.error("DRIVE_CACHE_FLOW", throwable);
                        }
                );
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.drive_activity_test_business;
    }

    @Override
    protected DriveTestPresenter createPresenter(Context context) {
        return new DriveTestPresenter(context);
    }

    @Override
    protected void initViews() {
        mRecyclerView = findViewById(R.id.drive_test_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This reads mItemArrayList, which only initData assigns.
        mDriveBusinessTestButtonAdapter = new TestButtonAdapter(this, mItemArrayList);
    }

    @Override
    protected void initActions() {
        mRecyclerView.setAdapter(mDriveBusinessTestButtonAdapter);
    }

    @Override
    protected void initData() {
        // Each call replaces the list with a new one, so items are never added twice to the same
        // list.
        mItemArrayList = new ArrayList<>();
        addItem(mItemArrayList, new DriveInfoTestItem(this));
        addItem(mItemArrayList, new SimpleTestItem());
        addItem(mItemArrayList, new LocalFileTestItem(this));
        addItem(mItemArrayList, new CacheTestItem(this));
        addItem(mItemArrayList, new ContextTestItem(this));
        // The summary fills in asynchronously, after initData has already returned.
        fetchAddShowDriveInfo();
    }

    // Adds an item after letting the big-collection monitor inspect the list
    public static boolean addItem(ArrayList list, Object item) {
        BigCollectionDetectHook.detect(list, null);
        // Returns the result of list.add, which for an ArrayList is true.
        return list.add(item);
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        Context context = super.createConfigurationContext(configuration);
        // When the language hook is off, the plain configuration context is returned unchanged.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context;
        }
        // Records the hook call on the language tracker and logs it before wrapping.
        LanguageManager.getInstance().getTracker().track("lancet_hook_create_configuration", context);
        ComponentLogger.trace("modules/biz/ccm/business/contentmanager/drive-impl/",
                "DriveTestActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        // Wraps the context with the language manager's context wrapper.
        return LanguageManager.getInstance().getContextWrapper().wrap(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Flush pending pre-draw listeners to work around enter-transition crashes
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any throwable from the dispatch is swallowed, so stopping the activity never
                    // fails here.
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }

}
