package com.gardatia.sdp.proguard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * The picture code of the login screen: four random letters and digits drawn on a bitmap; the
 * last one drawn is the one to type.
 */
public final class ImageCodeGenerator {
    private static final ImageCodeGenerator INSTANCE = new ImageCodeGenerator();
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private final SecureRandom random = new SecureRandom();
    private volatile String code = "";

    public static ImageCodeGenerator getInstance() {
        return INSTANCE;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(128), random.nextInt(128), random.nextInt(128)));
            canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 36 + random.nextInt(6) - 3, paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
