package com.weltemex.doushijiaoyan.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Vertical picker: the items are drawn one under another with the chosen one in the middle
 * band. A drag moves them with the finger; a fling runs InertiaTimerTask every 10 ms. When a drag
 * or a fling ends, the wheel settles on the nearest item and reports it to the listener.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    /**
     * Runs the fling steps of every wheel; a daemon thread, so it never keeps the process alive.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "WheelView");
                    thread.setDaemon(true);
                    return thread;
                }
            });
    /**
     * volatile, so a future set on one thread is seen by the threads that read it.
     */
    private volatile ScheduledFuture<?> mFuture;

    /**
     * Message 1000 redraws; message 2000 (the fling has ended) settles and reports the item.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    invalidate();
                    break;
                case 2000:
                    settle();
                    break;
            }
        }
    };

    List<String> items;
    /**
     * Index shown in the middle when the items were set.
     */
    int initPosition;
    /**
     * Scroll offset in pixels from initPosition; positive moves later items into the middle.
     * The fling task changes it on its own thread.
     */
    volatile int totalScrollY;
    /**
     * Pixel height of one row.
     */
    float itemHeightOuter;
    /**
     * The wheel does not wrap around: the offset is held between the first and the last item.
     */
    boolean isLoop = false;

    private OnItemSelectedListener onItemSelectedListener;
    private GestureDetector gestureDetector;
    private Paint paintCenterText;
    private Paint paintOuterText;
    private Paint paintIndicator;
    private float lastY;
    private boolean flung;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setColor(0xff313131);
        paintOuterText = new Paint(paintCenterText);
        paintOuterText.setColor(0xffafafaf);
        paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIndicator.setColor(0xffc5c5c5);
        // Rows are 2.2 times the text size. With 36 px text, as 18 sp gives at density 2 and font
        // scale 1, rows are 79.2 px.
        itemHeightOuter = textSize * 2.2f;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Marks the gesture as a fling, so ACTION_UP leaves settling to the fling task.
                flung = true;
                cancelFuture();
                // Starts at once. With a fixed delay, the 10 ms count from the end of each step,
                // so steps never overlap.
                mFuture = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY),
                        0, 10, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setItems(List<String> items, int initPosition) {
        // Stops any fling so it cannot move the new items; the offset resets to show initPosition.
        cancelFuture();
        this.items = items;
        this.initPosition = initPosition;
        this.totalScrollY = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // cancel(false) lets a step that is already running finish; it is not interrupted.
            mFuture.cancel(false);
            mFuture = null;
        }
    }

    /**
     * Moves to the nearest item and reports it.
     */
    private void settle() {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Rounds to the nearest row: with 80 px rows, an offset of 130 is 1.625 rows, so the index
        // moves by 2.
        int index = initPosition + Math.round(totalScrollY / itemHeightOuter);
        // Clamped, so an offset past either end still picks the first or the last item.
        index = Math.max(0, Math.min(items.size() - 1, index));
        // Snaps the offset to the exact row so the item sits in the middle band.
        totalScrollY = (int) ((index - initPosition) * itemHeightOuter);
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index, items.get(index));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no items lets the touch go to the parent.
        if (items == null || items.isEmpty()) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling and drops any settle message its task has
                // already sent.
                cancelFuture();
                handler.removeMessages(2000);
                flung = false;
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep dy steady even if the view itself moves during the
                // drag.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                // The offset bounds: top shows the first item, bottom the last. With 5 items
                // starting at index 2, the offset runs from -2 to +2 rows.
                float top = -initPosition * itemHeightOuter;
                float bottom = (items.size() - 1 - initPosition) * itemHeightOuter;
                totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY + dy));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling settles when its task sends 2000.
                if (!flung) {
                    settle();
                }
                break;
        }
        // Every event is consumed while there are items, so the gesture detector gets the rest of
        // the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall unless the parent fixes the height; resolveSize trims it to an AT_MOST
        // limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeightOuter * 7), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float half = itemHeightOuter / 2;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paintIndicator);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paintIndicator);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // Moves the baseline so the glyphs are centred on y rather than sitting on it.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Read once, so a fling step changing the offset mid-draw cannot shift some rows and not
        // others.
        int scroll = totalScrollY;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - initPosition) * itemHeightOuter - scroll;
            // Skips rows lying more than one row outside the view.
            if (y < -itemHeightOuter || y > getHeight() + itemHeightOuter) {
                continue;
            }
            // Only the row inside the middle band gets the dark paint.
            Paint paint = Math.abs(y - centerY) < half ? paintCenterText : paintOuterText;
            canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, paint);
        }
    }
}
