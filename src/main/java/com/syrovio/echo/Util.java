package com.syrovio.echo;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folder, name and view helpers. Each view is w by h, placed x from the left and y from the top
 * of its parent.
 */
public class Util
{
    /**
     * True when path is a folder afterwards; false when it is a file or can't be made. mkdirs also
     * makes missing parents.
     */
    public static boolean createDirIfNotExistsFullPaht(String path)
    {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * A name from the current time down to the millisecond, e.g. 20261213_093015_120.
     */
    public static String createNameTime()
    {
        // Locale.US keeps the digits ASCII whatever the device language; two calls in the same
        // millisecond give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** A layer inside a FrameLayout. */
    public static FrameLayout createLayer(Context context, int x, int y, int w, int h)
    {
        FrameLayout layer = new FrameLayout(context);
        layer.setLayoutParams(frameParams(x, y, w, h, Gravity.TOP | Gravity.LEFT));
        return layer;
    }

    /** An image inside a FrameLayout. */
    public static ImageView createImageView(Context context, int x, int y, int w, int h)
    {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(frameParams(x, y, w, h, Gravity.TOP | Gravity.LEFT));
        return imageView;
    }

    /** An image at the left of a FrameLayout, centred vertically. */
    public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h)
    {
        ImageView imageView = createImageView(context, x, y, w, h);
        ((FrameLayout.LayoutParams) imageView.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        return imageView;
    }

    /** A text centred in a FrameLayout. */
    public static TextView createTextViewCenter(Context context, int x, int y, int w, int h)
    {
        TextView textView = new TextView(context);
        // Centres the text inside the view.
        textView.setGravity(Gravity.CENTER);
        // Centres the view in its parent; x and y then push it right and down from there.
        textView.setLayoutParams(frameParams(x, y, w, h, Gravity.CENTER));
        return textView;
    }

    /** A cell in a LinearLayout row. */
    public static FrameLayout createLayerFrameContainofLine(Context context, int x, int y, int w, int h)
    {
        FrameLayout layer = new FrameLayout(context);
        // In a LinearLayout, x and y are gaps from the previous cell, not from the parent's
        // corner.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        layer.setLayoutParams(params);
        return layer;
    }

    private static FrameLayout.LayoutParams frameParams(int x, int y, int w, int h, int gravity)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = gravity;
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }
}
