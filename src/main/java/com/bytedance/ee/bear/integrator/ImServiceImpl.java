package com.bytedance.ee.bear.integrator;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ee.bear.contract.ImService;
import com.ss.android.lark.utils.LarkContext;

/** Shares through the system's share sheet, where the user picks the chat app and the chat. */
public class ImServiceImpl implements ImService {
    @Override
    public void shareToIm(String title, String content, boolean inNewTask) {
        Context context = LarkContext.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        Intent chooser = Intent.createChooser(send, title);
        // The application context can start an activity only in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (inNewTask) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        context.startActivity(chooser);
    }
}
