/*
 * Tests the CutView sticker by placing it on top of a plain view in a 400 x 400 frame and sending
 * touches to the frame. Each listener callback, and each ACTION_DOWN the view below receives, is
 * logged to events. The tests then read the order of those entries, or draw the view to a bitmap
 * and sample pixels, to tell where the sticker and its corner handles lie after each gesture.
 */
package com.syrovio.echo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** A 100 px sticker on a 400 px canvas starts as 200 px at 100..300, its handles at its corners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutViewTest {

    private final StringBuilder events = new StringBuilder();
    private FrameLayout canvas;
    private CutView cutView;

    @Before
    public void placeASticker() {
        Context context = RuntimeEnvironment.getApplication();
        canvas = new FrameLayout(context);
        View below = new View(context);
        below.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Logs only ACTION_DOWN, and returns true so that it takes any touch the sticker
                // passes on.
                events.append(event.getAction() == MotionEvent.ACTION_DOWN ? "below " : "");
                return true;
            }
        });
        canvas.addView(below);
        cutView = new CutView(context);
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        cutView.setImageBitmap(red);
        cutView.setOperationListener(new CutView.OperationListener() {
            public void onDeleteClick() {
                events.append("delete ");
            }

            public void onEdit(CutView view) {
                events.append("edit ");
            }

            public void onTop(CutView view) {
                events.append("top ");
            }
        });
        // Added after the view below, so it is on top and receives each touch first.
        canvas.addView(cutView);
        // Measuring and laying out at exactly 400 px makes touch coordinates equal canvas pixels.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 400);
    }

    private void touch(int action, float x, float y) {
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void aTouchSelectsAndDragsItAndATouchOffItGoesBelow() {
        drag(200, 200, 250, 200);
        // The drag moved the sticker 50 px right to span 150..350, so x = 120, inside its old
        // span, now falls to the view below, while x = 340 still hits the sticker.
        touch(MotionEvent.ACTION_DOWN, 120, 200);
        touch(MotionEvent.ACTION_DOWN, 340, 200);
        assertEquals("edit below edit ", events.toString());
    }

    @Test
    public void theHandlesDeleteCopyScaleAndRotate() {
        cutView.setInEdit(true);
        // With edit on, the top-left corner deletes and the top-right corner calls onTop.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 300, 100);
        // Dragging the bottom-right handle from 300,300 to 350,350 moves that corner from about
        // 141 to 212 px from the 200,200 centre, scaling the sticker by 1.5 to 300 px with corners
        // at 50 and 350.
        drag(300, 300, 350, 350);
        // Sweeping that handle on to 50,350 turns the sticker 90 degrees about the centre, which
        // carries the top-left delete handle to 350,50, where the next touch hits it.
        drag(350, 350, 50, 350);
        touch(MotionEvent.ACTION_DOWN, 350, 50);
        assertEquals("delete top delete ", events.toString());
    }

    @Test
    public void outOfEditNoHandleIsDrawn() {
        Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        cutView.setInEdit(true);
        cutView.draw(new Canvas(screen));
        // Pixel 92,92 lies just outside the top-left corner, where a drawn handle shows #d32f2f.
        assertEquals(Color.parseColor("#d32f2f"), screen.getPixel(92, 92));
        screen.eraseColor(Color.TRANSPARENT);
        cutView.setInEdit(false);
        cutView.draw(new Canvas(screen));
        assertEquals(Color.TRANSPARENT, screen.getPixel(92, 92));
        // The sticker itself is still drawn red at the centre when edit is off.
        assertEquals(Color.RED, screen.getPixel(200, 200));
    }
}
