/*
 * Draws a saturation/value square over the left five-sixths of the view and a hue bar over the
 * rest, keeping the current color both as an int and as HSV. A touch updates the hue, or the
 * saturation and value, rebuilds the color with the old alpha, redraws and notifies the listener.
 * setColor replaces both forms at once.
 */
package com.kk.listcalendarwidget.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A saturation/value square with a hue bar at its right; a touch picks from either and keeps
 * the alpha.
 */
public class ColorPickerView extends View {
    /**
     * Red sits at both ends and the stops are evenly spaced, so each step is 60 degrees and the
     * bar matches hue = fraction of height times 360.
     */
    private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED };
    private final float[] hsv = new float[3];
    private final Paint paint = new Paint();
    private int color;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color, boolean notify) {
        // colorToHSV drops alpha, which lives only in color.
        Color.colorToHSV(color, hsv);
        this.color = color;
        invalidate();
        if (notify && listener != null)
            listener.onColorChanged(color);
    }

    private float squareWidth() {
        // At width 600 the square is 500 wide and the hue bar 100.
        return getWidth() * 5 / 6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = squareWidth(), h = getHeight();
        int hue = Color.HSVToColor(new float[] { hsv[0], 1f, 1f });
        // Saturation grows to the right, value falls to the bottom.
        paint.setShader(new ComposeShader(
                new LinearGradient(0, 0, w, 0, Color.WHITE, hue, Shader.TileMode.CLAMP),
                new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP),
                PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(new LinearGradient(0, 0, 0, h, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(w, 0, getWidth(), h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = squareWidth();
        float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        if (event.getX() >= w) {
            // Halfway down, y 0.5, gives hue 180, cyan.
            hsv[0] = y * 360f;
        } else {
            hsv[1] = Math.max(0f, Math.min(1f, event.getX() / w));
            hsv[2] = 1f - y;
        }
        color = Color.HSVToColor(Color.alpha(color), hsv);
        invalidate();
        if (listener != null)
            listener.onColorChanged(color);
        // Returning true claims the gesture, so move events keep updating the color while
        // dragging.
        return true;
    }
}
