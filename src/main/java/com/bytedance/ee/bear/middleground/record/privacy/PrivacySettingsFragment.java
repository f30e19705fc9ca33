/*
 * Screen for a document's privacy settings, with a privacy switch and a show-visitor-avatar switch
 * backed by a PrivacyViewModel. newInstance stores a type and a token as arguments. onCreate reads
 * them back and marks both sections as pending. onViewCreated binds the views first, then attaches
 * the view model with the injected NetService and starts the first load. Integer states and
 * LiveData values from the view model decide the loading indicators, which sections are visible
 * and where the switches sit; once both sections are denied, the no-permission empty state
 * appears. User toggles check connectivity before pushing the new value through the view model.
 */
package com.bytedance.ee.bear.middleground.record.privacy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.BearContract;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.widget.BearLottieView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.middleground.permission.feature.PermissionFeatureSwitch;
import com.bytedance.ee.bear.middleground.record.executor.UserSetting;
import com.bytedance.ee.bear.route.CardRouter;
import com.bytedance.ee.bear.widgets.BaseTitleBar;
import com.bytedance.ee.bear.widgets.universedesign.SpaceEmptyState;
import com.bytedance.ee.util.app.AppGlobals;
import com.bytedance.ee.util.ui.UiUtils;
import com.jaeger.library.StatusBarUtil;
import com.norriren.component.universe_design.udswitch.UDSwitch;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passportc.convention.SessionHelper;
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost;
import com.ss.android.lark.passportc.entity.UserSession;
import com.suite.lark.component.navroute.forseti.ForsetiContainer;
import com.suite.lark.component.navroute.forseti.ForsetiNavigator;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.koin.java.KoinJavaComponent;

public class PrivacySettingsFragment extends HiltInjectableFragment implements ActivityHost {
    /**
     * Section keys kept in pendingKeys. A state that denies a section removes that section's key,
     * and when both keys are gone the screen shows no permission.
     */
    public static String privacyKey;
    private TextView avatarLearnMore;
    private ViewGroup avatarRoot;
    public com.bytedance.ee.bear.widgets.LoadingDialog loadingDialog;
    public PrivacyViewModel viewModel;

    @Inject
    protected NetService netService;
    private View rootView;

    @Inject
    protected CardRouter router;
    private TextView title;
    private String token;
    private TextView explainText;
    private TextView openText;
    private TextView learnMore;
    private UDSwitch avatarSwitch;
    private BaseTitleBar titleBar;
    /**
     * Chooses between two modes. When true, the inline lottie view shows loading and sections
     * appear per state. When false, a modal loading dialog is used and the open section is shown
     * straight away.
     */
    public boolean restricted;
    public BearLottieView loadingView;
    private int type;
    public UDSwitch openSwitch;
    private ViewGroup openRoot;
    private SpaceEmptyState emptyState;
    public static String avatarKey;
    /**
     * Sections not yet reported as unavailable. onCreate fills it, and states 2 and 5 drain it.
     */
    public Set<String> pendingKeys = new HashSet<>();

    private void onAvatarLearnMoreClick(View view) {
        openHelpPage();
    }

    static {
        Covode.recordClassIndex(25856);
        privacyKey = "privacyKey";
        avatarKey = "avatarKey";
    }

