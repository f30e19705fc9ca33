/*
 * Edits the feed swipe actions for one direction, chosen by the intent's "key_setting_type" (0 or
 * 1), through a shared FeedSwipeSettingViewModel. Data flows one way: the switch and row taps call
 * view-model methods, and selectSubscribe callbacks write switchOn, actions and addEnable back
 * into the views. The actions callback copies the selected types into each item's extra slot 1 and
 * into actionCheckedSet by list index, then rebinds every row. The adapter reads those values to
 * draw checked and enabled states, and the holders read them to block taps or refuse a
 * deselection.
 */
package com.ss.android.lark.feed.app.setting.swipe

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting
import com.norriren.arch.jack.JackView
import com.norriren.component.universe_design.checkbox.UDCheckBox
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.feed.app.setting.swipe.action.SwipeActionItem
import com.ss.android.lark.feed.common.FeedFeatures
import com.ss.android.lark.feed.databinding.FeedSwipeActionItemBinding
import com.ss.android.lark.feed.databinding.FeedSwipeSettingDetailBinding
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log

class FeedSwipeSettingDetailActivity : BaseFragmentActivity(), JackView {

    private var type = 0
    private lateinit var context: Context
    private lateinit var viewModel: FeedSwipeSettingViewModel
    private lateinit var viewBinding: FeedSwipeSettingDetailBinding
    /**
     * Fixed display order of the offered actions. MARK_OR_CLEAR_UNREAD becomes null and is
     * filtered out when its feature is off, which shifts later indices: FEED_GROUP is then at
     * index 2 instead of 3.
     */
    private val actionsLists = SwipeActionItem.fromTypes(listOf(
        FeedSlideActionSetting.FeedSlideActionType.FLAG,
        FeedSlideActionSetting.FeedSlideActionType.SHORTCUT,
        FeedSlideActionSetting.FeedSlideActionType.MARK_OR_CLEAR_UNREAD.takeIf { FeedFeatures.isMarkUnreadEnabled() },
        FeedSlideActionSetting.FeedSlideActionType.FEED_GROUP,
        FeedSlideActionSetting.FeedSlideActionType.MUTE,
        FeedSlideActionSetting.FeedSlideActionType.DONE
    ).filterNotNull().toMutableList())

