/*
 * Presents a bottom-anchored picker where the user chooses a new host for a round-robin scheduled
 * appointment and confirms the change. A caller passes the appointment details through open, which
 * routes them as intent extras. The activity reads those extras back into ChangeHostParams to
 * build ChangeHostViewModel. onCreate inflates the layout, sets up the window, title bar and list,
 * subscribes to the view model's flows, and then calls fetchData. The load state drives the
 * loading view and the adapter, while separate flows show a request dialog, dismiss it with a
 * toast on failure, or close the screen on success.
 */
package com.ss.android.lark.calendar.impl.features.messagecard.general.schedule.roundrobin.changehost

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norriren.arch.jack.Fail
import com.norriren.arch.jack.Success
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.calendar.dependency.CalendarDependencyHolder
import com.ss.android.lark.calendar.impl.databinding.ActivityRoundRobinChangeHostBinding
import com.ss.android.lark.calendar.impl.framework.components.CalendarBaseActivity
import com.ss.android.lark.calendar.impl.utils.DisplayUtils
import com.ss.android.lark.calendar.impl.utils.ResourceUtils
import com.ss.android.lark.calendar.impl.utils.view.SafeClickListener
import com.ss.android.lark.calendar.impl.utils.view.TitleBarAction
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.widget.dialog.loadingdialog.RequestLoadingDialog
import kotlin.LazyThreadSafetyMode

class RoundRobinChangeHostActivity : CalendarBaseActivity() {

    companion object {

        /**
         * The keys written here must match the ones the viewModel factory reads. The start and end
         * times are stored as serializable values and read back with getLongExtra, which falls
         * back to 0 when an extra is missing.
         */
        fun open(
            context: Context,
            appointmentId: String,
            email: String,
            scheduleId: String,
            startTime: Long,
            endTime: Long,
            timeZone: String,
            message: String,
            curHostId: String,
            creatorId: String,
            chatId: String
        ) {
            CalendarDependencyHolder.dependency.appRouter().build(RoundRobinChangeHostActivity::class.java)
                .withString("appointment_id", appointmentId)
                .withString("email", email)
                .withString("schedule_id", scheduleId)
                .withSerializable("start_time", startTime)
                .withSerializable("end_time", endTime)
                .withString("time_zone", timeZone)
                .withString("message", message)
                .withString("cur_host_id", curHostId)
                .withString("creator_id", creatorId)
                .withString("chat_id", chatId)
                .navigate(context)
        }
    }

    /**
     * The params are built from the intent on first access, which happens in onCreate. Any missing
     * string extra becomes an empty string rather than null.
     */
    val viewModel: ChangeHostViewModel by viewModels {
        ChangeHostViewModel.createFactory(
            ChangeHostParams(
                intent.getStringExtra("appointment_id") ?: "",
                intent.getStringExtra("email") ?: "",
                intent.getStringExtra("schedule_id") ?: "",
                intent.getLongExtra("start_time", 0L),
                intent.getLongExtra("end_time", 0L),
                intent.getStringExtra("time_zone") ?: "",
                intent.getStringExtra("message") ?: "",
                intent.getStringExtra("creator_id") ?: "",
                intent.getStringExtra("cur_host_id") ?: "",
                intent.getStringExtra("chat_id") ?: ""
            )
        )
    }

    private lateinit var viewBinding: ActivityRoundRobinChangeHostBinding

    private val adapter: ChangeHostAdapter by lazy(LazyThreadSafetyMode.NONE) { ChangeHostAdapter() }
    /**
     * This is null when display metrics are unavailable, in which case initView leaves the window
     * size unchanged.
     */
    private val screenHeight: Int? by lazy { DisplayUtils.getDisplayMetrics(this)?.heightPixels }
    /**
     * The save flows share this dialog: it is shown when showRequestLoadingFlow emits and
     * dismissed by either save result.
     */
    val requestLoadingView: RequestLoadingDialog by lazy(LazyThreadSafetyMode.NONE) { RequestLoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityRoundRobinChangeHostBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // viewBinding must be assigned before initView and before any collector runs, because all
        // of them read it through the lateinit property.
        initView()
        bindObserver()
        viewModel.fetchData()
    }

