/*
 * Tiles the watermark text over the drawable's bounds, rotated 30 degrees counterclockwise about
 * the centre. The grid spacing comes from the text's measured width and its size. Both are fixed
 * at construction from the text and the font scale, so a change of bounds only changes how many
 * copies are drawn.
 */
package com.elrario.uniplugin.reader.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the watermark's text repeated across its bounds, rotated, in translucent grey.
 */
public class WatermarkDrawable extends Drawable {

  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final String mText;
  private final float mStepX;
  private final float mStepY;

  public WatermarkDrawable(Context context, Watermark watermark) {
    mText = watermark.getShowText();
    mPaint.setColor(Color.argb(60, 128, 128, 128));
    mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    // At 16sp and a scale of 2.0 the size is 32px, so a text 100px wide steps 164px across and
    // 192px down.
    mStepX = mPaint.measureText(mText) + 2 * mPaint.getTextSize();
    mStepY = 6 * mPaint.getTextSize();
  }

  @Override public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // The loops cover the centre plus or minus the diagonal in the rotated frame, so the tilted
    // grid still reaches every corner of the clipped bounds.
    int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
    canvas.save();
    canvas.clipRect(bounds);
    canvas.rotate(-30, bounds.exactCenterX(), bounds.exactCenterY());
    for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += mStepY) {
      for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += mStepX) {
        canvas.drawText(mText, x, y, mPaint);
      }
    }
    canvas.restore();
  }

  @Override public void setAlpha(int alpha) {
    mPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    mPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
