/*
 * matrix holds the sticker's whole transform. The touch handler edits it in place, and onDraw and
 * the hit tests read it back through corners and onBitmap. place sets the first transform lazily,
 * only once the view has a size, and setImageBitmap clears placed so a new bitmap is centred
 * again. mode is set on ACTION_DOWN and cleared on up or cancel, and it decides what ACTION_MOVE
 * does; lastX and lastY carry the previous touch point from one event to the next.
 */
package com.syrovio.echo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the editor's canvas. The view fills the canvas and draws its bitmap through a
 * matrix, first centred at half of the canvas's smaller side. A touch on the bitmap selects it
 * and drags it; in edit mode a border and three handles show at its corners: delete (top left),
 * copy on top (top right) and scale and rotate (bottom right). A touch elsewhere is left to the
 * views below.
 */
public class CutView extends View {

    /**
     * Callbacks for the three actions a touch can ask for; the view checks for a missing listener
     * before each call.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CutView cutView);

        void onTop(CutView cutView);
    }

    /**
     * Values of mode; with NONE a move changes nothing.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until place computes the first transform; each new bitmap resets it.
     */
    private boolean placed = false;
    private boolean inEdit = false;
    private int mode = NONE;
    private float lastX, lastY;
    /**
     * Radius of each handle and of its touch area, 14 dp, e.g. 42 pixels at density 3.
     */
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public CutView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 14 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed drops any earlier drag, scale or turn, so the next draw centres the new
        // bitmap.
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    private boolean place() {
        // Without a bitmap, or before layout gives the view a size, there is nothing to place, and
        // both onDraw and onTouchEvent give up.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (!placed) {
            // Fits the bitmap's longer side into half of the view's shorter side and centres it.
            // For example, a 1080 by 1920 view and a 400 by 200 bitmap give scale 540 / 400 =
            // 1.35, so 540 by 270, moved to 270, 825.
            float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
        return true;
    }

    /** The bitmap's corners on the view, clockwise from the top left: x0, y0, ... x3, y3. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!place()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last side back to the first corner, which closes the border.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], linePaint);
        }
        // Each handle's symbol reaches half the handle's radius each way from its centre.
        float r = handleRadius / 2;
        drawHandle(canvas, c[0], c[1], Color.parseColor("#d32f2f"));
        // An X on the delete handle.
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, linePaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, linePaint);
        drawHandle(canvas, c[2], c[3], Color.parseColor("#388e3c"));
        // A plus on the top right handle.
        canvas.drawLine(c[2] - r, c[3], c[2] + r, c[3], linePaint);
        canvas.drawLine(c[2], c[3] - r, c[2], c[3] + r, linePaint);
        drawHandle(canvas, c[4], c[5], Color.parseColor("#1976d2"));
        // A ring on the scale and rotate handle.
        canvas.drawCircle(c[4], c[5], r, linePaint);
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
    }

    private boolean near(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    /**
     * Maps the touch back into bitmap pixels, so the test follows the bitmap's rotation and scale
     * rather than a bounding box; points on the edges count as inside.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before placement lets the touch go to the views below.
        if (!place()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles count only in edit mode and are tried in the order delete, top, scale,
                // so where two overlap on a small bitmap, delete wins.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    // The down is consumed without setting mode, so mode keeps NONE from the last
                    // up or cancel and the rest of this gesture moves nothing.
                    return true;
                }
                if (inEdit && near(x, y, c[2], c[3])) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = ZOOM_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    // A touch on an unselected sticker asks the listener to select it and also
                    // starts dragging it.
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Left unconsumed, the down goes to the views below, and this view gets no
                    // more events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Each move shifts the bitmap by the step since the last event, e.g. from
                    // 100,100 to 110,95 moves it 10 right and 5 up.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM_ROTATE) {
                    // Scales and turns about the bitmap's centre, following the handle.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    double from = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    // Skips scaling when the last point sat exactly on the centre, where the ratio
                    // would divide by zero.
                    if (from > 0) {
                        // The ratio of the new distance from the centre to the old one, e.g. 150 /
                        // 100 grows the bitmap by half.
                        float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / from);
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                    }
                    // Turns the bitmap by the angle swept around its centre since the last event.
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0])), centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Updated for every handled event, down included, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
