/*
 * Builds and fills the setting card shown among a chat's widgets. createHolder puts a freshly
 * inflated setting layout into the parent and wraps it in a holder whose views ButterKnife binds
 * on construction. bindData then checks the data, styles the card as enabled or disabled from its
 * manage flag, and installs a click listener. That listener forwards clicks only for a chat that
 * is not frozen and that the user may manage, and otherwise shows a toast.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.binder.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.norriren.component.universe_design.icon.UDIconUtils
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.WidgetBinder
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.WidgetContext
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.setting.SettingWidgetVO
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.keyboard.input.utils.KeyboardResUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

/**
 * Setting Widget 卡片的Binder类
 */
class SettingWidgetBinder constructor(val widgetContext: WidgetContext) : WidgetBinder<SettingWidgetBinder.SettingWidgetHolder, SettingWidgetVO> {

    companion object {
        private const val TAG = "SettingWidgetBinder"

        // inflate 并把起始时间交给 LancetHook
        @JvmStatic
        fun inflateView(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean): View? {
            // The start time is taken before inflation so the hook receives the time spent
            // inflating this layout.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(layoutId, parent, attachToRoot)
            LancetHook.onViewInflated(startTime, layoutId, view, inflater)
            return view
        }
    }

    override val widgetType: ChatWidget.WidgetType
        get() = ChatWidget.WidgetType.SETTING

    override fun isDataValid(data: SettingWidgetVO?): Boolean {
        if (data == null) {
            return false
        }
        // A non-null card counts as valid exactly when it reports itself visible.
        return data.isVisible()
    }

    override fun bindData(data: SettingWidgetVO?, holder: SettingWidgetHolder?) {
        if (holder == null) {
            return
        }
        // 校验数据
        if (!isDataValid(data)) {
            if (data == null) {
                ComponentLogger.markLocation("modules/biz/im/chat/", TAG, "51")
                Log.e(TAG, "widget card data is null")
            } else {
                ComponentLogger.markLocation("modules/biz/im/chat/", TAG, "53")
                Log.e(TAG, "${data.widgetId} preview data is invalid ")
            }
            // On invalid data the holder's views keep whatever style and click listener they had
            // before.
            return
        }
        // data cannot be null here because isDataValid rejected null, so the false fallback only
        // satisfies the nullable type.
        val canManage = data?.isManageable ?: false
        val context = holder.rootView.context
        applyStyle(holder, context, canManage)
        // 绑定点击事件
        holder.mSettingItemZone
                .setOnClickListener {
                    // The frozen state is read at click time, while canManage was captured at bind
                    // time, so a disbanded group blocks even managers.
                    if (widgetContext.chat.isFrozen) {
                        UDToast.show(holder.rootView.context, R.string.Lark_IM_CantCompleteActionBecauseGrpDisbanded_Toast)
                    } else if (!canManage) {
                        UDToast.show(holder.rootView.context, R.string.Lark_OnlyGroupOwnerAdminCanManage_Hover)
                    } else {
                        // Only this branch reaches the click listener, and nothing happens if the
                        // context has none.
                        widgetContext.clickListener?.onWidgetClick(data, 1)
                    }
                }
    }

    override fun createHolder(data: SettingWidgetVO?, parent: ViewGroup): SettingWidgetHolder {
        // Clearing first keeps a single setting layout in the parent, so the id lookups in the
        // holder find the new views.
        if (parent.childCount > 0) {
            parent.removeAllViews()
        }
        // With attachToRoot true, inflate returns the parent itself, so the holder wraps the
        // parent and the cast holds because parent is a ViewGroup.
        return SettingWidgetHolder(
                inflateView(
                        LayoutInflater.from(parent.context),
                        R.layout.item_widget_setting,
                        parent,
                        true
                ) as ViewGroup
        )
    }

    private fun applyStyle(holder: SettingWidgetHolder, context: Context, enable: Boolean) {
        // enable true picks the normal background and text colour, false the disabled ones; the
        // edit icon is tinted with the same colour as the text.
        holder.mSettingItemZone.background = KeyboardResUtils.getDrawable(if (enable) R.drawable.bg_widget_setting_item else R.drawable.bg_widget_setting_item_disable, context)
        holder.mSettingText.setTextColor(if (enable) KeyboardResUtils.getColor(R.color.setting_text, context) else KeyboardResUtils.getColor(R.color.setting_text_disabled, context))
        holder.mSettingIcon.setImageDrawable(
                UDIconUtils.getIconDrawable(context,
                        R.drawable.ud_icon_edit_outlined,
                        if (enable) KeyboardResUtils.getColor(R.color.setting_text, context) else KeyboardResUtils.getColor(R.color.setting_text_disabled, context)))
    }

    /**
     * ViewHolder of setting widget
     */
    class SettingWidgetHolder constructor(containerView: ViewGroup) : WidgetBinder.WidgetHolder(containerView) {

        @BindView(R.id.setting_item)
        lateinit var mSettingItemZone: View

        @BindView(R.id.icon)
        lateinit var mSettingIcon: ImageView

        @BindView(R.id.text)
        lateinit var mSettingText: TextView

        init {
            // Fills the lateinit fields through the generated binding; reading them before this
            // line throws.
            ButterKnife.bind(this, containerView)
        }
    }

}
