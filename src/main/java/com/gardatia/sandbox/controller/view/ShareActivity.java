/*
 * Shows a chooser of apps that can handle a share intent passed in the extras, and launches the
 * one the user picks. onCreate either hands the intent to ShowManager or builds the ShareListView,
 * fills it from ShareControl's resolved targets and wires up item clicks. Zero or one target ends
 * the activity without showing a choice. A picked target's intent is sent over a binder found for
 * the calling package and process, or started directly when there is no binder. Icons load off the
 * main thread, and the adapter refreshes as each one arrives.
 */
package com.gardatia.sandbox.controller.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.control.ShareControl;
import com.gardatia.sandbox.controller.model.ShareManager;
import com.gardatia.sandbox.controller.model.ShowManager;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.wrapper.binder.ZBinderWrapper;

import java.util.List;

public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final static String TAG;

    private ListView mListView;

    /**
     * Set only when initData finds two or more targets; onItemClick and LoadIconTask both read it.
     */
    public ResolveListAdapter mAdapter;
    private PackageManager mPm;

    /**
     * Holds the result of ShowManager.parseIntent. A value of 0 or less makes the activity finish
     * on pause or on any key press.
     */
    private int type;
    /**
     * The calling package and process id are read in initData and used by sendToStartActivity to
     * look up a binder.
     */
    private String mFromPkg;
    private int mFromPid;

    static {
        Covode.recordClassIndex(191530);
        TAG = ShareActivity.class.getSimpleName();
    }

    // Stops the activity, then runs a pre-draw pass when the enter-transition optimizer is active.
    public static void onStopWithPreDrawDispatch(ShareActivity activity) {
        activity.superOnStop();
        // The pre-draw pass runs only when the optimizer has a context and the device is on
        // Lollipop or later. Any error it throws is swallowed, so stopping always completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * onStop below reaches the base class's onStop only through this method, via
     * onStopWithPreDrawDispatch.
     */
    public void superOnStop() {
        super.onStop();
    }

    private String getResString(int id) {
        return getResources().getString(id);
    }

    /**
     * Loads a missing icon on a worker thread into the shared DisplayResolveInfo. Back on the main
     * thread it refreshes the adapter, so bindView runs again and now finds displayIcon set.
     */
    class LoadIconTask extends AsyncTask<ShareControl.DisplayResolveInfo, Void, ShareControl.DisplayResolveInfo> {

        @Override
        protected ShareControl.DisplayResolveInfo doInBackground(ShareControl.DisplayResolveInfo... params) {
            ShareControl.DisplayResolveInfo dri = params[0];
            // A later task for the same item does nothing if an earlier one has already stored the
            // icon.
            if (dri.displayIcon == null) {
                dri.displayIcon = loadIconForResolveInfo(dri.ri);
            }
            return dri;
        }

        @Override
        protected void onPostExecute(ShareControl.DisplayResolveInfo dri) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the targets from ShareControl; list positions double as item ids.
     */
    public final class ResolveListAdapter extends BaseAdapter {

        final List<ShareControl.DisplayResolveInfo> mList;

        public ResolveListAdapter(List<ShareControl.DisplayResolveInfo> list) {
            mList = list;
        }

        private void bindView(View view, ShareControl.DisplayResolveInfo info) {
            // getView attached the holder when it created the row, so a recycled convertView
            // already carries it.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(info.displayLabel);
            // The secondary line is hidden when extendedInfo is null or empty.
            if (TextUtils.isEmpty(info.extendedInfo)) {
                holder.text2.setVisibility(View.GONE);
            } else {
                holder.text2.setVisibility(View.VISIBLE);
                holder.text2.setText(info.extendedInfo);
            }
            holder.icon.setVisibility(View.VISIBLE);
            // There are three icon cases. A ResolveInfo with no icon yet starts a LoadIconTask,
            // and until it finishes the row keeps whatever drawable its recycled ImageView had. No
            // ResolveInfo leaves the slot INVISIBLE, so the row keeps its space. An icon already
            // loaded is drawn directly.
            if (info.ri != null && info.displayIcon == null) {
                new LoadIconTask().executeOnExecutor(Scheduler2.getInstance().getExecutor(), info);
            } else if (info.ri == null) {
                holder.icon.setVisibility(View.INVISIBLE);
            }
            if (info.displayIcon != null) {
                holder.icon.setImageDrawable(info.displayIcon);
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ShareControl.DisplayResolveInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = new ResolveListItem(ShareActivity.this);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            bindView(view, getItem(position));
            return view;
        }
    }


    /**
     * Caches the three row children, found by ids 1, 2 and 3 inside ResolveListItem, so each bind
     * avoids searching the row again.
     */
    private static class ViewHolder {
        public final ImageView icon;
        public final TextView text;
        public final TextView text2;

        static {
            Covode.recordClassIndex(191534);
        }

        public ViewHolder(View view) {
            text = (TextView) view.findViewById(2);
            text2 = (TextView) view.findViewById(3);
            icon = (ImageView) view.findViewById(1);
        }
    }

    /**
     * Returns null instead of throwing when the id is missing, which lets loadIconForResolveInfo
     * move on to its next source.
     */
    Drawable getIcon(Resources res, int resId) {
        Drawable result;

        try {
            result = res.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            result = null;
        }

        return result;
    }

    /**
     * Tries icon sources in order and returns the first non-null one. In plugin mode it first uses
     * a fixed icon for AppEnv's file-view activity. Then it tries ri.icon from
     * resolvePackageName's resources, then getIconResource from the activity's own package.
     */
    Drawable loadIconForResolveInfo(ResolveInfo ri) {
        Drawable dr;
        try {
            if (AppEnv.isPluginMode()) {
                if (AppEnv.getFileViewActivity().equals(ri.activityInfo.name)) {
                    dr = AppEnv.getFileViewIcon();
                    if (dr != null) {
                        return dr;
                    }
                }
            }

            if (ri.resolvePackageName != null
                    && ri.icon != 0) {
                dr = getIcon(mPm.getResourcesForApplication(ri.resolvePackageName), ri.icon);
                if (dr != null) {
                    return dr;
                }
            }
            final int iconRes = ri.getIconResource();
            if (iconRes != 0) {
                dr = getIcon(mPm.getResourcesForApplication(ri.activityInfo.packageName), iconRes);
                if (dr != null) {
                    return dr;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reached when no earlier source returned a drawable, or when either package's resources
        // could not be found, which skips the remaining resource steps.
        return ri.loadIcon(mPm);
    }

    private void initView() throws Throwable {
        // mListView must be assigned here, before initData and initEvent use it.
        ShareListView view = new ShareListView(this);
        setContentView(view);
        TextView title = view.getTitle();
        mListView = view.getListView();
        View cancel = view.getCancel();
        // Cancel closes the chooser without sending anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() throws Throwable {
        try {
            mPm = getPackageManager();

            Intent intent = getIntent();

            Bundle bundle = intent.getExtras();
            // The intent to share travels as a Parcelable under a2uintent. A missing extras bundle
            // throws here and is caught below, which leaves the activity open with no adapter.
            Intent intentOld = (Intent) bundle.getParcelable("a2uintent");

            // a2uh5pkg takes precedence, and a2upkg is read only when it is null or empty. The pid
            // defaults to 0 when absent.
            mFromPkg = intent.getStringExtra("a2uh5pkg");
            if (TextUtils.isEmpty(mFromPkg)) {
                mFromPkg = intent.getStringExtra("a2upkg");
            }
            mFromPid = intent.getIntExtra("a2upid", 0);
            int fromToast = intent.getIntExtra("a2utoast", 0);

            // Ignored actions end the activity after a toast chosen by the a2utoast code.
            if (ShareManager.checkIsIgnoreAction(intent.getAction())) {
                showDiffToast(fromToast);
                finish();
                return;
            }

            ShareControl shareController = new ShareControl();
            shareController.control(getApplicationContext(), mFromPkg, null, intentOld);
            final List<ShareControl.DisplayResolveInfo> list = shareController.getDisplayResolveInfo();
            // A null list from ShareControl closes the chooser without a message.
            if (null == list) {
                finish();
                return;
            }
            // When there are no targets but the system resolved some activities, forbidSpePkgShare
            // is called. It receives the original component only when exactly one activity was
            // resolved, and null otherwise. The activity then finishes.
            if (list.size() == 0) {
                List<ResolveInfo> resolveInfos = shareController.getResolveInfos();
                if (resolveInfos.size() > 0) {
                    ComponentName orgIntentComp = null;
                    if (resolveInfos.size() == 1) {
                        orgIntentComp = shareController.getOrgIntentComp(resolveInfos.get(0));
                    }
                    shareController.forbidSpePkgShare(orgIntentComp);
                }
                finish();
                return;
            } else if (list.size() == 1) {
                send(list.get(0).origIntent);
                return;
            }
            // Only two or more targets reach the visible list.
            mAdapter = new ResolveListAdapter(list);
            mListView.setAdapter(mAdapter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initEvent() throws Throwable {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This must come before setContentView in initView, because the platform requires
            // window features to be requested first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Intent intent = getIntent();
            type = ShowManager.parseIntent(intent);
            // Supported types are handed entirely to ShowManager, and the share list is never
            // built.
            if (ShowManager.isSupported(type)) {
                ShowManager.doShow(this, intent, this, type);
            } else {
                // The order matters: initView creates mListView, then initData fills it and
                // initEvent attaches the click listener to it.
                initView();
                initData();
                initEvent();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.noApplications),
                    getResources().getString(R.string.noApplications_def)));
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id
    ) {
        // The position indexes the adapter's list directly, matching getItemId, which returns
        // positions.
        ShareControl.DisplayResolveInfo info = mAdapter.mList.get(position);
        try {
            // Copies the caller's package and pid into the chosen intent. It reads a2upkg
            // directly, without the a2uh5pkg preference that initData applies.
            info.origIntent.putExtra("a2upkg", getIntent().getStringExtra("a2upkg"));
            info.origIntent.putExtra("a2upid", getIntent().getIntExtra("a2upid", 0));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // finish runs after sending, whichever route sendToStartActivity takes.
        sendToStartActivity(info.origIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When type is 0 or less, any key press closes the activity; normal key handling still
        // continues afterwards.
        if (type <= 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // In the same case, losing the foreground also closes the activity.
        if (type <= 0) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Routes through the static helper, which calls the base onStop first.
        onStopWithPreDrawDispatch(this);
    }

    public void sendToStartActivity(Intent intent) {
        try {
            // A binder found for the calling package and process receives the intent as a
            // bdk_share call. Without one, the intent is started from this activity.
            IBinder binder = ProtocolBundleable.getBinder(mFromPkg, mFromPid);
            if (null != binder) {
                ZBinderWrapper.binderCall(binder, "bdk_share", intent);
            } else {
                send(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void send(Intent intent) {
        try {
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // finish runs whether or not startActivity succeeded.
        finish();
    }

    /**
     * Codes 1 to 8 insert a named item into the noApplications_share format. Code 9 shows its own
     * message and returns. Any other code, including the default 0, shows nothing.
     */
    private void showDiffToast(int a2utoast) {
        String disName = "";
        switch (a2utoast) {
            case 1:
                disName = getResString(R.string.record_name_1);
                break;

            case 2:
                disName = getResString(R.string.sms_name_2);
                break;

            case 3:
                disName = getResString(R.string.call_name_3);
                break;

            case 4:
                disName = getResString(R.string.print_name_4);
                break;

            case 5:
                disName = getResString(R.string.bluetooth_name_5);
                break;

            case 6:
                disName = getResString(R.string.camera_name_6);
                break;

            case 7:
                disName = getResString(R.string.mobile_network_name_7);
                break;

            case 8:
                disName = getResString(R.string.forbidden_external_sd_8);
                break;

            case 9:
                ToastUtil.showToast(this, getResString(R.string.forbidden_qfav_roo_9));
                return;

            default:
                break;
        }
        if (!TextUtils.isEmpty(disName)) {
            String temp = getResString(R.string.noApplications_share);
            ToastUtil.showToast(this, String.format(temp, disName));
        }
    }
}
