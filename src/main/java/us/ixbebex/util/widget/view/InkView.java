/*
 * Records touch strokes as lists of points and renders them into an offscreen bitmap that onDraw
 * copies to the screen. Each touch-down starts a stroke. Every later event appends a point and
 * draws a line from the previous point onto the bitmap's canvas. After a size change or a call to
 * setStrokes, initializeCanvas rebuilds the bitmap from the full stroke list, so mStrokes holds
 * the drawing and the bitmap only caches it.
 */
package us.ixbebex.util.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A surface the user draws strokes on by touch (a signature).
 */
public class InkView extends View {
    private final List<List<PointF>> mStrokes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public InkView(Context context) {
        this(context, null);
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is three density-independent pixels converted by the display density, so at
        // density 2.0 lines are 6 px wide.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the drawing canvas at the view's current size and draws the strokes on it.
     */
    public void initializeCanvas() {
        mBitmap = null;
        mCanvas = null;
        // A zero width or height, as before layout, leaves no bitmap. Segments drawn meanwhile are
        // skipped by drawSegment but stay in mStrokes and appear on the next rebuild.
        if (getWidth() > 0 && getHeight() > 0) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            for (List<PointF> stroke : mStrokes) {
                for (int i = 1; i < stroke.size(); i++) {
                    drawSegment(stroke.get(i - 1), stroke.get(i));
                }
            }
        }
        invalidate();
    }

    public List<List<PointF>> getStrokes() {
        return mStrokes;
    }

    public void setStrokes(List<List<PointF>> strokes) {
        mStrokes.clear();
        mStrokes.addAll(strokes);
        initializeCanvas();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initializeCanvas();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStrokes.add(new ArrayList<PointF>());
            // Keeps parents such as a scrolling container from taking over the gesture mid-stroke.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (mStrokes.isEmpty()) {
            return false;
        }
        List<PointF> stroke = mStrokes.get(mStrokes.size() - 1);
        PointF point = new PointF(event.getX(), event.getY());
        // The first point of a stroke draws nothing. Each later point is joined to the one before
        // it.
        if (!stroke.isEmpty())
            drawSegment(stroke.get(stroke.size() - 1), point);
        stroke.add(point);
        invalidate();
        return true;
    }

    private void drawSegment(PointF from, PointF to) {
        if (mCanvas != null)
            mCanvas.drawLine(from.x, from.y, to.x, to.y, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
