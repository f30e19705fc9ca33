/*
 * Shows the safe-mode screen and walks the user through a recovery. The first button tap swaps in
 * a restoring state and reports an APM event, and after a fixed 4-second timer it switches to a
 * finished state with a support message. Once mRecovered is true the button closes the screen, and
 * onDestroy then runs "pm clear" on this app's own package, wiping its data. In the finished state
 * the first digit-or-hyphen run in the message becomes a link to a call panel, and choosing its
 * item requests CALL_PHONE before opening the dialer.
 */
package com.norriren.component.safemode.v1.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.ApmAgent
import com.bytedance.helios.statichook.api.HookBuilder
import com.bytedance.helios.statichook.api.HookParams
import com.bytedance.supervisor.token.Token
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.button.UDButton
import com.norriren.component.universe_design.loading.LoadingDrawable
import com.norriren.component.universe_design.dialog.UDBaseListDialogBuilder
import com.norriren.component.universe_design.dialog.UDListDialogController
import com.norriren.component.universe_design.dialog.actionpanel.UDActionPanelBuilder
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.component.appcontext.LarkAppContext
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.permission.rxPermission.PermissionRequester
import com.ss.android.lark.utils.UIHelper
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

class SafeModeActivity : Activity() {

    /**
     * Created only in recoverInit. recovered dereferences it, so recovered must never run before
     * recoverInit.
     */
    private lateinit var loadingDrawable: LoadingDrawable
    /**
     * False on every new instance and set only at the end of recovered. It switches the button
     * from starting recovery to finishing, and it makes onDestroy clear app data.
     */
    var mRecovered = false

