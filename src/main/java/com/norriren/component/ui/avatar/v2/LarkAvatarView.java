package com.norriren.component.ui.avatar.v2;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An avatar: its image clipped to a circle. */
public class LarkAvatarView extends AppCompatImageView {
    public LarkAvatarView(Context context) {
        this(context, null);
    }

    public LarkAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
    }
}
