package com.bytedance.ee.bear.lark.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.ee.log.Logger;
import com.bytedance.supervisor.token.Token;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.LarkContext;
import com.suite.lark.emm.impl.EmmManager;

/**
 * The app's clipboard as the docs use it: the system clipboard, closed to copying while the
 * tenant's clipboard protection is on.
 */
public class ClipboardModule {
    private final ClipboardDelegate delegate = new SystemClipboardDelegate();

    public ClipboardDelegate getClipboardDelegate() {
        return delegate;
    }

    /** What the docs' clipboard service hands on to. */
    public interface ClipboardDelegate {
        void register();

        void unregister();

        Boolean isRegistered();

        boolean isCopyProtected();

        void setClipText(String text);

        void copyText(String text);

        ClipData createClipData(String text, Token token);

        ClipData getPrimaryClip(Token token);

        boolean setPrimaryClip(ClipData clipData, Token token);

        boolean setPrimaryClip(ClipData clipData, boolean showToast, Token token);

        boolean setPrimaryClip(String toast, ClipData clipData, boolean showToast, Token token);

        void addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener);

        void removePrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener);
    }

    private static final class SystemClipboardDelegate implements ClipboardDelegate {
        private static final String TAG = "ClipboardDelegate";
        private volatile boolean registered;

        private static Context context() {
            return LarkContext.getApplication();
        }

        private static ClipboardManager manager() {
            return (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        }

        @Override
        public void register() {
            registered = true;
        }

        @Override
        public void unregister() {
            registered = false;
        }

        @Override
        public Boolean isRegistered() {
            return registered;
        }

        @Override
        public boolean isCopyProtected() {
            return EmmManager.getInstance().getClipboardPolicy().isProtectionEnabled();
        }

        @Override
        public void setClipText(String text) {
            setPrimaryClip(null, ClipData.newPlainText("text", text), false, null);
        }

        @Override
        public void copyText(String text) {
            setPrimaryClip(null, ClipData.newPlainText("text", text), true, null);
        }

        @Override
        public ClipData createClipData(String text, Token token) {
            return ClipData.newPlainText("text", text);
        }

        @Override
        public ClipData getPrimaryClip(Token token) {
            return manager().getPrimaryClip();
        }

        @Override
        public boolean setPrimaryClip(ClipData clipData, Token token) {
            return setPrimaryClip(null, clipData, false, token);
        }

        @Override
        public boolean setPrimaryClip(ClipData clipData, boolean showToast, Token token) {
            return setPrimaryClip(null, clipData, showToast, token);
        }

        /** Copies clipData unless protection is on; toast (or "Copied") tells the user when asked. */
        @Override
        public boolean setPrimaryClip(String toast, ClipData clipData, boolean showToast, Token token) {
            if (clipData == null) {
                return false;
            }
            if (isCopyProtected()) {
                Logger.i(TAG, "copy refused for " + token);
                UDToast.show(context(), R.string.LarkCCM_NewCM_Perm_UnableToProceed_Toast);
                return false;
            }
            manager().setPrimaryClip(clipData);
            if (showToast) {
                UDToast.show(context(), toast != null ? toast : context().getString(R.string.Doc_Facade_CopySuccess));
            }
            return true;
        }

        @Override
        public void addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
            manager().addPrimaryClipChangedListener(listener);
        }

        @Override
        public void removePrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
            manager().removePrimaryClipChangedListener(listener);
        }
    }
}
