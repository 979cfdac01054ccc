package com.syrovio.echo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A sticker that shows a text, on a typography art when there is one.
 */
public class BubbleTextView extends CutView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context) {
        super(context);
        // 64 pixels; Paint sizes are not scaled by density.
        textPaint.setTextSize(64);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Draws the text in white with a dark outline, centred on the art, and shows the picture.
     * Returns it, or null when there is neither text nor art.
     */
    public Bitmap setText(String text, Bitmap art) {
        Bitmap picture = null;
        if (text.length() > 0 || art != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // 16 pixels of padding each side leaves room for the outline, e.g. a text 200 wide
            // gives 232.
            int textWidth = (int) textPaint.measureText(text) + 32;
            int textHeight = (int) (metrics.descent - metrics.ascent) + 32;
            // The picture fits both, so a text wider than the art is not cut.
            int width = art == null ? textWidth : Math.max(textWidth, art.getWidth());
            int height = art == null ? textHeight : Math.max(textHeight, art.getHeight());
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            if (art != null) {
                // The art is centred; when the text is bigger, clear edges pad it.
                canvas.drawBitmap(art, (width - art.getWidth()) / 2f, (height - art.getHeight()) / 2f, null);
            }
            // Puts the middle of the ascent-to-descent box on the picture's centre; ascent is
            // negative.
            float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2;
            // Outline first and fill over it, so only the outer half of the 6-pixel stroke shows.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(6);
            textPaint.setColor(Color.DKGRAY);
            canvas.drawText(text, width / 2f, baseline, textPaint);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(text, width / 2f, baseline, textPaint);
        }
        // null clears the view.
        setImageBitmap(picture);
        return picture;
    }
}
