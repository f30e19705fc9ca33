/*
 * Declares the contract between the video chat settings view and model. The view side exposes a
 * delegate through which it reports each user toggle and choice, refresh and save requests, and
 * display-status updates. The model side declares a listener that is told when settings load, when
 * a status node changes and when settings are saved.
 */
package com.ss.android.vc.lark.setting;

import com.norriren.framework.mvp.IModel;
import com.norriren.framework.mvp.IView;
import com.ss.android.vc.meeting.framework.statemachine.StatusNode;
import com.ss.android.vc.net.callback.Callback2;

public interface VideoChatSettingContract {
    interface View2 extends IView<View2.ViewDelegate> {
        /**
         * Each setter here takes the new value of a single setting, so an implementation receives
         * one change per call rather than a full settings object.
         */
        interface ViewDelegate extends IViewDelegate {
            void onSettingsRefresh();

            /**
             * The outcome is delivered asynchronously through the Boolean callback, not as a
             * return value.
             */
            void applyOptions(boolean saveToServer, boolean isReloadInBackground, Callback2<Boolean> callback);

            void setAutoAccept(boolean enabled);

            void setMirrorEnabled(boolean enabled);

            void setNoiseCancelEnabled(boolean enabled);

            void setBeautifyEnabled(boolean enabled);

            void setBackgroundBlurEnabled(boolean enabled);

            void setHighQualityEnabled(boolean enabled);

            void setStereoEnabled(boolean enabled);

            void setAudioOnlyEnabled(boolean enabled);

            void setNotifyEnabled(boolean enabled);

            void setRecordEnabled(boolean enabled);

            void setMissCallEnabled(boolean enabled);

            void setCameraEnabled(boolean enabled);

            void setMicEnabled(boolean enabled);

            void setAutoRecordEnabled(boolean enabled);

            void setSpeakerEnabled(boolean enabled);

            void setReminder(VideoChatSetting.Reminder reminder);

            /**
             * Both methods take a DisplayStatus together with a boolean, so one delegate can
             * update or hide each status entry on its own.
             */
            void updateDisplayStatus(VideoChatSetting.DisplayStatus status, boolean testResult);
            void hideDisplayStatus(VideoChatSetting.DisplayStatus status, boolean effectiveness);

            void setRecordLayout(VideoChatSetting.RecordLayoutType recordLayout);

            void sendBooleanRequest(Callback2<Boolean> callback);

            void hideLoading();

            void showMessage(String message);
        }
    }

    interface Model extends IModel {
        /**
         * Carries results back from the model: a loaded or saved VideoChatSetting, or the
         * StatusNode that changed.
         */
        interface ModelListener {
            void onSettingLoaded(VideoChatSetting setting);

            void onStatusChanged(StatusNode statusNode);

            void onSettingSaved(VideoChatSetting setting);
        }
    }
}
