/*
 * Dialog-styled activity that asks for a user name and password for one sandboxed package and
 * stores them by VpnScheme. showVpnDialog decodes the stored credentials and starts the activity
 * with extras. It starts nothing when the same package's dialog was cancelled or backed out of
 * within the last 3 seconds. onCreate and onNewIntent run init, which builds the views, reads the
 * extras and attaches listeners and VpnController callbacks. Confirm encodes and saves the
 * credentials, shows a checking prompt and notifies VpnUtils. Cancel, back and landingFail close
 * the dialog. While isOnPause is still true, losing window focus relaunches the dialog with the
 * text typed so far.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.sandbox.SandboxConfigManager;
import com.gardatia.sandbox.controller.utility.EncodeUtils;
import com.gardatia.sandbox.controller.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class VpnActivity extends BaseActivity implements View.OnClickListener, VpnController.VpnLoginState{
    /**
     * Per package, the time in milliseconds of the last cancel or back press. It is always read
     * and written under a lock on the map itself.
     */
    private static Map<String, Long> sCacher;

    static {
        Covode.recordClassIndex(191022);
        sCacher = new HashMap<>();
    }

    public EditText eName;
    public EditText ePassword;

    private TextView tCancle;
    public TextView tSure;
    private ImageView iSpinner;
    private TextView tPrompt;

    private String pkgName;
    private String ip;
    private String port;

    private String user;
    private String pwd;

    private int    msgId;
    private VpnScheme scheme;

    /**
     * Starts true and becomes false on any click, on the back key or in landingFail. While it is
     * true, a focus loss relaunches the dialog.
     */
    private boolean isOnPause = true;

    /**
     * Taken from the extra "is_sdk_cakk", which defaults to true when absent.
     */
    private boolean isSDKCall;

    /**
     * Calls Activity.onStop through callSuperOnStop, as Android requires. Then, on API 21 and
     * above and when EnterTransitionCrashOptimizer has a context, it forces a pre-draw dispatch on
     * the decor view, ignoring any failure.
     */
    public static void dispatchOnStop(VpnActivity e){
        e.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) e;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Views must exist before initData fills them and initEvent attaches to them. onNewIntent runs
     * this again, so the layout and listeners are rebuilt on fresh views.
     */
    private void init() {
        initView();
        initData();
        initEvent();
    }

    private void initEditFocus() {
        Editable nameEdit = eName.getText();
        // Moves the cursor to the end of prefilled text in each field.
        if(!TextUtils.isEmpty(String.valueOf(nameEdit))) {
            eName.setSelection(nameEdit.length());
        }

        Editable passwordEdit = ePassword.getText();
        if(!TextUtils.isEmpty(String.valueOf(passwordEdit))) {
            ePassword.setSelection(passwordEdit.length());
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            pkgName = intent.getStringExtra("pkg_name");
            ip = intent.getStringExtra("ip");
            port = intent.getStringExtra("port");
            user = intent.getStringExtra("vpn_user_name");
            pwd = intent.getStringExtra("vpn_pass_word");
            msgId = intent.getIntExtra("err_message", 0);
            isSDKCall = intent.getBooleanExtra("is_sdk_cakk", true);

            // The int written from VpnScheme.value is used as an index into values(). A missing
            // extra yields -1, and indexing with it throws ArrayIndexOutOfBoundsException.
            int vp = intent.getIntExtra("scheme", -1);
            scheme = VpnScheme.values()[vp];
        }

        // If the intent is null, the fields keep whatever an earlier init left, or null.
        eName.setText(user);
        ePassword.setText(pwd);

        // The confirm button is enabled here only when both credentials arrive prefilled;
        // otherwise it keeps the layout's initial state.
        if(!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
            tSure.setTextColor(sureEnableColor(R.color.vpn_sure_enable));
            tSure.setEnabled(true);
        }

        initPrompt();
    }

    private void initEvent() {
        VpnController.getVpnController().setVpnLoginState(this);
        VpnController.getVpnController().registerHomekeyReceiver(VpnActivity.this);

        eName.addTextChangedListener(new TextWatcher() {
            static {
                Covode.recordClassIndex(191023);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only when both the trimmed name and the trimmed password are
                // non-empty. A blank name disables it, and a name without a password leaves it
                // unchanged. The password watcher below mirrors this.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    if(TextUtils.isEmpty(getEditText(ePassword))) {
                        return;
                    }

                    tSure.setTextColor(sureEnableColor(R.color.vpn_sure_enable));
                    tSure.setEnabled(true);
                } else {
                    tSure.setTextColor(sureDisableColor(R.color.vpn_sure_disable));
                    tSure.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ePassword.addTextChangedListener(new TextWatcher() {
            static {
                Covode.recordClassIndex(191024);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null sequence falls to the else branch and is treated like non-empty text.
                if (s != null && TextUtils.isEmpty(s.toString().trim())) {
                    tSure.setTextColor(sureDisableColor(R.color.vpn_sure_disable));
                    tSure.setEnabled(false);
                } else {
                    if(TextUtils.isEmpty(getEditText(eName))) {
                        return;
                    }

                    tSure.setTextColor(sureEnableColor(R.color.vpn_sure_enable));
                    tSure.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tCancle.setOnClickListener(this);
        tSure.setOnClickListener(this);

        initEditFocus();
    }

    private void initLayout() {
        setContentView(R.layout.vpn_activity);

        //set the dialog's width according to the window
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The dialog width is 85% of the display width, truncated; for example, 1080 px gives 918.
        lp.width = (int) (display.getWidth() * 0.85);
        this.getWindow().setAttributes(lp);
    }

    private void initPrompt() {
        // With msgId 0 the prompt stays as the layout defines it. Only the two string ids below
        // change it; any other id returns without setting text.
        if (msgId == 0) {
            return;
        }

        int msgResourceId = R.string.vpn_input_user_password;
        if (msgId == R.string.vpn_input_user_password) {
            iSpinner.setVisibility(View.INVISIBLE);
            iSpinner.clearAnimation();
            msgResourceId = R.string.vpn_input_user_password;
            tPrompt.setTextColor(getResources().getColor(R.color.vpn_input_text));
        } else if (msgId == R.string.vpn_user_or_password_fail_check) {
            iSpinner.setVisibility(View.VISIBLE);
            iSpinner.clearAnimation();
            iSpinner.setImageDrawable(getResources().getDrawable(R.drawable.vpn_error));
            msgResourceId = R.string.vpn_user_or_password_fail_check;
            tPrompt.setTextColor(getResources().getColor(R.color.vpn_err_text));
        } else {
            return;
        }

        tPrompt.setText(getResources().getString(msgResourceId));
    }

    private void initView() {
        initLayout();

        eName = (EditText) findViewById(R.id.id_user_name);
        ePassword = (EditText) findViewById(R.id.id_user_password);

        tCancle = (TextView) findViewById(R.id.id_cancle);
        tSure = (TextView) findViewById(R.id.id_sure);

        iSpinner = (ImageView) findViewById(R.id.id_prompt_image);
        tPrompt = (TextView) findViewById(R.id.id_prompt_text);
    }

    /**
     * Allows a show unless the last cancel or back for f was within 3000 ms in either direction.
     * Example: a cancel at 10000 and a show at 12500 give a range of 2500, so it is suppressed; a
     * show at 13001 gives 3001, so it is allowed.
     */
    private static boolean isValidShow(String f){
        Long last = null;
        synchronized (sCacher) {
            last = sCacher.get(f);
        }
        if(last == null){
            return true;
        }

        long time = System.currentTimeMillis();
        long range = time - last;
        if(3000 < range || range < -3000){
            return true;
        }

        return false;
    }

    /**
     * add stamps the current time and starts a 3-second suppression; otherwise the entry is
     * removed so the next show is allowed at once.
     */
    private static void refrshCache(String f, boolean add){
        synchronized (sCacher) {
            if(add){
                sCacher.put(f, System.currentTimeMillis());
            }else{
                sCacher.remove(f);
            }
        }
    }

    /**
     * Values are encoded before storing. SangFor writes the VPN fields, Upn and Gateway write the
     * UPN fields, and any other scheme fails. The name is stored before the password, so a failed
     * password write leaves only the name updated.
     */
    private boolean saveChanged(String name, String pwd, VpnScheme scheme) {
        SandboxConfigManager sandboxCfgManager = ControllerContext.getCtrl().getSandboxCfgManager();

        String userName = EncodeUtils.encodeString(name);
        String password = EncodeUtils.encodeString(pwd);

        if(VpnScheme.SangFor == scheme){
            if(!sandboxCfgManager.setVpnUserName(userName)){
                return false;
            }

            if(!sandboxCfgManager.setVpnPassword(password)){
                return false;
            }
        }else if(VpnScheme.Upn == scheme || VpnScheme.Gateway == scheme){
            if(!sandboxCfgManager.setUpnUserName(userName)){
                return false;
            }

            if(!sandboxCfgManager.setUpnPassword(password)){
                return false;
            }
        }else { return false; }

        return true;
    }

    private void setBtnToAsh() {
        tSure.setTextColor(getResources().getColor(R.color.vpn_sure_disable));
        // Removing the click listener, rather than disabling the view, keeps the text watchers'
        // setEnabled(true) from making the button clickable again. Only a new init attaches a
        // listener again.
        tSure.setOnClickListener(null);
    }

    private void setImangeViewAnim(ImageView image) {
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.vpn_spinner_rotare);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        image.setAnimation(rotateAnim);
    }

    /**
     * In an SDK call the dialog closes right after the checking prompt and shows a success toast.
     * Otherwise it stays open with the spinner until landingFail is called, for example through
     * the VpnLoginState registered in initEvent.
     */
    private void setVpnSucess() {
        showPrompt();

        VpnUtils.sendConfigChanged(pkgName);

        if (isSDKCall) {
            landingFail();
            ToastUtil.showToast(VpnActivity.this, getResources().getString(R.string.vpn_set_sucess), Toast.LENGTH_SHORT);
        }

    }

    public void callSuperOnStop(){
        super.onStop();
    }

    public String getEditText(EditText edit) {
        // Trimmed, so whitespace-only input counts as empty in every check that uses this.
        return String.valueOf(edit.getText()).trim();
    }

    @Override
    public void landingFail(){
        // isOnPause is cleared before finish so that the focus loss caused by closing does not
        // relaunch the dialog.
        isOnPause = false;
        VpnController.getVpnController().unRegisterHomekeyReceiver(VpnActivity.this);
        finish();
    }


    @Override
    public void onClick(View view) {
        // Cleared for every click, so an empty-field confirm that returns below also stops later
        // focus losses from relaunching the dialog.
        isOnPause = false;
        int id = view.getId();
        if (id == R.id.id_sure) {
            // Confirm lifts any suppression for this package, while cancel and back impose one.
            refrshCache(pkgName, false);
            String name = getEditText(eName);
            String pwd = getEditText(ePassword);

            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                return;
            }

            // If saving fails, a toast is shown and the dialog stays open with its listeners
            // intact.
            if (!saveChanged(name, pwd, scheme)) {
                ToastUtil.showToast(VpnActivity.this, getResources().getString(R.string.vpn_set_error), Toast.LENGTH_SHORT);
                return;
            }

            setVpnSucess();
        } else if (id == R.id.id_cancle) {
            refrshCache(pkgName, true);
            landingFail();
        }
    }

    @Override
    protected void onCreate(Bundle svd) {
        super.onCreate(svd);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stamps the suppression time; super.onKeyDown still handles the back key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isOnPause = false;
            refrshCache(pkgName, true);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init so that initData reads the new extras rather than the
        // old ones.
        setIntent(intent);
        init();
    }

    @Override
    protected void onStop() {
        dispatchOnStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        UUSandboxLog.d("VpnActivity", "onWindowFocusChanged hasFocus = " + hasFocus);

        // While the dialog is still expected to be open, a focus loss relaunches it with the text
        // currently typed. user and pwd are encoded first because showVpnDialog decodes any
        // non-empty value.
        // After this the fields keep the encoded form.
        if(isOnPause) {
            if (!hasFocus) {
                user = EncodeUtils.encodeString(String.valueOf(eName.getText()));
                pwd = EncodeUtils.encodeString(String.valueOf(ePassword.getText()));

                VpnActivity.showVpnDialog(getApplicationContext(), pkgName, ip, port, user, pwd, msgId, scheme,
                        isSDKCall);
            }
        }
    }

    private void showPrompt() {
        iSpinner.setImageDrawable(getResources().getDrawable(R.drawable.vpn_spinner));
        tPrompt.setText(getResources().getString(R.string.vpn_check_user_password));
        tPrompt.setTextColor(getResources().getColor(R.color.vpn_display_info));
        setImangeViewAnim(iSpinner);
        setBtnToAsh();
    }

    public static void showVpnDialog(Context context, String pkgName, String ip, String port, String userName, String password, int msgId,
                                     VpnScheme scheme, boolean isSDKCall) {

        // Checked before any decoding, keyed by package name.
        if(!isValidShow(pkgName)){
            return;
        }

        String userNameTmp = userName;
        String passwordTmp = password;

        // Null or empty credentials pass through without decoding.
        if(!TextUtils.isEmpty(userName)){
            userNameTmp = EncodeUtils.decodeString(userName);
        }

        if(!TextUtils.isEmpty(password)){
            passwordTmp = EncodeUtils.decodeString(password);
        }
        Intent intent = new Intent(context, VpnActivity.class);
        intent.putExtra("pkg_name", pkgName);
        intent.putExtra("ip", ip);
        intent.putExtra("port", port);
        intent.putExtra("vpn_user_name", userNameTmp);
        intent.putExtra("vpn_pass_word", passwordTmp);
        // initData indexes VpnScheme.values() with this int.
        intent.putExtra("scheme", scheme.value);
        intent.putExtra("err_message", msgId);
        intent.putExtra("is_sdk_cakk", isSDKCall);
        // Needed because the context can be a non-Activity one, such as the application context
        // used in onWindowFocusChanged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void showVpnDialog(Context context, String pkgName, String ip, String port, String userName, String password,
                                     VpnScheme scheme, boolean isSDKCall) {

        // A msgId of 0 leaves the prompt as the layout defines it.
        showVpnDialog(context, pkgName, ip, port, userName, password, 0, scheme, isSDKCall);
    }

    /**
     * Both color helpers only resolve the given color resource; their names reflect the call
     * sites, not different behaviour.
     */
    public int sureEnableColor(int color) {
        return getResources().getColor(color);
    }

    public int sureDisableColor(int color) {
        return getResources().getColor(color);
    }
}