    private fun initView() {
        // Shown as a bottom sheet covering two thirds of the screen
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // For example, a 2400 px tall screen gives a full-width window that is 1584 px tall.
            screenHeight?.let { setLayout(WindowManager.LayoutParams.MATCH_PARENT, (it * 0.66).toInt()) }
            setFinishOnTouchOutside(true)
        }

        viewBinding.titleBar.apply {
            val closeIcon = ResourceUtils.getDrawable(R.drawable.ud_icon_close_small_outlined)
            closeIcon.setTint(ResourceUtils.getColor(R.color.icon_n1))
            setLeftImageDrawable(closeIcon)
            setLeftClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    finish()
                }
            })
            setTitle(ResourceUtils.getString(this@RoundRobinChangeHostActivity, R.string.Calendar_Scheduling_ChangeHost_Bot))
            setMainTitleTextStyle(Typeface.BOLD)
            addAction(object : TitleBarAction(ResourceUtils.getString(this@RoundRobinChangeHostActivity, R.string.Calendar_Common_Confirm), R.color.primary_fill_default) {
                override fun onClick(view: View?) {
                    // Confirm only forwards to the view model; the loading dialog and closing the
                    // screen are handled by the flows collected in bindObserver.
                    viewModel.onClickConfirm()
                }
            })
        }

        // Retry re-runs the same fetch, and the resulting state changes reach the loading view
        // through viewState.
        viewBinding.loadingView.setOnRetryBtnClickedListener { viewModel.fetchData() }

        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@RoundRobinChangeHostActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(HostItemDecoration())
            adapter = this@RoundRobinChangeHostActivity.adapter.apply {
                // The adapter reports the tapped position and host id, and the choice is recorded
                // through onClickHost.
                setOnHostSelectListener { position, id ->
                    viewModel.onClickHost(position, id)
                }
            }
        }
    }

    private fun bindObserver() {
        // launchWhenResumed suspends each collector while the activity is below RESUMED, resumes
        // it afterwards, and cancels it when the lifecycle is destroyed.
        lifecycleScope.launchWhenResumed {
            viewModel.viewState.collect { state ->
                when (state) {
                    is Success -> onLoadSuccess(state())
                    is Fail -> onLoadError()
                    else -> onIncomplete()
                }
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel.saveSuccessFlow.collect { success ->
                requestLoadingView.dismiss()
                // The dialog is dismissed for both values, but only true closes the screen; false
                // leaves the picker open.
                if (success) {
                    finish()
                }
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel.saveFailFlow.collect { message ->
                requestLoadingView.dismiss()
                // The emitted message is shown as-is in a short toast after the dialog closes.
                Toast.makeText(this@RoundRobinChangeHostActivity, message, Toast.LENGTH_SHORT).show()
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel.showRequestLoadingFlow.collect { requestLoadingView.show() }
        }
    }

    /**
     * The screen slides up on enter and down on exit, matching its bottom-anchored window.
     */
    override fun getEnterAnimationConfig() = ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)

    override fun getExitAnimationConfig() = ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)

    fun onIncomplete() {
        viewBinding.loadingView.apply {
            // The loading view is made visible explicitly because onLoadSuccess sets it to GONE,
            // so a reload after success would otherwise stay hidden.
            showLoading()
            visibility = View.VISIBLE
        }
    }

    fun onLoadError() {
        viewBinding.loadingView.apply {
            // The failure text and illustration are set again on each error before the error panel
            // is shown.
            setErrorText(ResourceUtils.getString(context, R.string.Calendar_Common_FailedToLoad))
            setErrorTipPanel(ResourceUtils.getDrawable(R.drawable.illustration_empty_negative_load_failed))
            showError()
            visibility = View.VISIBLE
        }
    }

    fun onLoadSuccess(hostsInfo: List<ChangeHostViewModel.HostItem>) {
        // Hiding the overlay reveals the list, and setData replaces the adapter's contents with
        // the given hosts.
        viewBinding.loadingView.visibility = View.GONE
        adapter.setData(hostsInfo)
    }

    /**
     * This class declares no overrides, so it keeps ItemDecoration's default behaviour of zero
     * offsets and no drawing.
     */
    private class HostItemDecoration : RecyclerView.ItemDecoration()
}
