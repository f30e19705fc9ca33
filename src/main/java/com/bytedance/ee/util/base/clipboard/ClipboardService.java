package com.bytedance.ee.util.base.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ActionMode;
import android.widget.TextView;

import com.bytedance.supervisor.token.Token;

import kotlin.jvm.functions.Function0;

/**
 * The docs' clipboard: copying and reading under the tenant's clipboard protection, the limit on
 * how much text may be taken out, and the text-selection menus that protection trims.
 */
public interface ClipboardService {
    void register();

    void unregister();

    Boolean isRegistered();

    boolean isSecurityMenuProtectEnabled();

    boolean isCopyProtected();

    boolean isMenuDisplayStrategyOptEnabled();

    boolean isWordOver(String text);

    ActionMode.Callback createActionModeCallback(Function0<Boolean> protectionCheck);

    ActionMode wrapActionMode(ActionMode actionMode, Function0<Boolean> protectionCheck);

    ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, boolean protect);

    boolean interceptPasteIntent(Context context, Intent intent);

    void setClipText(String text);

    void copyText(String text);

    boolean copySelectedText(TextView textView, Token token);

    boolean copyUrl(String url, Token token);

    boolean copyUrl(String url, boolean showToast, Token token);

    ClipData createClipData(String text, Token token);

    ClipData getPrimaryClip(Token token);

    boolean setPrimaryClip(ClipData clipData, Token token);

    boolean setPrimaryClip(ClipData clipData, boolean showToast, Token token);

    boolean setPrimaryClip(String toast, ClipData clipData, boolean showToast, Token token);

    void addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener);

    void removePrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener);
}
