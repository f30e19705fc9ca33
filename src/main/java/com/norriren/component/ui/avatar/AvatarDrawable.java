package com.norriren.component.ui.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A person's avatar: the placeholder while there is one, else a circle in a colour of the name
 * with the name's first letter. The avatar url is not fetched here.
 */
public class AvatarDrawable extends Drawable {
    private static final int[] COLORS = {0xFF3370FF, 0xFF00B3A1, 0xFFF5A700, 0xFF7F3BF5, 0xFFF54A45};
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initial = "";
    private Drawable placeholder;

    public AvatarDrawable(Context context) {
        letter.setColor(Color.WHITE);
        letter.setTextAlign(Paint.Align.CENTER);
    }

    public void setAvatar(String name, String avatarUrl, Drawable placeholder) {
        setAvatar(name, avatarUrl, -1, -1, placeholder, false);
    }

    public void setAvatar(String name, String avatarUrl, int width, int height, Drawable placeholder, boolean isFileIdApi) {
        this.placeholder = placeholder;
        this.initial = name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
        circle.setColor(COLORS[Math.abs((name == null ? "" : name).hashCode()) % COLORS.length]);
        invalidateSelf();
    }


    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (placeholder != null) {
            placeholder.setBounds(bounds);
            placeholder.draw(canvas);
            return;
        }
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle);
        letter.setTextSize(radius);
        canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() + radius / 3f, letter);
    }

    @Override
    public void setAlpha(int alpha) {
        circle.setAlpha(alpha);
        letter.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circle.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
