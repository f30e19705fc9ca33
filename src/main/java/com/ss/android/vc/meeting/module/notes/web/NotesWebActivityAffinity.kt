/*
 * A variant of the notes activity, launched when the new-task-affinity switch is on. It adds two
 * behaviours: after the activity stops it forces a pre-draw pass over the window's view tree, and
 * every configuration context it creates is passed through the language manager so the app's
 * language settings apply to it.
 */
package com.ss.android.vc.meeting.module.notes.web

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

class NotesWebActivityAffinity :
        NotesWebActivity() {

  override fun onStop() {
    super.onStop()
    // Flush pending pre-draw listeners once the activity has stopped.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        window.decorView.viewTreeObserver.dispatchOnPreDraw()
      } catch (ignored: Throwable) {
      }

    }
  }

  override fun createConfigurationContext(configuration: Configuration): Context? {
    val ctx = super.createConfigurationContext(configuration)
    // When the hook is disabled, the plain context from the base class is returned unchanged.
    if (LanguageServiceImpl.isHookDisabled()) {
      return ctx
    }
    // Let the language module apply its settings to the new context.
    LanguageManager.getInstance().getHookMonitor()
        .onHook("lancet_hook_create_configuration", ctx)
    ComponentLogger.tracker.record("modules/biz/vc/lib-vc/",
        "NotesWebActivityAffinity", "75")
    Log.i("LanguageHooker", "hook createConfigurationContext")
    // The caller gets the updater's context, not the one built by the base class.
    return LanguageManager.getInstance().getContextUpdater().updateContext(ctx)
  }
}
