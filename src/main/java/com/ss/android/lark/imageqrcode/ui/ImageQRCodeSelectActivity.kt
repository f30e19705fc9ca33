/*
 * Lets the user pick one of several QR codes found in an image by drawing a pulsing bubble over
 * each code on top of the image. init reads the param from the static sParam or else the intent
 * extra, filters the codes, and either selects one at once or builds the view. initView sets the
 * background, decoding it from a path on the IO pool when no bitmap is held, and showBubbles waits
 * for layout before BubbleLayoutListener places the bubbles. onSelect returns the content as a
 * result or opens a result page, then finishes; onDestroy clears sParam and stops the animations.
 */
package com.ss.android.lark.imageqrcode.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.imageqrcode.ContentMaskUtils
import com.ss.android.lark.imageqrcode.ImageQRCodeDependency
import com.ss.android.lark.imageqrcode.QRCodeContentInfo
import com.ss.android.lark.imageqrcode.QRCodeShowParam
import com.ss.android.lark.imageqrcode.utils.ImageQRCodeUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor
import com.suite.lark.component.logger.trace.ComponentLogger

class ImageQRCodeSelectActivity : BaseFragmentActivity() {
    /**
     * Copied from the param in init; whether it is null decides in onSelect between returning a
     * result and opening a result page.
     */
    private var requestCode: Int? = null
    /**
     * Holds every pulse animation started here, so onDestroy can cancel them all.
     */
    private val mAnimatorSets = HashSet<AnimatorSet>()
    @JvmField
    val mHandler = Handler(Looper.getMainLooper())

    companion object {
        init {
            Covode.recordClassIndex(107696)
        }

        @JvmField
        var sParam: QRCodeShowParam? = null
        // Width and height of each bubble view, 40dp converted to pixels.
        private val SIZE_BUBBLE_BITMAP = UIHelper.dp2px(40.0f)

        fun setParam(param: QRCodeShowParam?) {
            sParam = param
        }
    }

