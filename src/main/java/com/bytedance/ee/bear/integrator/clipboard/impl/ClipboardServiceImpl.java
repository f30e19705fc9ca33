/*
 * Implements the clipboard service mostly by forwarding clipboard reads, writes, listener
 * registration and copy-protection queries to a delegate that Koin supplies when the instance is
 * created. Its own logic covers three areas: a text length and word-count limit check against a
 * lazily loaded config; action-mode callbacks and wrappers that hide or filter text-selection menu
 * items based on feature gates, an app setting and the EMM clipboard policy; and paste-intent
 * interception that shows a toast. The copy helpers build plain-text ClipData and pass it through
 * the setPrimaryClip overloads, which all end at the delegate.
 */
package com.bytedance.ee.bear.integrator.clipboard.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.appsetting.AppSettings;
import com.bytedance.ee.bear.basesdk.config.CcmOverWordConfig;
import com.bytedance.ee.bear.lark.clipboard.ClipboardModule;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.base.clipboard.ClipboardService;
import com.bytedance.supervisor.token.Token;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.appsetting.api.SettingManager;
import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.kacrc.R;
import com.suite.lark.emm.impl.EmmManager;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import kotlin.jvm.functions.Function0;

import org.koin.java.KoinJavaComponent;

public class ClipboardServiceImpl implements ClipboardService {
    /**
     * Loaded on the first isWordOver call that gets past the empty check, then reused; once set it
     * is never reloaded by this instance.
     */
    private CcmOverWordConfig wordConfig;
    /**
     * Resolved through Koin when the instance is constructed, so ClipboardModule must already be
     * resolvable at that point or construction fails.
     */
    ClipboardModule.ClipboardDelegate clipboardDelegate = KoinJavaComponent.get(ClipboardModule.class).getClipboardDelegate();

    static {
        Covode.recordClassIndex(20874);
    }

    @Override
    public void register() {
        this.clipboardDelegate.register();
    }

    @Override
    public void unregister() {
        this.clipboardDelegate.unregister();
    }

    @Override
    public Boolean isRegistered() {
        return this.clipboardDelegate.isRegistered();
    }

    @Override
    public boolean isSecurityMenuProtectEnabled() {
        // True only when the setting is on and EMM protection is off; with the setting on and EMM
        // protection on, the result is false.
        boolean settingEnabled = AppSettings.getInstance().isEnabled("ccm.mobile.security_menu_protect");
        boolean emmProtected = EmmManager.getInstance().getClipboardPolicy().isProtectionEnabled();
        if (settingEnabled && !emmProtected) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCopyProtected() {
        return this.clipboardDelegate.isCopyProtected();
    }

    @Override
    public boolean isMenuDisplayStrategyOptEnabled() {
        return FeatureGatingModule.getFeatureGatingService().isCurrentEnable("ccm.mobile.menu_display_strategy_opt");
    }

    /**
     * Checks each UTF-16 unit's block on its own, so surrogate halves never match; General
     * Punctuation and Halfwidth/Fullwidth Forms also count, so an em dash or a fullwidth comma is
     * treated like an ideograph.
     */
    private boolean isCjkChar(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || block == Character.UnicodeBlock.HANGUL_SYLLABLES || block == Character.UnicodeBlock.BOPOMOFO || block == Character.UnicodeBlock.BOPOMOFO_EXTENDED || block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) {
            return true;
        }
        return false;
    }

