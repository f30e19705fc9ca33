/*
 * Lets the user turn left or right thread swipe on or off and pick which mail actions that swipe
 * offers. The activity reads the direction from its intent, builds a ThreadSwipeViewModel through
 * a custom factory, and subscribes to two slices of its state. The switch flag shows or hides the
 * action list. The selected actions and the add limit update each row's checked tag, after which
 * the list is redrawn. Row checkbox changes go back to the view model as add or remove calls, and
 * the view model's flush is called in onPause.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.email.client.v1.SlideAction
import com.norriren.arch.jack.JackView
import com.norriren.component.universe_design.checkbox.UDCheckBox
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.databinding.ActionItemBinding
import com.ss.android.lark.mail.impl.databinding.ThreadSwipeSettingDetailBinding
import com.ss.android.lark.mail.impl.monitor.MailMonitorEvents
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.mail.impl.utils.toast.MailToast
import com.ss.android.lark.utils.UIHelper

/**
 * Mail 开启设置-邮件手势-滑动
 */
class ThreadSwipeSettingDetailActivity : BaseMailSettingActivity(), JackView {

    override fun getPageName(): String = MailMonitorEvents.Page.thread_swipe_setting_detail

    private lateinit var viewBinding: ThreadSwipeSettingDetailBinding
    private lateinit var viewModel: ThreadSwipeViewModel

    /**
     * Holds the six candidate actions in display order. Tag 1 of each item stores whether that
     * action is currently selected, and the adapter reads it.
     */
    private val actionsLists = mutableListOf<SwipeActionItem>()

    //是否可以添加action
    private var canAddEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0: left swipe, 1: right swipe
        val type = intent.getIntExtra(
            "key_setting_type",
            0
        )

        // Any type other than 0 (left) or 1 (right) is logged as an error and finish is called.
        if (type != 0 && type != 1) {
            val error = "No such type:$type"
            Log.e(TAG, error)
            finish()
        }
        viewBinding = ThreadSwipeSettingDetailBinding.inflate(this.layoutInflater)
        setContentView(viewBinding.root)
        // A custom factory is needed because the view model's constructor takes
        // mailUserServiceCollections.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ThreadSwipeViewModel(mailUserServiceCollections) as T
            }
        }).get(ThreadSwipeViewModel::class.java)

        // The direction is passed to the view model before any subscription below is registered.
        viewModel.setSettingModel(type)

        if (type == 0) {
            viewBinding.titleBar.setTitle(R.string.Mail_Settings_LeftSwipe_Button)
            viewBinding.switchLabel.setText(R.string.Mail_EnableLeftSwipe_Toggle)
        } else {
            viewBinding.titleBar.setTitle(R.string.Mail_Settings_RightSwipe_Button)
            viewBinding.switchLabel.setText(R.string.Mail_EnableRightSwipe_Toggle)
        }
        viewBinding.actionList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = ActionsAdapter()
        viewBinding.actionList.adapter = adapter

        viewBinding.switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setSwitch(isChecked)
        }

        // This callback keeps the switch in step with the state and hides the action list entirely
        // while swipe is off.
        viewModel.selectSubscribe(ThreadSwipeState::switchOn) {
            viewBinding.switchButton.isChecked = switchOn
            viewBinding.actionsLayout.visibility = if (switchOn) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Example: if actions holds ARCHIVE and TRASH, those two items get tag 1 = true and the
        // other four get false. If addEnable is also false, the four unchecked rows are then shown
        // disabled.
        viewModel.selectSubscribe(ThreadSwipeState::actions, ThreadSwipeState::addEnable) {
            canAddEnable = addEnable

            // The inner loop is a membership test: set becomes true only when the item's
            // actionType appears in actions.
            for (i in actionsLists) {
                var set = false
                actions.forEach {
                    if (it == i.actionType) {
                        set = true
                        return@forEach
                    }
                }
                i.setTag(1, set)
            }
            viewBinding.actionList.adapter?.notifyDataSetChanged()
        }


        // The candidate list is fixed here. Its order is the order of the rows on screen, and the
        // block passes a removed action back to removeOneAction.
        actionsLists.addAll(
            SwipeActionItem.createItems(
                mailUserServiceCollections,
                mutableListOf<SlideAction.SlideActionType>().apply {
                    add(SlideAction.SlideActionType.MARK_READ)
                    add(SlideAction.SlideActionType.ARCHIVE)
                    add(SlideAction.SlideActionType.TRASH)
                    add(SlideAction.SlideActionType.MOVE_TO)
                    add(SlideAction.SlideActionType.LABEL)
                    add(SlideAction.SlideActionType.SPAM)
                },
                null,
                false,
                block = {
                    viewModel.removeOneAction(it)
                }
            )
        )

    }

    override fun onPause() {
        super.onPause()
        viewModel.flush()
    }

    private inner class ActionsAdapter :
        RecyclerView.Adapter<ActionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
            return ActionViewHolder(ActionItemBinding.inflate(LayoutInflater.from(parent.context)))
        }

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
            // The adapter position indexes actionsLists directly, so the row count and order come
            // only from that list.
            val model = actionsLists[position]
            holder.binding.icon.setImageDrawable(model.icon)
            holder.binding.title.setText(model.title)
            // A missing or non-Boolean tag counts as unselected.
            val set = when (val r = model.getTag(1)) {
                is Boolean -> r
                else -> false
            }
            holder.binding.checkBox.setChecked(set)
            // A row stays enabled while the limit is not reached, or when it is already selected
            // so that it can still be unchecked.
            holder.binding.checkBox.setEnabled(canAddEnable || set)
        }

        override fun getItemCount(): Int {
            return actionsLists.size
        }

    }

    inner class ActionViewHolder(val binding: ActionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The row is inflated without a parent, so its layout params are set here: full width
            // and a fixed height of 48dp.
            binding.root.layoutParams =
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    UIHelper.dp2px(48f)
                )

            // A disabled check box means the action limit is reached: swallow the touch and tell the user
            binding.container.setOnTouchListener { v , event ->
                if (!binding.checkBox.isEnabled) {
                    // ACTION_DOWN must be consumed so the container keeps receiving the gesture;
                    // otherwise ACTION_UP would never arrive and the toast would not show.
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        return@setOnTouchListener true
                    }
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        MailToast.a(R.string.Mail_EmailSwipeActions_UpTo3_Text)
                        return@setOnTouchListener true
                    }
                }
                // For enabled rows the touch is not consumed and goes on to normal handling.
                return@setOnTouchListener false
            }

            binding.checkBox.setOnCheckedChangeListener(object : UDCheckBox.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: UDCheckBox, isChecked: Boolean) {
                    // layoutPosition is used as an index into actionsLists to find which action
                    // this row toggles.
                    val action = actionsLists[layoutPosition].actionType
                    if (isChecked) {
                        viewModel.addOneAction(action)
                    } else {
                        viewModel.removeOneAction(action)
                    }
                }
            })

        }
    }

    companion object {
        private const val TAG = "ThreadSwipeSettingDetailActivity_tag"
    }
}