    /**
     * Type and token go into the arguments Bundle, which outlives fragment recreation, and
     * onCreate reads them back from there.
     */
    public static Fragment newInstance(int type, String token) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("TOKEN", token);
        Fragment privacySettingsFragment = new PrivacySettingsFragment();
        privacySettingsFragment.setArguments(bundle);
        return privacySettingsFragment;
    }

    public PrivacySettingsFragment() {
        // Runs at construction, before attach and injection, so the feature switch is resolved
        // through Koin rather than through injected members.
        this.restricted = KoinJavaComponent.get(PermissionFeatureSwitch.class).isEnabled();
    }

    public void openHelpPage() {
        // Uses the injected router, so it depends on inject() having run during attach.
        this.router.openUrl(com.bytedance.ee.bear.domain.DomainUrls.build("669630434840", "360034747813", null));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        assert arguments != null;
        // Missing values fall back to type 0 and an empty token.
        this.type = arguments.getInt("TYPE", 0);
        this.token = arguments.getString("TOKEN", "");
        // Both keys are added again on every onCreate, so a recreated fragment starts with both
        // sections pending.
        this.pendingKeys.add(privacyKey);
        this.pendingKeys.add(avatarKey);
        // The status bar is tinted only when no Forseti container hosts this fragment, and only
        // when both the activity and its resources are available.
        if (ForsetiNavigator.findContainer(this) == null) {
            FragmentActivity activity = getActivity();
            Context context = getContext();
            Resources resources = null;
            if (context != null) {
                resources = context.getResources();
            }
            if (!(activity == null || resources == null)) {
                StatusBarUtil.setColorNoTranslucent(activity, resources.getColor(R.color.bg_float_base));
            }
        }
    }

    // Inflates the layout and reports the inflation time to the lancet hook.
    public static View inflateView(LayoutInflater layoutInflater, int layoutId, ViewGroup viewGroup, boolean attachToRoot) {
        // The start time is taken before inflation, so the hook receives the moment inflation
        // began together with the resulting view.
        long currentTimeMillis = System.currentTimeMillis();
        View view = layoutInflater.inflate(layoutId, viewGroup, attachToRoot);
        LancetHook.onInflate(currentTimeMillis, layoutId, view, layoutInflater);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the view itself. rootView is
        // kept for the findViewById lookups in initViews.
        this.rootView = inflateView(layoutInflater, R.layout.privacy_layout_fragment, viewGroup, false);
        return this.rootView;
    }

    /**
     * Closes the enclosing container with a null result. The view parameter only exists to match
     * the click listener's shape.
     */
    private static void closeOnBack(ForsetiContainer container, View view) {
        container.close((String) null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views must be bound before observeViewModel, because its observers immediately touch the
        // switches, section roots, loading view and dialog.
        initViews();
        observeViewModel();
    }

    private void initViews() {
        this.learnMore = (TextView) this.rootView.findViewById(R.id.lean_more);
        this.openSwitch = (UDSwitch) this.rootView.findViewById(R.id.ud_switch);
        this.avatarSwitch = (UDSwitch) this.rootView.findViewById(R.id.avatar_ud_switch);
        this.emptyState = (SpaceEmptyState) this.rootView.findViewById(R.id.found_empty_state);
        this.openRoot = (ViewGroup) this.rootView.findViewById(R.id.open_root);
        this.avatarRoot = (ViewGroup) this.rootView.findViewById(R.id.avatar_root);
        // The empty state stays hidden until showNoPermission is called.
        this.emptyState.setVisibility(View.GONE);
        this.loadingDialog = new com.bytedance.ee.bear.widgets.LoadingDialog(getContext());
        this.title = (TextView) this.rootView.findViewById(R.id.title1);
        this.loadingView = (BearLottieView) this.rootView.findViewById(R.id.loading_view);
        this.explainText = (TextView) this.rootView.findViewById(R.id.explain);
        this.openText = (TextView) this.rootView.findViewById(R.id.oepn_text);
        this.titleBar = (BaseTitleBar) this.rootView.findViewById(R.id.titleBar);
        // In restricted mode, the explanation and switch label switch to the view-history strings.
        // The loading view stays visible, and the sections are left for the state observer to
        // reveal.
        if (this.restricted) {
            this.explainText.setText(R.string.LarkCCM_Docs_DocDetail_ViewHistory_Descrip);
            this.openText.setText(R.string.LarkCCM_Docs_DocDetail_ViewHistory_Title);
        }
        if (!this.restricted) {
            this.loadingView.setVisibility(View.GONE);
            this.openRoot.setVisibility(View.VISIBLE);
            this.title.setVisibility(View.VISIBLE);
        }
        this.avatarLearnMore = (TextView) this.rootView.findViewById(R.id.avatar_learn_more);
        this.learnMore.setOnClickListener(new View.OnClickListener() {
            static {
                Covode.recordClassIndex(25857);
            }

            @Override
            public void onClick(View view) {
                com.bytedance.ee.bear.middleground.record.RecordReporter.report("more_information");
                PrivacySettingsFragment.this.openHelpPage();
            }
        });
        this.avatarLearnMore.setOnClickListener(view -> onAvatarLearnMoreClick(view));
        // This first listener only warns when offline. The first setPrivacySwitchChecked call
        // replaces it with onPrivacyToggled, which also pushes the value.
        this.openSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> checkNetworkOnToggle(compoundButton, isChecked));
        // Inside a container, the title bar's back button closes the container. The root also gets
        // a null click listener and fits system windows.
        final ForsetiContainer container = ForsetiNavigator.findContainer(this);
        if (container != null) {
            this.titleBar.setLeftClickListener(view -> closeOnBack(container, view));
            this.rootView.setOnClickListener(null);
            this.rootView.setFitsSystemWindows(true);
        }
    }

    private void observeViewModel() {
        this.viewModel = ViewModelProviders.of(this).get(PrivacyViewModel.class);
        // The view model receives the token, type, injected network service and a scope tied to
        // this fragment before the first getData request.
        this.viewModel.attach(this.token, this.type, this.netService, com.bytedance.ee.bear.service.scope.ScopeHelper.of(this));
        this.viewModel.getData();
        this.viewModel.getIsCheckMutableLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            static {
                Covode.recordClassIndex(25858);
            }

            @Override
            public void onChanged(Boolean bool) {
                // Applies the value through the listener-free setter, so a value coming from the
                // view model is not pushed straight back.
                PrivacySettingsFragment.this.setPrivacySwitchChecked(bool.booleanValue());
            }
        });
        this.viewModel.getStateMutableLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            static {
                Covode.recordClassIndex(25859);
            }

            @Override
            public void onChanged(Integer num) {
                // Handles states 0 to 6, 11 and 12. Any other value is ignored.
                switch (num.intValue()) {
                    // Restricted mode plays the inline animation. Otherwise the dialog is shown
                    // only if it is not already showing, so repeated 0 states do not stack
                    // dialogs.
                    case 0:
                        if (PrivacySettingsFragment.this.restricted) {
                            PrivacySettingsFragment.this.loadingView.playAnimation();
                            return;
                        } else if (!PrivacySettingsFragment.this.loadingDialog.isShowing()) {
                            PrivacySettingsFragment.this.loadingDialog.show();
                            return;
                        } else {
                            return;
                        }
                    // In restricted mode this also hides the lottie view and reveals the open
                    // section. In both modes the dialog is dismissed.
                    case 1:
                        if (PrivacySettingsFragment.this.restricted) {
                            PrivacySettingsFragment.this.hideLoading();
                            PrivacySettingsFragment.this.setOpenSectionVisible(true);
                        }
                        PrivacySettingsFragment.this.loadingDialog.dismiss();
                        return;
                    // Unrestricted mode goes straight to no permission. Restricted mode hides only
                    // the open section and drops privacyKey; the empty state waits until avatarKey
                    // is also gone. For example, state 2 followed by state 5 leaves pendingKeys
                    // empty, and showNoPermission runs on the second.
                    case 2:
                        if (!PrivacySettingsFragment.this.restricted) {
                            PrivacySettingsFragment.this.loadingDialog.dismiss();
                            PrivacySettingsFragment.this.showNoPermission();
                            return;
                        }
                        PrivacySettingsFragment.this.hideLoading();
                        PrivacySettingsFragment.this.pendingKeys.remove(PrivacySettingsFragment.privacyKey);
                        PrivacySettingsFragment.this.setOpenSectionVisible(false);
                        if (com.bytedance.ee.util.collection.CollectionUtils.isEmpty(PrivacySettingsFragment.this.pendingKeys)) {
                            PrivacySettingsFragment.this.showNoPermission();
                            return;
                        }
                        return;
                    // Clears both loaders and shows a failure toast. It then sets the privacy
                    // switch to the opposite of its current position through the listener-free
                    // setter, so no new push is triggered.
                    case 3:
                        PrivacySettingsFragment.this.hideLoading();
                        PrivacySettingsFragment.this.loadingDialog.dismiss();
                        Toast.showFailureText(PrivacySettingsFragment.this.getContext(), UiUtils.getString(PrivacySettingsFragment.this.getContext(), R.string.Doc_Facade_OperateFailed));
                        PrivacySettingsFragment.this.setPrivacySwitchChecked(!PrivacySettingsFragment.this.openSwitch.isChecked());
                        return;
                    // Requests the data again, and the results come back through these same
                    // observers.
                    case 4:
                        PrivacySettingsFragment.this.viewModel.getData();
                        return;
                    // Same as restricted state 2 but for the avatar section, and it runs in both
                    // modes.
                    case 5:
                        PrivacySettingsFragment.this.hideLoading();
                        PrivacySettingsFragment.this.pendingKeys.remove(PrivacySettingsFragment.avatarKey);
                        PrivacySettingsFragment.this.setAvatarSectionVisible(false);
                        if (com.bytedance.ee.util.collection.CollectionUtils.isEmpty(PrivacySettingsFragment.this.pendingKeys)) {
                            PrivacySettingsFragment.this.showNoPermission();
                            return;
                        }
                        return;
                    // Revealing the avatar section also makes the shared title visible.
                    case 6:
                        PrivacySettingsFragment.this.hideLoading();
                        PrivacySettingsFragment.this.setAvatarSectionVisible(true);
                        return;
                    // Reveals both sections together.
                    case 11:
                        PrivacySettingsFragment.this.hideLoading();
                        PrivacySettingsFragment.this.setAvatarSectionVisible(true);
                        PrivacySettingsFragment.this.setOpenSectionVisible(true);
                        PrivacySettingsFragment.this.hideLoading();
                        return;
                    case 12:
                        PrivacySettingsFragment.this.hideLoading();
                        return;
                    default:
                        return;
                }
            }
        });
        // The avatar value goes through the listener-free setter, which also installs
        // onAvatarToggled for later user changes.
        this.viewModel.getShowAvatarLiveData().observe(getViewLifecycleOwner(), showAvatar -> setAvatarSwitchChecked(showAvatar));
        this.viewModel.getUserSettingLiveData().observe(getViewLifecycleOwner(), userSetting -> applyUserSetting(userSetting));
    }

    /**
     * Uses plain setChecked, so each switch's current listener runs, unlike with the two setters
     * below. Section visibility follows the permission flags.
     */
    private void applyUserSetting(UserSetting userSetting) {
        this.openSwitch.setChecked(userSetting.isPrivacyEnabled());
        this.avatarSwitch.setChecked(userSetting.isShowAvatar());
        setOpenSectionVisible(userSetting.hasPrivacyPermission());
        setAvatarSectionVisible(userSetting.hasAvatarPermission());
    }

    /**
     * The null check covers calls that arrive before initViews has bound the view.
     */
    public void hideLoading() {
        BearLottieView bearLottieView = this.loadingView;
        if (bearLottieView != null) {
            bearLottieView.cancelAnimation();
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Showing a section also shows the shared title, while hiding one leaves the title unchanged.
     * Before views are bound this does nothing.
     */
    public void setOpenSectionVisible(boolean visible) {
        if (this.openRoot != null) {
            if (visible) {
                this.title.setVisibility(View.VISIBLE);
                this.openRoot.setVisibility(View.VISIBLE);
                return;
            }
            this.openRoot.setVisibility(View.GONE);
        }
    }

    public void setAvatarSectionVisible(boolean visible) {
        if (this.avatarRoot != null) {
            if (visible) {
                this.title.setVisibility(View.VISIBLE);
                this.avatarRoot.setVisibility(View.VISIBLE);
                return;
            }
            this.avatarRoot.setVisibility(View.GONE);
        }
    }

    // Updates the switch without triggering the change listener.
    private void setAvatarSwitchChecked(boolean checked) {
        // Afterwards the switch always carries onAvatarToggled, whatever listener it had before.
        this.avatarSwitch.setOnCheckedChangeListener(null);
        this.avatarSwitch.setChecked(checked);
        this.avatarSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onAvatarToggled(compoundButton, isChecked));
    }

    // Updates the switch without triggering the change listener.
    public void setPrivacySwitchChecked(boolean checked) {
        // Replaces the initial checkNetworkOnToggle listener with onPrivacyToggled. User toggles
        // reach the view model only after the first call here.
        this.openSwitch.setOnCheckedChangeListener(null);
        this.openSwitch.setChecked(checked);
        this.openSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onPrivacyToggled(compoundButton, isChecked));
    }

    /**
     * Restricted mode sets only the title. Otherwise it sets the title and description and clears
     * the primary text.
     */
    public void showNoPermission() {
        this.emptyState.setVisibility(View.VISIBLE);
        this.emptyState.setImageRes(R.drawable.illustration_empty_neutral_no_access);
        if (this.restricted) {
            this.emptyState.setTitle(UiUtils.getString(getContext(), R.string.LarkCCM_Docs_DocDetail_PrivacyNoAvailable_Descrip));
            return;
        }
        this.emptyState.setTitle(UiUtils.getString(getContext(), R.string.CreationMobile_Stats_Visits_NoPermissionToUse_title));
        this.emptyState.setDesc(UiUtils.getString(getContext(), R.string.CreationMobile_Stats_Visits_NoPermissionToUse_desc));
        this.emptyState.setPrimaryText("");
    }

    private void checkNetworkOnToggle(CompoundButton compoundButton, boolean isChecked) {
        // Only shows a warning: the switch keeps its new position and nothing is sent.
        if (!BearContract.instance().network().isConnected()) {
            Toast.showFailureText(getContext(), R.string.Doc_Facade_NetworkInterrutedRetry);
        }
    }

    /**
     * When offline, it shows a toast and returns without pushing, so the switch stays in its new
     * position.
     */
    private void onPrivacyToggled(CompoundButton compoundButton, boolean isChecked) {
        if (!BearContract.instance().network().isConnected()) {
            Toast.showFailureText(getContext(), R.string.Doc_Facade_NetworkInterrutedRetry);
            return;
        }
        this.viewModel.pushPrivacy(isChecked);
    }

    private void onAvatarToggled(CompoundButton compoundButton, boolean isChecked) {
        // The report is sent before the connectivity check, so it is recorded even when the push
        // is skipped.
        com.bytedance.ee.bear.middleground.record.RecordReporter.report(isChecked ? "show_visitor_avatar_open" : "show_visitor_avatar_close");
        if (!BearContract.instance().network().isConnected()) {
            Toast.showFailureText(getContext(), R.string.Doc_Facade_NetworkInterrutedRetry);
            return;
        }
        this.viewModel.pushShowAvatar(isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment itself is destroyed, not when only its view is, so view model
        // work outlives view recreation.
        this.viewModel.destroy();
    }

    @Override
    public UserSession provideUserSession() {
        // Prefers the hosting activity's session, then the session helper for this fragment. If
        // either throws, it falls back to the application context.
        try {
            if (getActivity() instanceof ActivityHost) {
                return ((ActivityHost) getActivity()).provideUserSession();
            }
            return SessionHelper.getUserSession(this);
        } catch (Exception unused) {
            return SessionHelper.getUserSession(AppGlobals.context);
        }
    }
}
