package com.ss.android.lark.imageqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ss.android.lark.authorization.AuthorizationWebActivity;
import com.ss.android.lark.imageqrcode.ui.ImageQRCodeSelectActivity;
import com.ss.android.lark.imageqrcode.ui.ImageQRCodeSelector;
import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Choosing one of the QR codes found in an image. */
@RunWith(RobolectricTestRunner.class)
public class ImageQRCodeSelectTest {
    private static QRCodeShowParam param(Integer requestCode, QRCodeContentInfo... codes) {
        return new QRCodeShowParam(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), null,
                new ArrayList<>(List.of(codes)), requestCode, QRCodeShowParam.ScaleType.FIT_CENTER);
    }

    private static ImageQRCodeSelectActivity open(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ImageQRCodeSelectActivity.class.getName(), intent.getComponent().getClassName());
        ImageQRCodeSelectActivity page = Robolectric.buildActivity(ImageQRCodeSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void tappedBubbleReturnsItsCode() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageQRCodeSelector.select(caller, param(3,
                new QRCodeContentInfo("https://a.example", 0.1f, 0.1f, 0.3f, 0.3f),
                new QRCodeContentInfo("", 0.4f, 0.4f, 0.5f, 0.5f),
                new QRCodeContentInfo("https://b.example", 0.6f, 0.6f, 0.9f, 0.9f),
                new QRCodeContentInfo("off", 1.2f, 0.1f, 1.5f, 0.3f)));
        ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        ImageQRCodeSelectActivity page = open(caller);
        FrameLayout bubbles = page.findViewById(R.id.qrcode_bubbles_layout);
        assertEquals("a bubble for each usable code", 2, bubbles.getChildCount());
        bubbles.getChildAt(1).performClick();
        assertEquals(1000000, shadowOf(page).getResultCode());
        assertEquals("https://b.example", shadowOf(page).getResultIntent().getStringExtra("RESULT_PARAM_CONTENT"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void singleCodeWithVisibleCentreOpensItsPageAtOnce() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageQRCodeSelector.select(caller, param(null,
                new QRCodeContentInfo("https://a.example", 0.1f, 0.1f, 0.3f, 0.3f),
                new QRCodeContentInfo("edge", 0.8f, 0.8f, 1.6f, 1.6f)));
        ImageQRCodeSelectActivity page = open(caller);
        assertTrue(page.isFinishing());
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthorizationWebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void singleCodeAskedForAResultReturnsItToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageQRCodeSelector.select(caller, param(5,
                new QRCodeContentInfo("https://a.example", 0.1f, 0.1f, 0.3f, 0.3f)));
        ImageQRCodeSelectActivity page = open(caller);
        assertTrue(page.isFinishing());
        assertEquals(1000000, shadowOf(page).getResultCode());
        assertEquals("https://a.example", shadowOf(page).getResultIntent().getStringExtra("RESULT_PARAM_CONTENT"));
    }
}
