/*
 * Puts the Yoga view factory in front of an activity's AppCompat inflation: install() registers a
 * wrapper on the activity's inflater, and each view the wrapper is asked for goes to the Yoga
 * factory first, falling back to the AppCompat delegate when Yoga returns null. Factory2 calls not
 * overridden here pass straight to the delegate.
 */
package com.ss.android.lark.main.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat

import com.facebook.yoga.android.YogaViewLayoutFactory

class LayoutFactoryWrapper(private val delegateFactory: LayoutInflater.Factory2) :
        LayoutInflater.Factory2 by delegateFactory {
    private val yogaFactory= YogaViewLayoutFactory.getInstance()

    companion object {
        @JvmStatic
        fun install(appCompatActivity: AppCompatActivity) {
            val activityFactory = appCompatActivity.delegate
            if (activityFactory is LayoutInflater.Factory2) {
                LayoutInflaterCompat.setFactory2(
                    appCompatActivity.layoutInflater,
                    LayoutFactoryWrapper(activityFactory)
                )
            } else {
                // Without a Factory2 delegate, the Yoga factory alone is set, with no AppCompat
                // fallback.
                appCompatActivity.layoutInflater.factory = YogaViewLayoutFactory.getInstance()
            }
        }
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        // Delegates to the four-argument form with a null parent.
        return onCreateView(null, name, context, attrs)
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return yogaFactory.onCreateView(name, context, attrs)
            ?: delegateFactory.onCreateView(parent, name, context, attrs)
    }
}
