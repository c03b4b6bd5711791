/*
 * Draws a count badge over whatever bounds it is given. setCount stores the text and calls
 * invalidateSelf so the host redraws. draw sizes a circle from the bounds and centers the text in
 * it. setAlpha and setColorFilter apply to both paints, so the badge and its text fade and tint
 * together.
 */
package com.qualevel.batteryapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The cart badge: a red circle in the top right corner of the cart icon with the count in it. An
 * empty count draws nothing.
 */
public class CountDrawable extends Drawable {

    private final Paint mBadgePaint;
    private final Paint mTextPaint;
    private final Rect mTxtRect = new Rect();
    /**
     * Starts empty, so nothing is drawn until setCount is called with text.
     */
    private String mCount = "";

    public CountDrawable(Context context) {
        // Converts 12 scaled pixels to pixels, so the text follows the user's font size. For
        // example, a scaledDensity of 2 gives 24 px.
        float textSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;

        mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCount.isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // the badge covers the top right quarter of the icon, and more for two digits
        float radius = ((Math.max(width, height) / 2)) / 2;
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;
        if (mCount.length() <= 2) {
            canvas.drawCircle(centerX, centerY, radius + 5.5f, mBadgePaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius + 6.5f, mBadgePaint);
        }

        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // drawText places the baseline at y, so adding half the text height moves the text down to
        // sit centered on centerY. Horizontal centering comes from Align.CENTER.
        float textY = centerY + (textHeight / 2f);
        canvas.drawText(mCount, centerX, textY, mTextPaint);
    }

    public void setCount(String count) {
        mCount = count;
        // Requests a redraw. An empty string makes the next draw return early, which hides the
        // badge.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mBadgePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBadgePaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the badge covers only part of the bounds and is drawn anti-aliased.
        return PixelFormat.TRANSLUCENT;
    }
}
