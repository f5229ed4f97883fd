/*
 * Stand-in for WheelView (com.contrarywind:wheelview, part of Android-PickerView 4.x), which is
 * not served. A vertical wheel drawn on a Canvas: drag or fling to scroll, or tap a row to bring
 * it to the centre; the item that comes to rest in the centre is the selected one.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    /** Row height as a multiple of the text size. */
    private static final float ROW_SPACING = 2.2f;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private float textSize;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;

    /** Scroll position in px: offset == i * rowHeight() puts item i in the centre. */
    private float offset;
    /** The item last reported as selected. */
    private int selectedItem;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(18);
    }

    /**
     * Keeps the item in the centre, clamped to the new items, without calling the
     * OnItemSelectedListener.
     */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(getCurrentItem());
        requestLayout();
    }

    /**
     * Puts an item in the centre at once, without calling the OnItemSelectedListener.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        index = clamp(index);
        offset = index * rowHeight();
        selectedItem = index;
        invalidate();
    }

    /**
     * The adapter position of the item in the centre (0 when there are no items).
     */
    public int getCurrentItem() {
        return clamp(Math.round(offset / rowHeight()));
    }

    /**
     * The wheel never wraps (false, what the app passes): an index always matches a list position.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /**
     * Text size in sp; rows are sized from it.
     */
    public void setTextSize(float sp) {
        int index = getCurrentItem();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        offset = index * rowHeight();
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        return textSize * ROW_SPACING;
    }

    /** Maps a wheel position to an adapter position inside the range. */
    private int clamp(int index) {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /** The y of the middle of the centre row, inside the padding. */
    private float centreY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < itemCount(); i++) {
            widest = Math.max(widest, textPaint.measureText(textAt(i)));
        }
        int width = (int) (widest + textSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (rowHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centreY = centreY();
        dividerPaint.setColor(dividerColor);
        canvas.drawLine(0, centreY - row / 2, getWidth(), centreY - row / 2, dividerPaint);
        canvas.drawLine(0, centreY + row / 2, getWidth(), centreY + row / 2, dividerPaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        int first = (int) Math.floor(offset / row);
        float fraction = offset - first * row;
        int rowsEachSide = (int) Math.ceil(getHeight() / row / 2) + 1;
        for (int i = -rowsEachSide; i <= rowsEachSide; i++) {
            int position = first + i;
            if (position < 0 || position >= count) {
                continue;
            }
            float y = centreY + i * row - fraction;
            float distance = Math.abs(y - centreY);
            int color = distance < row / 2 ? textColorCenter : textColorOut;
            // Rows fade out towards the top and bottom edges.
            float fade = Math.max(0.2f, 1f - distance / Math.max(row, getHeight() / 2f));
            textPaint.setColor(color);
            textPaint.setAlpha((int) (Color.alpha(color) * fade));
            canvas.drawText(textAt(position), centreX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                downY = event.getY();
                lastY = downY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollByPixels(lastY - y);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(-velocity);
                    } else {
                        smoothScrollTo(Math.round(offset / rowHeight()));
                    }
                } else {
                    // A tap brings the tapped row to the centre.
                    int rows = Math.round((event.getY() - centreY()) / rowHeight());
                    smoothScrollTo(Math.round(offset / rowHeight()) + rows);
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollTo(Math.round(offset / rowHeight()));
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void scrollByPixels(float dy) {
        offset += dy;
        offset = Math.max(0, Math.min((itemCount() - 1) * rowHeight(), offset));
        invalidate();
    }

    /** Scrolls until the given wheel position is in the centre. */
    private void smoothScrollTo(int position) {
        position = clamp(position);
        int start = Math.round(offset);
        int target = Math.round(position * rowHeight());
        scroller.startScroll(0, start, 0, target - start, 250);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private void fling(float velocity) {
        int max = Math.round((itemCount() - 1) * rowHeight());
        scroller.fling(0, Math.round(offset), 0, Math.round(velocity), 0, 0, 0, max);
        // End the fling on a row.
        int position = clamp(Math.round(scroller.getFinalY() / rowHeight()));
        scroller.setFinalY(Math.round(position * rowHeight()));
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** Snaps to the nearest row and reports the item if it changed. */
    private void settle() {
        int index = getCurrentItem();
        offset = index * rowHeight();
        invalidate();
        if (index != selectedItem) {
            selectedItem = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }
}