    override fun onStop() {
        super.onStop()
        // Only when EnterTransitionCrashOptimizer has a context and on API 21 or above, this
        // forces a pre-draw pass on the decor view. Any throwable from it is swallowed, so onStop
        // cannot fail here.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    // Lets the static API hook answer the exec call; runs the command directly otherwise.
    private fun Runtime.runShell(cmd: String): Process {
        // The hook gets the receiver and the command as arguments. When it reports interception,
        // its return value is cast to Process, so it must hand back a Process or the cast throws.
        val info = HookBuilder()
            .intercept(102900, "java/lang/Runtime", "exec", this, arrayOf(cmd), "java.lang.Process",
                HookParams(false,
                    "(Ljava/lang/String;)Ljava/lang/Process;",
                    "5026675884765410240"))
        return if (info.isIntercepted()) {
            info.getReturnValue() as Process
        } else {
            this.exec(cmd)

        }
    }

    /**
     * The dial intent is started only on a granted result; a denial does nothing. ACTION_DIAL
     * opens the dialer with the number filled in rather than placing the call.
     */
    fun makeCall(activity: Activity, phoneNum: String) {
        PermissionRequester(activity)
            .request(Token("LARK-PSDA-messenger_safe_mode_make_call_v1"), arrayOf(
                Manifest.permission.CALL_PHONE)).subscribe(Consumer { granted ->
                if (granted) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNum")
                    startActivity(intent)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.safemode_content)
        if (!mRecovered) {
            findViewById<ImageView>(R.id.safemode_image).setImageResource(R.drawable.illustration_empty_negative_error)
        }
        // recoverInit disables the button and recovered re-enables it, so taps during the 4-second
        // wait are not handled. The delay is a plain timer and waits on no other work in this
        // class.
        findViewById<UDButton>(R.id.safemode_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mRecovered) {
                    recoverInit()
                    reportRecover()
                    findViewById<UDButton>(R.id.safemode_btn).postDelayed(
                            { recovered() },
                            4000L)
                } else {
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mRecovered) {
            // Runs only after a completed recovery. The returned Process is neither waited on nor
            // read.
            Runtime.getRuntime().runShell("pm clear $packageName")
        }
    }

    fun recoverInit() {
        findViewById<ImageView>(R.id.safemode_image).setImageResource(R.drawable.illustration_empty_neutral_restoring)
        findViewById<TextView>(R.id.safemode_desc).setText(R.string.Lark_Login_SafeModeDataFixing)
        findViewById<TextView>(R.id.safemode_detail).setVisibility(View.GONE)
        findViewById<TextView>(R.id.safemode_btn_text).setText(R.string.Lark_Login_SafeModeDataFixingButton)
        findViewById<ImageView>(R.id.safemode_progress).setVisibility(View.VISIBLE)
        loadingDrawable = LoadingDrawable(this)
        loadingDrawable!!.setColorSchemeColors(UIUtils.getColor(this, R.color.static_white))
        findViewById<ImageView>(R.id.safemode_progress).setImageDrawable(loadingDrawable)
        loadingDrawable!!.start()
        findViewById<UDButton>(R.id.safemode_btn).setEnabled(false)
        findViewById<UDButton>(R.id.safemode_btn).setBackgroundColor(UIUtils.getColor(this, R.color.primary_fill_loading))
    }

    fun recovered() {
        findViewById<UDButton>(R.id.safemode_btn).setBackgroundColor(UIUtils.getColor(this, R.color.ud_button_blue_bg))
        // US packages use the support text without a phone number, others the variant with one.
        // The two formatted strings are joined with no separator.
        val msg = UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_IfProblemHappensAgainReDownload_Text) +
                if (LarkAppContext.getInstance().buildConfig().isUsPackage())
                    UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_ForFurtherQuestionsContactSupport_Text)
                else
                    UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_ForFurtherQuestionsContactSupportWithPhoneNumber_Text)
        val spannable = SpannableString(msg)
        // Matches the first run of digits or hyphens in the whole message; for example, in "Call
        // 1-2 now" it links "1-2". Even a lone "-" matches, and with no match the text stays
        // plain.
        val staticNumberDash: Pattern = Pattern.compile("[0-9-]+")
        val matcher: Matcher = staticNumberDash.matcher(msg)
        if (matcher.find()) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The matcher is not advanced again, so group(0) still returns the linked text
                    // when the span is clicked.
                    showPhoneDialog(matcher)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = UIUtils.getColor(this@SafeModeActivity, R.color.text_link_normal)
                    ds.isUnderlineText = false
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // The TextView delivers taps to the ClickableSpan only with LinkMovementMethod set.
            findViewById<TextView>(R.id.safemode_detail).setMovementMethod(LinkMovementMethod.getInstance())
        }
        findViewById<TextView>(R.id.safemode_detail).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.safemode_detail).setText(spannable)
        findViewById<ImageView>(R.id.safemode_image).setImageResource(R.drawable.illustration_empty_positive_complete)
        findViewById<TextView>(R.id.safemode_desc).setText(R.string.Lark_Login_SafeModeFixFinishedDesc)
        findViewById<TextView>(R.id.safemode_btn_text).setText(R.string.Lark_Login_SafeModeCloseAppButton)
        findViewById<ImageView>(R.id.safemode_progress).setVisibility(View.GONE)
        loadingDrawable!!.stop()
        findViewById<UDButton>(R.id.safemode_btn).setEnabled(true)
        // Set last, so the next button tap calls finish and onDestroy clears app data.
        mRecovered = true
    }

    fun reportRecover() {
        ApmAgent.monitorEvent("lark_continuous_crash_recover_click", JSONObject(), JSONObject(), null)
    }

    fun showPhoneDialog(matcher: Matcher) {
        UDActionPanelBuilder(this)
            .itemList(
                listOf(
                    UDBaseListDialogBuilder.ListItemBuilder(
                        UIUtils.getString(this,
                            R.string.Lark_Legacy_Call) + " " + matcher.group(0))
                            .textColorRes(R.color.lkui_button_grey_text_color)
                            .build()))
                .addActionButton(R.id.ud_dialog_btn_cancel, R.string.Lark_Legacy_Cancel, null)
                .itemClickListener(object : UDListDialogController.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // The panel holds one item, so position 0 is the only handled case; it
                        // passes the matched number to makeCall. The cancel button is given no
                        // listener.
                        when (position) {
                            0 -> makeCall(this@SafeModeActivity, matcher.group(0))
                        }
                    }
                })
                .show()
    }
}
