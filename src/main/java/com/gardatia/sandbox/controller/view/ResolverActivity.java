package com.gardatia.sandbox.controller.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that can take an intent (and the caller's own initial intents first) in a
 * ResolverList, and starts the one picked, with its replacement extras. It closes once it is
 * no longer shown.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener {
    private final List<Intent> mTargets = new ArrayList<>();
    private boolean mSafeForwardingMode;

    protected void onCreate(Bundle savedInstanceState, Intent intent, CharSequence title, String defaultTitle,
                            Intent[] initialIntents, List<ResolveInfo> rList, boolean alwaysUseOption) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<>();
        if (initialIntents != null) {
            for (Intent initial : initialIntents) {
                ResolveInfo ri = pm.resolveActivity(initial, 0);
                if (ri != null) {
                    mTargets.add(initial);
                    labels.add(String.valueOf(ri.loadLabel(pm)));
                }
            }
        }
        List<ResolveInfo> resolved = rList != null ? rList : pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolved) {
            ComponentName comp = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            mTargets.add(getReplacementIntent(ri.activityInfo.packageName, new Intent(intent).setComponent(comp)));
            labels.add(String.valueOf(ri.loadLabel(pm)));
        }
        ResolverList content = new ResolverList(this);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView titleView = content.getTitle();
        if (titleView != null) {
            titleView.setText(title != null ? title : defaultTitle);
        }
        ListView list = content.getResolverList();
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        if (mTargets.isEmpty()) {
            list.setVisibility(View.GONE);
            content.getEmpty().setVisibility(View.VISIBLE);
        }
    }

    /** The intent to start for a target package; subclasses may add extras. */
    public Intent getReplacementIntent(String packageName, Intent defIntent) {
        return defIntent;
    }

    /** The target is started in a task of its own, apart from the chooser. */
    public void setSafeForwardingMode(boolean safeForwarding) {
        mSafeForwardingMode = safeForwarding;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent target = new Intent(mTargets.get(position));
        if (mSafeForwardingMode) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(target);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isChangingConfigurations()) {
            finish();
        }
    }
}
