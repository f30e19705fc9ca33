package com.bytedance.ee.bear.middleground.record.privacy;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.bytedance.ee.bear.middleground.record.executor.UserSetting;
import com.bytedance.ee.bear.service.scope.ScopeHelper;
import com.bytedance.ee.bear.thread.BearThreads;
import com.bytedance.ee.log.Logger;

import io.reactivex.schedulers.Schedulers;

/**
 * The view-record privacy settings of the user, read from and written to the docs server. States
 * (see PrivacySettingsFragment): 0 loading, 1 privacy allowed, 2 privacy denied, 3 push failed,
 * 4 reload, 5 avatar denied, 6 avatar allowed, 11 both allowed, 12 done loading.
 */
public class PrivacyViewModel extends ViewModel {
    static final String PATH = "/space/api/obj_stats/user_setting/";
    private static final String TAG = "PrivacyViewModel";
    private final MutableLiveData<Boolean> isCheck = new MutableLiveData<>();
    private final MutableLiveData<Integer> state = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showAvatar = new MutableLiveData<>();
    private final MutableLiveData<UserSetting> userSetting = new MutableLiveData<>();
    private String token;
    private int type;
    private NetService netService;
    private ScopeHelper.Scope scope;

    public void attach(String token, int type, NetService netService, ScopeHelper.Scope scope) {
        this.token = token;
        this.type = type;
        this.netService = netService;
        this.scope = scope;
    }

    public MutableLiveData<Boolean> getIsCheckMutableLiveData() {
        return isCheck;
    }

    public MutableLiveData<Integer> getStateMutableLiveData() {
        return state;
    }

    public MutableLiveData<Boolean> getShowAvatarLiveData() {
        return showAvatar;
    }

    public MutableLiveData<UserSetting> getUserSettingLiveData() {
        return userSetting;
    }

    public void getData() {
        state.setValue(0);
        NetService.PullRequest request = new NetService.PullRequest(PATH).method(2);
        request.addParam("token", token);
        request.addParam("obj_type", String.valueOf(type));
        scope.add(netService.createPuller(new RequestFactory()).pull(request)
                .subscribeOn(Schedulers.io())
                .observeOn(BearThreads.mainThread())
                .subscribe(result -> onSetting(read(result.getData())), error -> {
                    Logger.e(TAG, "get setting failed", error);
                    state.setValue(12);
                }));
    }

    private static UserSetting read(JSONObject data) {
        UserSetting setting = new UserSetting();
        if (data != null) {
            setting.setPrivacyEnabled(data.getBooleanValue("privacy_enabled"));
            setting.setShowAvatar(data.getBooleanValue("show_avatar"));
            setting.setPrivacyPermission(data.getBoolean("privacy_permission"));
            setting.setAvatarPermission(data.getBoolean("avatar_permission"));
        }
        return setting;
    }

    private void onSetting(UserSetting setting) {
        userSetting.setValue(setting);
        isCheck.setValue(setting.isPrivacyEnabled());
        showAvatar.setValue(setting.isShowAvatar());
        if (setting.hasPrivacyPermission() && setting.hasAvatarPermission()) {
            state.setValue(11);
            return;
        }
        state.setValue(setting.hasPrivacyPermission() ? 1 : 2);
        state.setValue(setting.hasAvatarPermission() ? 6 : 5);
    }

    /** Turns the recording of the user's visits on or off; on failure the switch goes back. */
    public void pushPrivacy(boolean enabled) {
        state.setValue(0);
        push("privacy_enabled", enabled, 1, 3);
    }

    /** Shows or hides the user's avatar to other visitors; on failure the settings are read again. */
    public void pushShowAvatar(boolean show) {
        push("show_avatar", show, 12, 4);
    }

    private void push(String key, boolean value, int done, int failed) {
        NetService.PullRequest request = new NetService.PullRequest(PATH + "update/");
        request.addParam("token", token);
        request.addParam("obj_type", String.valueOf(type));
        request.addParam(key, String.valueOf(value));
        scope.add(netService.createPuller(new RequestFactory()).pull(request)
                .subscribeOn(Schedulers.io())
                .observeOn(BearThreads.mainThread())
                .subscribe(result -> state.setValue(done), error -> {
                    Logger.e(TAG, "update " + key + " failed", error);
                    state.setValue(failed);
                }));
    }

    public void destroy() {
        netService = null;
    }
}