    /**
     * Returns the plain configuration context when the language hook is disabled; otherwise it
     * records the call and returns the context with the app language attached.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val createConfigurationContext = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return createConfigurationContext
        }
        LanguageManager.getInstance().getLanguageMonitor().record("lancet_hook_create_configuration", createConfigurationContext)
        ComponentLogger.recordLocation("modules/platform-feature/imageqrcode/", "ImageQRCodeSelectActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextDelegate().attachLanguage(createConfigurationContext)
    }

    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flush pending pre-draw callbacks; any failure here is ignored.
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    private fun init() {
        // The intent extra is read only when no static param was set.
        var param = sParam
        if (param == null) {
            param = intent.extras?.getSerializable("INPUT_PARAM_KEY_SHOW_PARAM") as QRCodeShowParam?
        }
        if (param == null || param.isInValid()) {
            ComponentLogger.recordLocation("modules/platform-feature/imageqrcode/", "ImageQRCodeSelectActivity", "76")
            Log.e("ImageQRCodeSelectActivity", "param is invalid, finish activity")
            finish()
            return
        }
        // Keep only the codes that have content and are visible.
        val newList = param.contentList.filter { !it.isEmpty() && it.isVisible() }.toCollection(ArrayList())
        val listSize = newList.size
        this.requestCode = param.requestCode
        // The first original entry is chosen even though every code was filtered out. first()
        // throws on an empty list, so contentList needs at least one entry here.
        if (listSize == 0) {
            onSelect(param.contentList.first(), "all codes are invalid")
        } else if (listSize == 1) {
            onSelect(newList.first(), "only one code is valid")
        } else {
            // With several usable codes, a lone code with a visible center is taken directly. For
            // example, three usable codes of which only one has a visible center skip the picker.
            val newList2 = newList.filter { it.isCenterVisible() }
            if (newList2.size == 1) {
                onSelect(newList2.first(), "only one code has visible center")
                return
            }
            // Bubbles are then drawn only for usable codes, because contentList is replaced by the
            // filtered list.
            param.contentList = newList
            initView(param)
        }
    }

    private fun initView(param: QRCodeShowParam) {
        logMsg("initView")
        val cancelView = findViewById<AppCompatTextView>(R.id.qrcode_cancel_view)
        if (cancelView != null) {
            cancelView.setOnClickListener { finish() }
        }
        val bgImage = findViewById<AppCompatImageView>(R.id.qrcode_bg_image)
        if (bgImage != null) {
            // Any scale type other than FIT_CENTER is shown as CENTER_CROP. BubbleLayoutListener
            // uses the same param.scaleType to find the drawn image area, so the bubbles line up
            // with the codes.
            if (param.scaleType == QRCodeShowParam.ScaleType.FIT_CENTER) {
                bgImage.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                bgImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            val bitmap = param.bitmap
            if (bitmap != null) {
                bgImage.setImageBitmap(bitmap)
                showBubbles(bitmap, param)
                return
            }
            // No bitmap in memory: decode the background from its path off the main thread.
            RxScheduledExecutor.execInIO(PathBitmapProducer(param), object : RxScheduledExecutor.Consumer<Bitmap> {
                override fun consume(loadedBitmap: Bitmap?) {
                    // If the activity was destroyed before decoding finished, the result is
                    // dropped.
                    if (!ImageQRCodeUtils.isActivityDestroyed(this@ImageQRCodeSelectActivity)) {
                        if (loadedBitmap != null && !ImageQRCodeUtils.isInvalidBitmap(loadedBitmap)) {
                            bgImage.setImageBitmap(loadedBitmap)
                            showBubbles(loadedBitmap, param)
                        } else {
                            // A failed or invalid decode falls back to the first code instead of
                            // showing an empty picker.
                            onSelect(param.contentList.first(), "decode bg failed")
                        }
                    }
                }
            })
        }
    }

    private fun logMsg(msg: String) {
        ComponentLogger.recordLocation("modules/platform-feature/imageqrcode/", "ImageQRCodeSelectActivity", "228")
        Log.i("ImageQRCodeSelectActivity", msg)
    }

    /**
     * Each pulse shrinks the bubble to 80% and back twice over 1320 ms, with both axes played
     * together.
     */
    private fun startAnim(imageView: AppCompatImageView) {
        val animatorSet = AnimatorSet()
        val xAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.8f, 1.0f, 0.8f, 1.0f).setDuration(1320L)
        val yAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.8f, 1.0f, 0.8f, 1.0f).setDuration(1320L)
        val builder = animatorSet.play(xAnimator)
        builder.with(yAnimator)
        // Restart the pulse two seconds after each run ends.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Posting through mHandler lets onDestroy drop a restart that is still pending.
                mHandler.postDelayed(AnimatorStarter(animatorSet), 2000L)
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        this.mAnimatorSets.add(animatorSet)
        animatorSet.start()
    }

    /**
     * Maps the code's ratio box onto the displayed image and centers a fixed-size bubble on it.
     * Example: with bgPixelRect (100,200)-(500,600) and ratios left 0.25, right 0.75, top 0.5,
     * bottom 0.75, the box is (200,400)-(400,500) with center (300,450). A 40 px bubble then gets
     * margins 280 and 430.
     */
    fun addBubbleView(viewLayout: FrameLayout, info: QRCodeContentInfo, bgPixelRect: RectF, bubbleBitmap: Bitmap) {
        val bubbleRect = RectF()
        bubbleRect.left = bgPixelRect.left + info.leftRatio * bgPixelRect.width()
        bubbleRect.top = bgPixelRect.top + info.topRatio * bgPixelRect.height()
        bubbleRect.right = bgPixelRect.left + info.rightRatio * bgPixelRect.width()
        bubbleRect.bottom = bgPixelRect.top + info.bottomRatio * bgPixelRect.height()
        // Clips the box to the drawn image area. If the two do not overlap, intersect returns
        // false and leaves bubbleRect unchanged.
        bubbleRect.intersect(bgPixelRect)
        val bubbleView = AppCompatImageView(this)
        bubbleView.setImageBitmap(bubbleBitmap)
        val size = SIZE_BUBBLE_BITMAP
        val param = FrameLayout.LayoutParams(size, size)
        // The margins are truncated to whole pixels by toInt.
        param.leftMargin = (bubbleRect.centerX() - size / 2.0).toInt()
        param.topMargin = (bubbleRect.centerY() - size / 2.0).toInt()
        viewLayout.addView(bubbleView, param)
        bubbleView.setOnClickListener { onSelect(info, "click") }
        startAnim(bubbleView)
    }

    fun onSelect(selectContent: QRCodeContentInfo, msg: String) {
        val content = selectContent.content
        // The content is masked before it is logged.
        logMsg("onSelect, content " + ContentMaskUtils.mask(content) + ", requestCode:" + this.requestCode + ", msg:" + msg)
        if (this.requestCode != null) {
            val data = Intent()
            data.putExtra("RESULT_PARAM_CONTENT", content)
            setResult(1000000, data)
        } else {
            ApiUtils.getApi(ImageQRCodeDependency::class.java).openResultPage(this, content)
        }
        // finish runs in both branches, so every selection ends the activity, including the
        // automatic ones made in init.
        finish()
    }

    /**
     * Bubble positions depend on the container's measured size, so placement is deferred to the
     * next global layout pass.
     */
    fun showBubbles(bitmap: Bitmap, param: QRCodeShowParam) {
        val layout = findViewById<FrameLayout>(R.id.qrcode_bubbles_layout)
        if (layout != null) {
            layout.viewTreeObserver.addOnGlobalLayoutListener(BubbleLayoutListener(layout, bitmap, param, this))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val tag = TAG
        ComponentLogger.recordLocation("modules/platform-feature/imageqrcode/", "ImageQRCodeSelectActivity", "99")
        Log.i(tag, "onConfigurationChanged")
        // Re-running init rebuilds the picker for the new configuration, and BubbleLayoutListener
        // clears the old bubbles before adding new ones.
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useDefaultAnimation = false
        super.onCreate(savedInstanceState)
        UIUtils.setStatusBarTransparent(this)
        setContentView(R.layout.image_qrcode_select_layout)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        logMsg("onDestroy")
        // Clearing the static param stops a later launch from reusing it and drops the static
        // reference.
        sParam = null
        // Cancelling a running AnimatorSet also fires onAnimationEnd, which posts a restart.
        // Handler callbacks are therefore removed only after every set is cancelled.
        for (set in this.mAnimatorSets) {
            set.cancel()
        }
        this.mHandler.removeCallbacksAndMessages(null)
    }
}
