package com.ss.android.lark.main.widget.doc

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.ss.android.lark.kacrc.R

/**
 * The docs home-screen widget: its list takes its rows from [DocListWidgetService], and a tapped
 * row's fill-in intent (the doc's url) completes the view intent below.
 */
class DocListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val views = RemoteViews(context.packageName, R.layout.doc_list_widget_layout)
        views.setRemoteAdapter(R.id.doc_list, Intent(context, DocListWidgetService::class.java))
        views.setPendingIntentTemplate(R.id.doc_list, PendingIntent.getActivity(context, 0, Intent(Intent.ACTION_VIEW),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }
}
