/*
 * Hosts one RecyclerView child and turns an overscroll at the list's start (top when vertical,
 * left when horizontal) into a pull-to-refresh gesture, with an arc spinner drawn behind the list.
 * Pull distance comes in two ways. Direct touches go through onInterceptTouchEvent and
 * onTouchEvent. Nested scrolling goes through onNestedScroll and onNestedPreScroll, which build up
 * totalPull. Both paths call moveSpinner while the pull is in progress and finishPull on release.
 * finishPull compares the pull with distanceToTrigger and either starts refreshing or animates the
 * list back to zero. onSizeChanged reads the orientation from the layout manager and places
 * spinnerBounds, while onMeasure and onLayout find and size the list.
 */
package co.renletia.c2live.views;

import app.callbacks.TaskRunnable;
import app.callbacks.ViewAnimatorUpdater;

import app.ui.AnimationTickListener;
import app.ui.RefreshEndListener;
import app.ui.RefreshListener;

import android.animation.ObjectAnimator;
import android.animation.TimeAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import co.renletia.c2live.utility.CommonUtils;

import co.renletia.c2live.R;

/**
 * PullRefreshLayout provides intuitive pull-to-refresh layout container for any child views.
 */
public class BasePullRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild {
    public static final int DEFAULT_INDEX = 0;
    public float spinnerTopMargin = 10;
    public float spinnerBottomMargin = 10;
    public float spinnerLeftMargin = 10;
    public float spinnerRightMargin = 10;
    /**
     * Pull length needed to trigger a refresh. The constructor feeds this initial 150 through
     * setDistanceToTrigger, which stores the converted result. When infinite pull is off, it also
     * caps the list translation at distanceToTrigger / 1.5.
     */
    public float distanceToTrigger = 150;
    public final NestedScrollingParentHelper parentScrollHelper;
    public final NestedScrollingChildHelper childScrollHelper;
    public final Context context;
    /**
     * Side of the square spinnerBounds. It is used as is, with no dp conversion.
     */
    public final int spinnerSize = 100;
    /**
     * Distance a pointer must move in the pull direction before a drag starts, scaled for the
     * screen density.
     */
    public final float touchSlop;
    /**
     * Scratch array reused by onNestedPreScroll to receive what the nested parent consumed.
     */
    public final int[] consumedScroll = new int[2];
    /**
     * Receives the window offset from dispatchNestedScroll. onNestedScroll adds it to the
     * unconsumed distance.
     */
    public final int[] windowOffset = new int[2];
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll. While set, both touch handlers
     * return false, so touch and nested scrolling never move the list at the same time.
     */
    public boolean nestedScrollInProgress;
    public boolean ignoreTouchWhileRefreshing = false;
    public boolean allowInfinitePull = false;
    public boolean enableDragging = true;
    public boolean dragStarted;
    /**
     * Set by finishPull once the threshold is passed. While true, new drags and new nested scrolls
     * are refused.
     */
    public boolean refreshing;
    /**
     * The child's clipToPadding, captured by findRecyclerView or setChildClipToPadding. finishPull
     * restores it when the leading padding is zero or less.
     */
    public boolean clipToPaddingSaved;
    /**
     * Compared with the LinearLayout constants, whose values match the RecyclerView orientation
     * constants. It starts at 0, which is LinearLayout.HORIZONTAL, until onSizeChanged reads the
     * layout manager.
     */
    public int orientation;
    public int activePointerId;
    /**
     * Origin the pull is measured from: the down position plus touchSlop. The pull therefore
     * starts at zero at the moment the drag begins.
     */
    public float dragOffsetY;
    public float dragOffsetX;
    public float initialDownY;
    public float initialDownX;
    public int spinnerRotationSpeed = 10;
    /**
     * Sweep of the spinner arc in degrees, kept between 0 and 330 by moveSpinner.
     */
    public float spinnerProgress;
    /**
     * Degrees the canvas is rotated around the spinner center before the arc is drawn.
     * stopSpinnerAnimator resets it to 0.
     */
    public int rotationAngle;
    /**
     * Nested overscroll gathered in pixels since the nested scroll was accepted.
     * onStopNestedScroll turns it into finishPull.
     */
    public float totalPull;
    public RecyclerView recyclerView;
    public RefreshListener refreshListener;
    public TimeAnimator timeAnimator;
    public ObjectAnimator translateAnimator;
    public final RectF spinnerBounds = new RectF();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Animates the list's translation on the pull axis from its current value to y over 400 ms
     * with ease-in-out. It replaces translateAnimator so that resetTranslation acts on the latest
     * animator. The update listener and the end listener both receive this layout, and the end
     * listener also gets the target y.
     */
    public final void animateTo(float y) {
        if (orientation == LinearLayout.VERTICAL)
            translateAnimator = ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, recyclerView.getTranslationY(), y);
        else
            translateAnimator = ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_X, recyclerView.getTranslationX(), y);

        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.setDuration(400);
        translateAnimator.addUpdateListener(new ViewAnimatorUpdater(1, this));

        translateAnimator.addListener(new RefreshEndListener(this, y));
        translateAnimator.start();
    }

    public boolean getEnableDragging() {
        return enableDragging;
    }

    /**
     * Set up simple circular progress spinner.
     *
     * @param context Any valid android.content.Context
     * @param attrs   AttributeSet object from the constructor
     */
    public BasePullRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // touchSlop comes from ViewConfiguration, scaled for the display.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setChildrenDrawingOrderEnabled(true);

        parentScrollHelper = new NestedScrollingParentHelper(this);
        childScrollHelper = new NestedScrollingChildHelper(this);
        // setNestedScrollingEnabled is overridden to use childScrollHelper. The helpers must
        // therefore be created first, or this call would throw a NullPointerException.
        setNestedScrollingEnabled(true);
        // Converts the field's initial 150 through CommonUtils.dpToPixels and stores the result.
        // This needs the context field, which was assigned above.
        setDistanceToTrigger((int) distanceToTrigger);

        strokePaint.setStyle(Paint.Style.STROKE);
        // Default stroke color taken from a color resource. setSpinnerStrokeColor overrides it.
        strokePaint.setColor(ContextCompat.getColor(context, 2131099834));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(CommonUtils.dpToPx(1));

        // read all the custom attributes
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.pullRefreshLayout);

        // Each margin is read from its styleable index. The default is the field's initial value
        // passed through CommonUtils.dpToPixels, so the field holds the converted value either
        // way.
        spinnerTopMargin = a.getDimensionPixelSize(
                3,
                CommonUtils.dpToPixels(context, (int) spinnerTopMargin)
        );
        spinnerBottomMargin = a.getDimensionPixelSize(
                0,
                CommonUtils.dpToPixels(context, (int) spinnerBottomMargin)
        );
        spinnerLeftMargin = a.getDimensionPixelSize(
                1,
                CommonUtils.dpToPixels(context, (int) spinnerLeftMargin)
        );
        spinnerRightMargin = a.getDimensionPixelSize(
                2,
                CommonUtils.dpToPixels(context, (int) spinnerRightMargin)
        );

        // Returns the TypedArray to its pool. No attribute may be read after this call.
        a.recycle();

    }

    /**
     * Puts the list's vertical translation back at zero and stops the current translate animator.
     * The listeners are removed before end(), so ending the animator does not run
     * RefreshEndListener or the update listener.
     */
    public final void resetTranslation() {
        if (translateAnimator != null) {
            recyclerView.setTranslationY(0);
            translateAnimator.removeAllListeners();
            translateAnimator.removeAllUpdateListeners();
            translateAnimator.end();
            translateAnimator.cancel();
        }
    }

    /**
     * Stops the spinner's TimeAnimator and zeroes the rotation. The listeners are detached before
     * end(), so no tick or end callback fires after the stop.
     */
    public final void stopSpinnerAnimator() {
        if (timeAnimator != null) {
            rotationAngle = 0;
            timeAnimator.removeAllUpdateListeners();
            timeAnimator.removeAllListeners();
            timeAnimator.end();
            timeAnimator.cancel();
        }
    }

    /**
     * Takes the first RecyclerView child in index order and ignores any others. If there is none,
     * recyclerView stays null.
     */
    public final void findRecyclerView() {
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            if (getChildAt(childIndex) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(childIndex);
                clipToPaddingSaved = recyclerView.getClipToPadding();
                break;
            }
        }
    }

    /**
     * The arc is drawn before super.dispatchDraw, so children paint over it and the spinner shows
     * only where the list has been translated away. The arc starts at 270 degrees, the top, and
     * sweeps clockwise by spinnerProgress. save and restore keep the rotation from reaching the
     * children.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotationAngle, spinnerBounds.centerX(), spinnerBounds.centerY());
        canvas.drawArc(spinnerBounds, 270, Math.round(spinnerProgress), false, strokePaint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Forwards the fling to this view's own nested scrolling parent.
        return childScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                                 @Nullable int[] offsetInWindow) {
        return childScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                              int dxUnconsumed, int dyUnconsumed,
                                              @Nullable int[] offsetInWindow) {
        return childScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Decides the outcome of a released pull. The comparison is strict. Example with
     * distanceToTrigger 300: a release at 350 starts a refresh, while 300 or 200 animates the list
     * back to 0.
     */
    public final void finishPull(float overscrollTop) {
        if (!enableDragging) return;
        if (overscrollTop > distanceToTrigger) {
            refreshing = true;
            if (refreshListener != null)
                refreshListener.onRefresh();
            // The TimeAnimator is created once and reused, but it gets a fresh
            // AnimationTickListener on every refresh.
            if (timeAnimator == null)
                timeAnimator = new TimeAnimator();
            timeAnimator.setTimeListener(new AnimationTickListener(this));
            timeAnimator.start();
            if (orientation == LinearLayout.VERTICAL) {
                // Slides the list so its content starts just past the spinner. Example: spinner
                // bottom 120, bottom margin 20 and paddingTop 0 give a translation of 140.
                animateTo(spinnerBounds.bottom + spinnerBottomMargin - recyclerView.getPaddingTop());

                // Positive leading padding forces clipping on. Otherwise the saved clipToPadding
                // value is restored.
                if (recyclerView.getPaddingTop() <= 0) {
                    recyclerView.setClipToPadding(clipToPaddingSaved);
                } else {
                    recyclerView.setClipToPadding(true);
                }
            } else {
                // The horizontal case uses the view's ViewPropertyAnimator with its default
                // duration instead of animateTo, so translateAnimator is not involved here.
                recyclerView.animate().translationX(spinnerBounds.right + spinnerRightMargin
                        - recyclerView.getPaddingLeft())
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();

                if (recyclerView.getPaddingLeft() <= 0) {
                    recyclerView.setClipToPadding(clipToPaddingSaved);
                } else {
                    recyclerView.setClipToPadding(true);
                }
            }
        } else {
            animateTo(0);
        }

    }

    /**
     * Redraws only the spinner rectangle. Its float edges are truncated to ints.
     */
    public final void invalidateSpinner() {
        invalidate((int) spinnerBounds.left, (int) spinnerBounds.top,
                (int) spinnerBounds.right, (int) spinnerBounds.bottom);
    }

    /**
     * Translates the list by 0.4 of the pull and sets the arc sweep. Example with
     * distanceToTrigger 300: a pull of 400 gives min(160, 200) = 160, and a pull of 600 gives 240,
     * which is capped at 200 unless allowInfinitePull is set.
     */
    public final void moveSpinner(float overscrollTop) {
        if (!enableDragging) return;
        if (orientation == LinearLayout.VERTICAL) {
            if (allowInfinitePull)
                recyclerView.setTranslationY(0.4f * overscrollTop);
            else
                recyclerView.setTranslationY(Math.min(0.4f * overscrollTop, distanceToTrigger / 1.5f));
        } else {
            if (allowInfinitePull)
                recyclerView.setTranslationX(0.4f * overscrollTop);
            else
                recyclerView.setTranslationX(Math.min(0.4f * overscrollTop, distanceToTrigger / 1.5f));
        }
        // The sweep grows linearly until the pull reaches distanceToTrigger and then stays at 330
        // degrees. Example: a pull of 150 with distanceToTrigger 300 gives 0.5 * 330 = 165
        // degrees.
        float originalDragPercent = overscrollTop / distanceToTrigger;
        spinnerProgress = Math.min(originalDragPercent * 330f, 330f);
        invalidateSpinner();
    }

    @Override
    public int getNestedScrollAxes() {
        return parentScrollHelper.getNestedScrollAxes();
    }

    public float getSpinnerLeftMargin() {
        return spinnerLeftMargin;
    }

    public float getSpinnerRightMargin() {
        return spinnerRightMargin;
    }

    public float getSpinner_BottomMargin() {
        return spinnerBottomMargin;
    }

    public float getSpinner_TopMargin() {
        return spinnerTopMargin;
    }

    /**
     * Applies the padding to the list, then moves the spinner along the pull axis so it sits its
     * margin past the new padding. The cross axis keeps its position. Without a list nothing
     * happens.
     */
    public final void setRefreshPadding(int p1, int p2, int p3, int p4) {
        if (recyclerView != null) {
            recyclerView.setPadding(p1, p2, p3, p4);
            if (orientation == LinearLayout.VERTICAL) {
                int top = (int) spinnerTopMargin + recyclerView.getPaddingTop();
                spinnerBounds.set(spinnerBounds.left, top,
                        spinnerBounds.right, top + spinnerSize);
            } else {
                int left = (int) spinnerLeftMargin + recyclerView.getPaddingLeft();
                spinnerBounds.set(left,
                        spinnerBounds.top, left + spinnerSize, spinnerBounds.bottom);
            }
            invalidate();
        }
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return childScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return childScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public final void onDetachedFromWindow() {
        // After detaching, the listener is dropped and both animators are stopped, so neither
        // keeps calling back into this view.
        super.onDetachedFromWindow();
        refreshListener = null;
        resetTranslation();
        stopSpinnerAnimator();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Finds the list once its children have been inflated from XML.
        findRecyclerView();
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        final int action = ev.getActionMasked();
        // While refreshing with ignoreTouchWhileRefreshing set, every event is intercepted, so the
        // list receives none.
        if (refreshing && ignoreTouchWhileRefreshing) return true;
        // Never intercepts while the list can still scroll back toward its start on either axis,
        // while dragging is off, while refreshing, or during a nested scroll. recyclerView must be
        // non-null here.
        if (!isEnabled() || recyclerView.canScrollVertically(
                -1) || recyclerView.canScrollHorizontally(-1) || !enableDragging || refreshing || nestedScrollInProgress)
            return false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Records the first pointer and its down position. onTouchEvent measures its moves
                // from these values, because it does not set them itself.
                activePointerId = ev.getPointerId(0);
                dragStarted = false;

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                initialDownY = ev.getY(pointerIndex);
                initialDownX = ev.getX(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);

                // When the active pointer lifts, the other of the first two pointers (index 1 or
                // 0) becomes active.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                final float x = ev.getX(pointerIndex);

                // Only movement in the positive direction (down or right) beyond the slop starts a
                // drag. Example: down at y 100, touchSlop 16, move to 130 gives 30 > 16, so
                // dragOffsetY becomes 116 and the pull starts counting from there.
                if (orientation == LinearLayout.VERTICAL) {
                    final float yDiff = y - initialDownY;
                    if (yDiff > touchSlop && !dragStarted) {
                        dragOffsetY = initialDownY + touchSlop;
                        dragStarted = true;
                    }
                } else {
                    final float xDiff = x - initialDownX;
                    if (xDiff > touchSlop && !dragStarted) {
                        dragOffsetX = initialDownX + touchSlop;
                        dragStarted = true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragStarted = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
        }
        // Returning true once the drag has started steals the rest of the gesture from the list,
        // and it then goes to onTouchEvent.
        return dragStarted;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured size from onMeasure is used, not the l, t, r and b arguments.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (recyclerView == null) {
            findRecyclerView();
        }
        if (recyclerView == null) {
            return;
        }

        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        try {
            // The list fills this view's padded area. No other child is laid out.
            recyclerView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view measures itself by the default rules, then forces the list to exactly its own
        // padded size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView == null) {
            findRecyclerView();
        }
        if (recyclerView == null) {
            return;
        }
        recyclerView.measure(
                MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                        getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY
                )
        );
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY,
                                       boolean consumed) {
        // Fling handling is passed up to this view's own nested parent.
        return childScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return childScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    // NestedScrollingParent

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, @NonNull int[] consumed) {
        // If we are in the middle of consuming, a scroll, then we want to move the spinner back up
        // before allowing the list to scroll

        if (dy > 0 && totalPull > 0) {
            // Scrolling back toward the end while a pull is pending shrinks the pull before the
            // list scrolls. If dy exceeds the pull, the pull drops to zero.
            if (dy > totalPull) {
                consumed[1] = dy - (int) totalPull;
                totalPull = 0;
            } else {
                // Example: totalPull 50 and dy 20 give totalPull 30, and all 20 pixels are
                // reported as consumed here.
                totalPull -= dy;
                consumed[1] = dy;
            }

            // Moves the list and arc to match the reduced pull.
            moveSpinner(totalPull);
        }

        if (dy > 0 && totalPull == 0) {
            Math.abs(dy - consumed[1]);
        }

        // Now let our nested parent consume the leftovers
        final int[] parentConsumed = consumedScroll;
        // Whatever this view did not consume is offered to its own nested parent, and the parent's
        // share is added to consumed.
        if (childScrollHelper.dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1],
                parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public final void onNestedScroll(final View target, final int dxConsumed,
                                     final int dyConsumed, final int dxUnconsumed,
                                     final int dyUnconsumed) {
        // Dispatch up to the nested parent first
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, windowOffset);

        final int dy = dyUnconsumed + windowOffset[1];
        final int dx = dxUnconsumed + windowOffset[1];

        // Now react to the scroll
        if (orientation == LinearLayout.VERTICAL) {
            // A negative dy with the list already at its top means overscroll toward the start.
            // Example: dyUnconsumed -30 and windowOffset 0 add 30 to totalPull.
            if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                totalPull += Math.abs(dy);
                moveSpinner(totalPull);
            }
        } else {
            if (dx < 0 && !recyclerView.canScrollHorizontally(-1)) {
                totalPull += Math.abs(dx);
                moveSpinner(totalPull);
            }
        }
    }

    @Override
    public final void onNestedScrollAccepted(View child, @NonNull View target, int axes) {
        // Registers the nested scroll and starts this view's own nested scroll upward, keeping
        // only the vertical axis. It also clears any earlier pull.
        parentScrollHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        totalPull = 0;

        nestedScrollInProgress = true;

    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // GridLayoutManager extends LinearLayoutManager, so the first branch also handles grids.
        // Other layout managers leave orientation unchanged.
        if (recyclerView.getLayoutManager() != null) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                orientation = ((GridLayoutManager) recyclerView.getLayoutManager()).getOrientation();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getOrientation();
            }
        }
        int left, top, right, bottom;
        // Centers the spinner across the pull axis and places it its margin past the list's
        // padding along that axis. Example: vertical, width 1080 and spinnerSize 100 give left 490
        // and right 590.
        if (orientation == LinearLayout.VERTICAL) {
            int centerX = newWidth / 2;
            int halfSize = spinnerSize / 2;
            left = centerX - halfSize;
            top = (int) (spinnerTopMargin) + recyclerView.getPaddingTop();
            right = centerX + halfSize;
        } else {
            int centerY = newHeight / 2;
            int halfSize = spinnerSize / 2;
            left = (int) (spinnerLeftMargin) + recyclerView.getPaddingLeft();
            top = centerY - halfSize;
            right = left + spinnerSize;
        }
        bottom = top + spinnerSize;

        spinnerBounds.set(left, top, right, bottom);
    }

    @Override
    public final boolean onStartNestedScroll(View child, @NonNull View target, int nestedScrollAxes) {
        // Accepts nested scrolls only when enabled, not refreshing, and the vertical axis is
        // involved.
        return isEnabled() && !refreshing
                && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public final void onStopNestedScroll(@NonNull View target) {
        parentScrollHelper.onStopNestedScroll(target);
        nestedScrollInProgress = false;
        // The end of a nested scroll acts as the release. A pending pull goes to finishPull and is
        // then cleared.
        if (totalPull > 0) {
            finishPull(totalPull);
            totalPull = 0;
        }

        stopNestedScroll();
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent ev) {
        final int action = ev.getActionMasked();

        // Same guards as onInterceptTouchEvent. Returning false lets the event go elsewhere.
        if (!isEnabled() || recyclerView.canScrollVertically(
                -1) || recyclerView.canScrollHorizontally(-1) || !enableDragging || refreshing || nestedScrollInProgress)
            return false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                dragStarted = false;
                // Claims the gesture at down so that later events of the stream reach this method.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                final float x = ev.getX(pointerIndex);

                if (orientation == LinearLayout.VERTICAL) {
                    final float yDiff = y - initialDownY;
                    if (yDiff > touchSlop && !dragStarted) {
                        dragOffsetY = initialDownY + touchSlop;
                        dragStarted = true;
                    }
                } else {
                    final float xDiff = x - initialDownX;
                    if (xDiff > touchSlop && !dragStarted) {
                        dragOffsetX = initialDownX + touchSlop;
                        dragStarted = true;
                    }
                }

                // Once dragging, only a positive pull moves the spinner. Moving back behind the
                // start point returns false and leaves the list where it is.
                if (dragStarted) {
                    final float overscrollTop = y - dragOffsetY;
                    final float innerXOverscroll = x - dragOffsetX;
                    if (overscrollTop > 0 && orientation == LinearLayout.VERTICAL) {
                        moveSpinner(overscrollTop);
                    } else if (innerXOverscroll > 0 && orientation == LinearLayout.HORIZONTAL) {
                        moveSpinner(innerXOverscroll);
                    } else {
                        return false;
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                if (index < 0) {
                    return false;
                }
                // The newest pointer to go down becomes the active one.
                activePointerId = ev.getPointerId(index);
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                // On release, the pull along the active axis decides between refreshing and
                // springing back. After that the pointer is cleared.
                if (dragStarted) {
                    final float y = ev.getY(pointerIndex);
                    final float x = ev.getX(pointerIndex);
                    final float overscrollTop = (y - dragOffsetY);
                    final float overscrollLeft = (x - dragOffsetX);
                    dragStarted = false;
                    if (orientation == LinearLayout.VERTICAL) {
                        finishPull(overscrollTop);
                    } else {
                        finishPull(overscrollLeft);
                    }
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                return false;
            }

            case MotionEvent.ACTION_CANCEL:
                return false;

        }
        return true;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden, the translation is reset and the spinner stops.
        if (visibility != View.VISIBLE) {
            resetTranslation();
            stopSpinnerAnimator();
        }
    }


    /**
     * Allow the pull translation to grow without the usual limit.
     *
     * @param allowInfinitePull whether the pull translation is unbounded
     */
    public void setAllowInfinitePull(boolean allowInfinitePull) {
        this.allowInfinitePull = allowInfinitePull;
    }


    /**
     * Set whether the child {@link RecyclerView} clips to its padding.
     *
     * @param shouldClip true if the child view should clip its padding
     */
    public void setChildClipToPadding(boolean shouldClip) {
        // Has no effect before the list is found. Otherwise it also updates the value finishPull
        // restores.
        if (recyclerView != null) {
            recyclerView.setClipToPadding(shouldClip);
            clipToPaddingSaved = shouldClip;
        }
    }

    /**
     * Set distance to trigger a sync
     *
     * @param distance in dp to trigger sync from target view
     */
    public void setDistanceToTrigger(int distance) {
        // The distance is passed through CommonUtils.dpToPixels and the converted result is
        // stored.
        this.distanceToTrigger = CommonUtils.dpToPixels(context, distance);
    }

    /**
     * Enable/disable dragging and refreshing
     *
     * @param enableDragging true if view should listen to touch events, false otherwise
     */
    public void setEnableDragging(boolean enableDragging) {
        this.enableDragging = enableDragging;
    }

    /**
     * Set whether touch events are intercepted while refreshing.
     *
     * @param ignoreTouchWhileRefreshing true if {@link RecyclerView} should ignore client interaction while refreshing
     */
    public void setIgnoreTouchWhileRefreshing(boolean ignoreTouchWhileRefreshing) {
        this.ignoreTouchWhileRefreshing = ignoreTouchWhileRefreshing;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childScrollHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Notify object of refresh request
     *
     * @param listener receives onRefresh() when a refresh is triggered
     */
    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * @param refreshShowing true for refresh spinner to be displayed, false otherwise
     */
    /** Whether the refresh spinner is showing (the pair of {@link #setRefreshing(boolean)}). */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshShowing) {
        // Starting a refresh fakes a full pull. The arc is set to 330 degrees and finishPull gets
        // a value just past the threshold, so the listener is notified as if the user had pulled.
        // Any other call posts a delayed task instead.
        if ((refreshShowing && !refreshing) && refreshing != refreshShowing) {
            spinnerProgress = 330;
            finishPull(distanceToTrigger + 1);
        } else {
            // new Handler() binds to the calling thread's Looper, so this call must be made on a
            // thread that has one. The task runs 500 ms later.
            new Handler().postDelayed(new TaskRunnable(this, 8), 500);
        }
    }

    /**
     * @param spinnerBottomMargin margin in pixels, between the spinner and the content
     *                            when the spinner is in the triggered position
     */
    public void setSpinnerBottomMargin(float spinnerBottomMargin) {
        this.spinnerBottomMargin = spinnerBottomMargin;
    }

    /**
     * @param spinnerLeftMargin margin in pixels, offset for the spinner
     */
    public void setSpinnerLeftMargin(float spinnerLeftMargin) {
        this.spinnerLeftMargin = spinnerLeftMargin;
    }

    /**
     * @param spinnerRightMargin margin in pixels, offset for the spinner
     */
    public void setSpinnerRightMargin(float spinnerRightMargin) {
        this.spinnerRightMargin = spinnerRightMargin;
    }

    /**
     * @param spinnerRotationSpeed Speed of spinner spin animation
     */
    public void setSpinnerRotationSpeed(int spinnerRotationSpeed) {

        this.spinnerRotationSpeed = spinnerRotationSpeed;
    }

    /**
     * Set the spinner indicator color
     *
     * @param stroke RGB color for line stroke
     */
    public void setSpinnerStrokeColor(int stroke) {
        // Takes effect on the next redraw of the spinner.
        strokePaint.setColor(stroke);
    }

    /**
     * @param width thickness in pixels for spinner line stroke
     */
    public void setSpinnerStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
    }

    /**
     * @param spinnerTopMargin margin in pixels, between the spinner and top of view
     */
    public void setSpinnerTopMargin(float spinnerTopMargin) {
        this.spinnerTopMargin = spinnerTopMargin;
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        return childScrollHelper.startNestedScroll(axes);
    }

    @Override
    public final void stopNestedScroll() {
        childScrollHelper.stopNestedScroll();
    }
}
