/*
 * Custom view for a six-digit numeric lock that draws six dots above a 3-by-4 keypad, with an
 * empty bottom-left cell and a delete key, and reports results to a PasswordLockCallback. layoutUI
 * places dots and keys from the width on each onSizeChanged, so touches hit nothing until the view
 * is sized. onTouchEvent appends or deletes digits on ACTION_DOWN and then calls
 * checkPasswordStatus, which acts only at six digits according to inputMode. Mode 0 stores the
 * entry, mode 1 compares it with that stored entry, and mode 2 compares it with the password from
 * setCurrentPassword or mode 0. The caller switches modes with setInputMode.
 */
package com.gardatia.sandbox.app.applock.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DigitalLockView extends View {
    private DigitalLockCallback mCallback;
    private PasswordLockCallback passwordCallback;

    /**
     * Digits typed so far, never longer than six; onDraw fills one dot per character.
     */
    private StringBuilder inputPassword = new StringBuilder();
    /**
     * Reference password, captured from the entry in mode 0 or given by setCurrentPassword, then
     * compared with the entry in modes 1 and 2.
     */
    private StringBuilder confirmPassword = new StringBuilder();

    private int inputMode; // 0：设置，1：确认，2：验证

    private List<Dot> dotList = new ArrayList<>();
    /**
     * Rows of keys from top to bottom; -1 marks an empty cell that gets no button and -2 marks the
     * delete key.
     */
    private int[][] keyLayout = {
            {1, 2, 3},
            {4, 5, 6},
            {7, 8, 9},
            {-1, 0, -2},
    };

    private Paint dotOutlinePaint;
    private Paint dotFillPaint;
    private Paint buttonBgPaint;
    private Paint buttonTextPaint;

    private List<ButtonInfo> buttons = new ArrayList<>();
    /**
     * Sizes in raw pixels, used directly as canvas coordinates without scaling by screen density.
     */
    private float padding = 140;
    private float dotRadius = 20;
    private float spacing = 40;
    /**
     * When false, onTouchEvent swallows every touch without changing the entry.
     */
    private boolean isAllowInputPwd = true;
    private RectF deleteRect = new RectF();

    static {
        Covode.recordClassIndex(190614);
    }

    public DigitalLockView(Context context) {
        this(context, null);
    }

    public DigitalLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Does nothing below six digits. Mode 0 and a mode 1 mismatch clear the entry after the
     * callback. A mode 1 or mode 2 match returns with the six digits kept, and a mode 2 mismatch
     * clears them through clearPassword. The mode never changes here, so staying in mode 0 makes
     * the next six digits replace the stored entry.
     */
    private void checkPasswordStatus() {
        if (this.inputPassword.length() == 6) {
            switch (this.inputMode) {
                case 0:
                    this.confirmPassword = new StringBuilder(this.inputPassword.toString());
                    if (this.passwordCallback != null) {
                        this.passwordCallback.onPasswordSetSuccess(4);
                    }
                    break;

                case 1:
                    if (this.inputPassword.toString().equals(this.confirmPassword.toString())) {
                        if (this.passwordCallback != null) {
                            this.passwordCallback.onPasswordSetSuccess(5);
                        }
                        return;
                    }
                    if (this.passwordCallback != null) {
                        this.passwordCallback.onPasswordInputError(1);
                    }
                    break;
                case 2:
                    if (this.inputPassword.toString().equals(this.confirmPassword.toString())) {
                        if (this.passwordCallback != null) {
                            this.passwordCallback.onPasswordVerifySuccess();
                        }
                        return;
                    }
                    if (this.passwordCallback != null) {
                        this.passwordCallback.onPasswordVerifyFailed();
                    }
                    clearPassword();
                    return;
                default:
                    return;
            }
            this.inputPassword.setLength(0);
            postInvalidate();
        }
    }

    /**
     * Baseline offset that centers text vertically on a point, since ascent is negative and
     * descent positive. With ascent -74 and descent 20 the result is -(20 + (-74)) / 2 = 27 pixels
     * below the center.
     */
    private float getTextCenterOffsetY(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return -(fontMetrics.descent + fontMetrics.ascent) / 2.0F;
    }

    private void init() {
        this.dotOutlinePaint = new Paint();
        this.dotOutlinePaint.setStyle(Paint.Style.STROKE);
        this.dotOutlinePaint.setColor(-12993286);
        this.dotOutlinePaint.setAntiAlias(true);
        this.dotOutlinePaint.setStrokeWidth(5.0F);

        this.dotFillPaint = new Paint();
        this.dotFillPaint.setStyle(Paint.Style.FILL);
        this.dotFillPaint.setColor(-12993286);
        this.dotFillPaint.setAntiAlias(true);

        this.buttonBgPaint = new Paint();
        this.buttonBgPaint.setStyle(Paint.Style.FILL);
        this.buttonBgPaint.setColor(-986896);
        this.buttonBgPaint.setAntiAlias(true);

        this.buttonTextPaint = new Paint();
        this.buttonTextPaint.setTextSize(80.0F);
        this.buttonTextPaint.setColor(Color.BLACK);
        this.buttonTextPaint.setAntiAlias(true);
        this.buttonTextPaint.setTextAlign(Paint.Align.CENTER);

        // Six Dot objects exist from construction so onDraw can index them; their centers stay at
        // 0,0 until layoutUI runs.
        for (int i = 0; i < 6; i++) {
            this.dotList.add(new Dot());
        }
        this.inputPassword = new StringBuilder();
    }

    private void layoutUI(int width, int height) {

        float dotY = this.padding + this.dotRadius;
        // The dot row is six diameters plus five gaps wide: with radius 20 and spacing 40 that is
        // 80 * 6 - 40 = 440. On a 1080-pixel view the row starts at 320 and the dot centers run
        // from 340 to 740 in steps of 80.
        float startX = ((float) width - ((this.dotRadius * 2.0F + this.spacing) * 6.0F - this.spacing)) / 2;
        for (int i = 0; i < 6; i++) {
            Dot dot = this.dotList.get(i);
            dot.x = (startX + i * (this.spacing + this.dotRadius * 2.0F) + this.dotRadius);
            dot.y = dotY;
        }

        // Keys start 130 pixels below the dots (140 + 40 + 130 = 310). Three columns fill the
        // width minus both paddings and two gaps: (1080 - 280 - 80) / 3 = 240, giving column lefts
        // of 140, 420 and 700. The height argument is not used.
        float buttonsTop = this.padding + (this.dotRadius * 2.0F + 130.0F);
        float buttonSize = ((float) width - 2.0F * this.padding - 2.0F * this.spacing) / 3.0F;

        // Cleared so that a size change rebuilds the key rectangles instead of adding a second
        // set.
        buttons.clear();

        for (int row = 0; row < keyLayout.length; row++) {

            for (int col = 0; col < keyLayout[row].length; col++) {
                int value = keyLayout[row][col];
                // No ButtonInfo is made for the empty cell, so it is neither drawn nor touchable.
                if (value == -1){
                    continue;
                }
                float left = padding + col * (buttonSize + spacing);
                float top = buttonsTop + row * (buttonSize + spacing);
                ButtonInfo btn = new ButtonInfo();
                btn.num = value;
                btn.rect.set(left, top, left + buttonSize, top + buttonSize);
                buttons.add(btn);

                // 删除键单独记录
                if (value == -2) {
                    deleteRect.set(left, top, left + buttonSize, top + buttonSize);
                }

            }
        }

    }

    /**
     * Clears only the typed digits; the reference password in confirmPassword is kept.
     */
    public void clearInput() {
        this.inputPassword.setLength(0);
        postInvalidate();
    }

    /**
     * Same effect as clearInput; checkPasswordStatus calls it after a failed verification.
     */
    public void clearPassword() {
        this.inputPassword.setLength(0);
        postInvalidate();
    }

    public String getInputPassword() {
        return this.inputPassword.toString();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.dotList.size(); i++) {
            Dot dot = this.dotList.get(i);
            canvas.drawCircle(dot.x, dot.y, this.dotRadius, this.dotOutlinePaint);
            // A dot is filled for each typed digit, e.g. with three digits dots 0 to 2 are filled.
            if (i < this.inputPassword.length()) {
                canvas.drawCircle(dot.x, dot.y, this.dotRadius, this.dotFillPaint);
            }
        }

        for (ButtonInfo info : buttons) {
            // The key rectangles are square, so the oval is drawn as a circle.
            canvas.drawOval(info.rect, this.buttonBgPaint);
            if (info.num != -2) { // 非删除键绘制数字
                String str = String.valueOf(info.num);
                canvas.drawText(str,
                        info.rect.centerX(),
                        info.rect.centerY() + this.getTextCenterOffsetY(this.buttonTextPaint),
                        this.buttonTextPaint);
            } else { // 删除键绘制←符号
                String deleteText = "←";
                canvas.drawText(deleteText,
                        info.rect.centerX(),
                        info.rect.centerY() + this.getTextCenterOffsetY(this.buttonTextPaint),
                        this.buttonTextPaint);
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutUI(w, h);
    }

    /**
     * Always returns true so the view keeps receiving the gesture; only ACTION_DOWN is handled and
     * the first key containing the point wins. Delete on an empty entry changes nothing. A digit
     * tap at six digits is ignored, though checkPasswordStatus still runs on the unchanged entry.
     */
    public boolean onTouchEvent(MotionEvent event) {

        if (!this.isAllowInputPwd){
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            for (ButtonInfo info : buttons) {
                if (info.rect.contains(x, y)) {
                    if (info.num == -2) {
                        if (this.inputPassword.length() > 0) {
                            this.inputPassword.deleteCharAt(this.inputPassword.length() - 1);
                        }
                    } else if (this.inputPassword.length() < 6) {
                        this.inputPassword.append(info.num);
                    }
                    postInvalidate();
                    checkPasswordStatus();
                    break;
                }
            }
        }
        return true;
    }

    public void setAllowInputPwd(boolean allowInputPwd) {
        isAllowInputPwd = allowInputPwd;
    }

    public void setCallback(DigitalLockCallback callback) {
        this.mCallback = callback;
    }

    public void setCurrentPassword(String password) {
        this.confirmPassword = new StringBuilder(password);
    }

    /**
     * Mode 0 clears both the entry and the reference, mode 1 clears only the entry and keeps the
     * password captured in mode 0, and mode 2 keeps both. Values outside 0 to 2 make
     * checkPasswordStatus return without acting.
     */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        if (inputMode == 0) {
            this.inputPassword.setLength(0);
            this.confirmPassword.setLength(0);
        } else if (inputMode == 1) {
            this.inputPassword.setLength(0);
        }
        postInvalidate();
    }

    public void setOnPasswordCallback(PasswordLockCallback callback) {
        this.passwordCallback = callback;
    }

    public interface DigitalLockCallback {
        boolean CLASS_INDEX_RECORDED = recordClassIndex();

        static boolean recordClassIndex() {
            Covode.recordClassIndex(190617);
            return true;
        }
    }

    /**
     * Type codes this view passes: onPasswordSetSuccess gets 4 after the first entry in mode 0 and
     * 5 after a matching confirmation. onPasswordInputError gets 1 when the confirmation differs.
     */
    public interface PasswordLockCallback {
        boolean CLASS_INDEX_RECORDED = recordClassIndex();

        static boolean recordClassIndex() {
            Covode.recordClassIndex(190619);
            return true;
        }

        void onPasswordInputError(int type);

        void onPasswordSetFailed();

        void onPasswordSetSuccess(int type);

        void onPasswordVerifyFailed();

        void onPasswordVerifySuccess();
    }

    /**
     * One drawn key: num is a digit from 0 to 9 or -2 for delete, and rect is used both for
     * drawing and for hit testing in onTouchEvent.
     */
    private static class ButtonInfo {
        int num;
        RectF rect = new RectF();

        static {
            Covode.recordClassIndex(190616);
        }
    }

    /**
     * Center of one entry dot, set by layoutUI.
     */
    private static class Dot {
        float x;
        float y;

        static {
            Covode.recordClassIndex(190618);
        }
    }
}