    private val adapter = ActionsAdapter()
    /**
     * Indices into actionsLists of the selected rows, not action types; kept in step with extra
     * slot 1 by the actions subscription.
     */
    private val actionCheckedSet = mutableSetOf<Int>()
    /**
     * Latest addEnable from the state; while false, rows that are not already checked are
     * disabled.
     */
    private var canAddEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_base)
        context = this
        type = intent.getIntExtra("key_setting_type", 0)
        // Any other type logs an error and closes before inflation, so the lateinit binding and
        // view model are never set and nothing below runs.
        if (type != 0 && type != 1) {
            Log.e(TAG, "No such type:$type")
            finish()
            return
        }

        viewBinding = FeedSwipeSettingDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewModel = ViewModelProvider(this).get(FeedSwipeSettingViewModel::class.java)
        // Must run before the subscriptions so the state they observe belongs to the chosen
        // direction.
        viewModel.setSettingModel(type)

        if (type == 0) {
            viewBinding.titleBar.setTitle(R.string.Lark_ChatSwipeActions_LeftSwipe_Mobile_Button)
            viewBinding.switchTitle.setText(R.string.Lark_ChatSwipeActions_EnableLeftSwipe_Mobile_Toggle)
        } else {
            viewBinding.titleBar.setTitle(R.string.Lark_ChatSwipeActions_RightSwipe_Mobile_Button)
            viewBinding.switchTitle.setText(R.string.Lark_ChatSwipeActions_EnableRightSwipe_Mobile_Toggle)
        }
        viewBinding.descText.text = UIUtils.getQuantityString(
            context,
            R.plurals.Lark_ChatSwipeActions_EnableSwipe_Mobile_Desc,
            FeedSwipeSettingViewModel.descCount(type)
        )

        viewBinding.actionsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        viewBinding.actionsRecyclerView.adapter = adapter

        viewBinding.swipeSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSwitch(isChecked)
        }

        // Keeps the switch and the visibility of the action list in sync with the state; the
        // action list is hidden while swiping is off.
        viewModel.selectSubscribe(FeedSwipeSettingState::switchOn) {
            viewBinding.swipeSwitch.isChecked = switchOn
            viewBinding.actionsContainer.visibility = if (switchOn) View.VISIBLE else View.GONE
        }

        viewModel.selectSubscribe(FeedSwipeSettingState::actions, FeedSwipeSettingState::addEnable) {
            canAddEnable = addEnable

            // Each offered item is checked only if its type is in actions; types in actions that
            // the list does not offer are ignored.
            actionsLists.forEachIndexed { index, actionItem ->
                val contains = actions.contains(actionItem.type)
                actionItem.setExtra(1, contains)
                if (contains) {
                    actionCheckedSet.add(index)
                } else {
                    actionCheckedSet.remove(index)
                }
            }
            // Rebinds every row, since a change in addEnable can alter the enabled state of rows
            // whose selection did not change.
            adapter.notifyDataSetChanged()
        }
    }

    private fun showToastTips() {
        val tips = UIUtils.getQuantityString(
            context,
            R.plurals.Lark_ChatSwipeActions_EnableSwipe_Mobile_Desc,
            FeedSwipeSettingViewModel.descCount(type)
        )
        UDToast.show(context, tips)
    }

    private inner class ActionsAdapter : RecyclerView.Adapter<ActionViewHolder>() {
        override fun getItemCount() = actionsLists.size

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
            val actionItem = actionsLists[position]
            holder.binding.iconView.setImageDrawable(actionItem.icon)
            holder.binding.titleView.setText(actionItem.text)
            // A missing or non-Boolean extra counts as unchecked.
            val checked = (actionItem.getExtra(1) as? Boolean) ?: false
            holder.binding.checkBox.run {
                // Single-select settings show radio buttons, the others show multi-select check
                // boxes.
                setType(if (viewModel.isSingleSelectedType()) UDCheckBox.CheckBoxType.RADIO else UDCheckBox.CheckBoxType.CHECK_BOX)
                setChecked(checked)
                // 根据全局配置决定按钮是否可点击，「添加」之前没勾选的按钮 不可点击
                isEnabled = (canAddEnable || checked)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
            ActionViewHolder(
                FeedSwipeActionItemBinding.inflate(LayoutInflater.from(parent.context)),
                this@FeedSwipeSettingDetailActivity.type
            )

    }

    inner class ActionViewHolder(val binding: FeedSwipeActionItemBinding, activityType: Int) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // For a disabled row, DOWN is consumed so that UP is delivered here, and UP shows the
            // same limit text as descText; enabled rows return false so normal touch handling goes
            // on.
            binding.contentLayout.setOnTouchListener { _, event ->
                if (!binding.checkBox.isEnabled) {
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        return@setOnTouchListener true
                    } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                        showToastTips()
                        return@setOnTouchListener true
                    }
                }
                return@setOnTouchListener false
            }
            binding.checkBox.setOnClickListener {
                // Position is read at click time because holders are reused across rows.
                val type = actionsLists[this.layoutPosition].type
                val checked = (it as UDCheckBox).isChecked

                // 类型 1 下唯一已勾选的操作不能取消
                if (activityType == 1 && actionCheckedSet.size == 1 && actionCheckedSet.contains(layoutPosition)) {
                    // Re-checks the box to undo the toggle the click already applied; the view
                    // model is not called, so the last selection stays.
                    it.isChecked = true
                } else {
                    // 单选 or 多选
                    if (viewModel.isSingleSelectedType()) {
                        // Unchecking a radio sends nothing, so the selection changes only by
                        // choosing another action.
                        if (checked) viewModel.setOneAction(type)
                    } else {
                        if (checked) viewModel.addOneAction(type) else viewModel.removeOneAction(type)
                    }
                }
            }
        }
    }

    companion object
}