    @Override
    public void removePrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener) {
        this.clipboardDelegate.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
    }

    @Override
    public boolean isWordOver(String str) {
        boolean isOver;
        // Null or empty text is reported as over the limit, not under it.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (this.wordConfig == null) {
            this.wordConfig = SettingManager.getInstance().get(CcmOverWordConfig.class);
        }
        // Fast rejection on raw length, which includes whitespace, before the
        // character-by-character scan.
        if (str.length() > this.wordConfig.getMaxCharWithSpaceCount()) {
            return true;
        }
        // Counts CJK characters, space-separated words and non-whitespace characters
        int wordCount = 0;
        int charCount = 0;
        int cjkCount = 0;
        // Set to 1 when the next non-whitespace, non-CJK character starts a new word; whitespace
        // and CJK characters both reset it, so "ab中cd" counts two words.
        int atWordStart = 1;
        // Worked example: "ab cd中ef" gives cjkCount 1, wordCount 3 (ab, cd, ef) and charCount 7,
        // because whitespace is not counted.
        for (char ch : str.toCharArray()) {
            if (isCjkChar(ch)) {
                cjkCount++;
                charCount++;
                atWordStart = 1;
            } else if (!Character.isWhitespace(ch)) {
                if (atWordStart != 0) {
                    wordCount++;
                }
                atWordStart = 0;
                charCount++;
            } else {
                atWordStart = 1;
            }
        }
        // Any one of the three counts exceeding its configured limit makes the text over; the
        // comparisons are strict, so a count equal to its limit still passes.
        if (cjkCount > this.wordConfig.getEnWordCount() || wordCount > this.wordConfig.getWordCount() || charCount > this.wordConfig.getMaxCharCount()) {
            isOver = true;
        } else {
            isOver = false;
        }
        Logger.info("ClipboardServiceImp", "isWordOver " + isOver + "  " + cjkCount + " : " + wordCount + " : " + charCount);
        return isOver;
    }

    @Override
    public ActionMode.Callback createActionModeCallback(final Function0<Boolean> protectionCheck) {
        // From M onward a Callback2 is returned, otherwise a plain Callback; both prepare the menu
        // in the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new ActionMode.Callback2() {

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                }

                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    // Returning true lets the action mode start.
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    // With the display-strategy gate off, the EMM policy filters the menu; with it
                    // on, visibility depends on protectionCheck, which is re-evaluated every time
                    // the menu is prepared.
                    if (!ClipboardServiceImpl.this.isMenuDisplayStrategyOptEnabled()) {
                        EmmManager.getInstance().getClipboardPolicy().filterMenu(menu);
                    } else {
                        ClipboardServiceImpl.this.hideProtectedMenuItems(menu, protectionCheck);
                    }
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    // Returns false, so clicks are reported as not handled by this callback.
                    return false;
                }
            };
        }
        return new ActionMode.Callback() {

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                if (!ClipboardServiceImpl.this.isMenuDisplayStrategyOptEnabled()) {
                    EmmManager.getInstance().getClipboardPolicy().filterMenu(menu);
                } else {
                    ClipboardServiceImpl.this.hideProtectedMenuItems(menu, protectionCheck);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }
        };
    }

    @Override
    public void setClipText(String str) {
        this.clipboardDelegate.setClipText(str);
    }

    @Override
    public ClipData getPrimaryClip(Token token) {
        return this.clipboardDelegate.getPrimaryClip(token);
    }

    @Override
    public void addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener) {
        this.clipboardDelegate.addPrimaryClipChangedListener(onPrimaryClipChangedListener);
    }

    @Override
    public void copyText(String str) {
        this.clipboardDelegate.copyText(str);
    }

    @Override
    public boolean copySelectedText(TextView textView, Token token) {
        if (textView == null) {
            return false;
        }
        int selectionStart = textView.getSelectionStart();
        int selectionEnd = textView.getSelectionEnd();
        // Rejects an empty or reversed selection and indices outside the text; for example, a
        // selection of 3..3 or a start of -1 returns false without copying.
        if (selectionEnd <= selectionStart || selectionStart < 0 || selectionEnd > textView.getText().length()) {
            return false;
        }
        String str = textView.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Copies only the selected range, labelled "text", through the token-checked
        // setPrimaryClip overload.
        setPrimaryClip(ClipData.newPlainText("text", str.substring(selectionStart, selectionEnd)), token);
        return true;
    }

    @Override
    public boolean copyUrl(String str, Token token) {
        // Defaults showToast to true.
        return copyUrl(str, true, token);
    }

    @Override
    public boolean interceptPasteIntent(Context context, Intent intent) {
        // Intercepts only when the paste-protect gate is on, ClipboardGuard.isMiuiRom is true, EMM
        // protection is off and the intent is one ClipboardGuard blocks; in every other case the
        // intent passes through.
        if (!FeatureGatingModule.getFeatureGatingService().isCurrentEnable("ccm.mobile.mi_security_paste_protect") || !ClipboardGuard.isMiuiRom() || EmmManager.getInstance().getClipboardPolicy().isProtectionEnabled() || !ClipboardGuard.isBlockedIntent(intent)) {
            return false;
        }
        // Returns true after the toast to report that the intent was intercepted.
        UDToast.show(context, R.string.LarkCCM_NewCM_Perm_UnableToProceed_Toast);
        return true;
    }

    public void hideProtectedMenuItems(Menu menu, Function0<Boolean> protectionCheck) {
        // protectionCheck is invoked once per call, not once per item.
        boolean booleanValue = protectionCheck.invoke().booleanValue();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // An item is hidden only when it is protected and the check returned true; all other
            // items are explicitly made visible, so items hidden earlier reappear once protection
            // is lifted.
            if (!ClipboardGuard.isProtectedItem(item) || !booleanValue) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    @Override
    public ActionMode wrapActionMode(ActionMode actionMode, Function0<Boolean> protectionCheck) {
        if (actionMode == null) {
            return null;
        }
        // Wraps only on Android S (API 31) and only on a ROM that ClipboardGuard recognises; on
        // any other version or ROM the original mode is returned unchanged.
        if ((!ClipboardGuard.isMiuiRom() && !ClipboardGuard.isProtectedRom()) || Build.VERSION.SDK_INT != Build.VERSION_CODES.S) {
            return actionMode;
        }
        // Even on a matching ROM and version, wrapping also requires isSecurityMenuProtectEnabled.
        if (isSecurityMenuProtectEnabled()) {
            ActionModeWrapper actionModeWrapper = new ActionModeWrapper(actionMode, protectionCheck);
            actionModeWrapper.invalidate();
            return actionModeWrapper;
        }
        return actionMode;
    }

    @Override
    public ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, boolean protect) {
        // The protect flag is boxed because the policy's wrapCallback takes a Boolean.
        return EmmManager.getInstance().getClipboardPolicy().wrapCallback(callback, Boolean.valueOf(protect));
    }

    @Override
    public ClipData createClipData(String str, Token token) {
        return this.clipboardDelegate.createClipData(str, token);
    }

    @Override
    public boolean setPrimaryClip(ClipData clipData, Token token) {
        return this.clipboardDelegate.setPrimaryClip(clipData, token);
    }

    @Override
    public boolean copyUrl(String str, boolean showToast, Token token) {
        // Wraps the URL as plain-text ClipData labelled "url" and forwards showToast.
        return setPrimaryClip(ClipData.newPlainText("url", str), showToast, token);
    }

    @Override
    public boolean setPrimaryClip(ClipData clipData, boolean showToast, Token token) {
        return this.clipboardDelegate.setPrimaryClip(clipData, showToast, token);
    }

    @Override
    public boolean setPrimaryClip(String str, ClipData clipData, boolean showToast, Token token) {
        return this.clipboardDelegate.setPrimaryClip(str, clipData, showToast, token);
    }
}
