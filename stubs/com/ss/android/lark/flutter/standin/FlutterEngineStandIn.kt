// Stand-in for the Flutter engine (io.flutter), which is not part of this build: a business's
// "engine" puts a plain page into the host activity that names the route it would render.
package com.ss.android.lark.flutter.standin

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.flutter.container.api.FlutterBiz
import com.ss.android.lark.flutter.container.api.FlutterPageParams
import com.ss.android.lark.flutter.container.api.IFlutterActivityDelegate
import com.ss.android.lark.flutter.container.api.ILKFlutter

class FlutterEngineStandIn(private val biz: FlutterBiz) : ILKFlutter {
    override fun createFlutterActivityDelegate(activity: FragmentActivity, params: FlutterPageParams?): IFlutterActivityDelegate =
        object : IFlutterActivityDelegate {
            private var page: View? = null

            override fun onActivityCreated() {
                val text = TextView(activity)
                text.id = android.R.id.text1
                text.gravity = Gravity.CENTER
                text.text = "${biz.name}: ${params?.route.orEmpty()}"
                activity.findViewById<ViewGroup>(android.R.id.content).addView(text, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                page = text
            }

            override fun onActivityDestroyed() {
                (page?.parent as? ViewGroup)?.removeView(page)
                page = null
            }
        }
}
