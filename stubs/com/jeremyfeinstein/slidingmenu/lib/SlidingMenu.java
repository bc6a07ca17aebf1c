/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library is not
 * served by Maven Central). This is a small working replacement, not the library: a FrameLayout
 * holding the hidden menu ("behind" view) under the activity's content ("above" view). Showing the
 * menu makes the behind view visible and hides the above view; there is no animation, shadow or
 * fade. A horizontal swipe opens (left to right) or closes (right to left) the menu; touch mode
 * NONE turns off swipe-open. Only the members the app calls are here.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Menu on the left of the content (the only side this stand-in has). */
    public static final int LEFT = 0;

    /** A swipe from the left edge of the content opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A swipe anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** Swiping does not open the menu. */
    public static final int TOUCHMODE_NONE = 2;

    /** attachToActivity: take the whole window (decor view child). */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity: take the activity's content view (child of android.R.id.content). */
    public static final int SLIDING_CONTENT = 1;

    private static final int MARGIN_DP = 48;

    private View above;
    private View behind;
    private boolean menuShowing;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private float fadeDegree;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean swiped;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Any value is stored, and none changes the layout; the library's setMode throws
     * IllegalStateException unless the mode is LEFT, RIGHT or LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /** Reads the dimension; no shadow is drawn. */
    public void setShadowWidthRes(int resId) {
        shadowWidth = (int) getResources().getDimension(resId);
    }

    /** Stored only; no fade is drawn. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /**
     * Moves the activity's content view (SLIDING_CONTENT) or the decor view's child
     * (SLIDING_WINDOW) inside this view as the above view, and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("SlidingMenu is already attached");
        }
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
        }
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            setContent(content);
        }
    }

    /** Sets the above view (the content), shown while the menu is closed. */
    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateVisibility();
    }

    /** Inflates the menu layout with the activity's LayoutInflater as the hidden behind view. */
    public void setMenu(int layoutResId) {
        Context context = getContext();
        LayoutInflater inflater = context instanceof Activity
                ? ((Activity) context).getLayoutInflater()
                : LayoutInflater.from(context);
        setMenu(inflater.inflate(layoutResId, this, false));
    }

    /** Sets the behind view (the menu), under the above view. */
    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        addView(behind, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateVisibility();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Opens the menu. */
    public void showMenu() {
        menuShowing = true;
        updateVisibility();
    }

    /** Closes the menu and shows the content. */
    public void showContent() {
        menuShowing = false;
        updateVisibility();
    }

    /** Opens the menu when it is closed, closes it when it is open. No animation. */
    public void toggle(boolean animate) {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void updateVisibility() {
        if (behind != null) {
            behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
        }
        if (above != null) {
            above.setVisibility(menuShowing ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Whether a touch going down at x may start a swipe that opens the menu. */
    private boolean canStartOpen(float x) {
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return x <= MARGIN_DP * getResources().getDisplayMetrics().density;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiped = false;
                tracking = menuShowing || canStartOpen(downX);
                return false;
            case MotionEvent.ACTION_MOVE:
                // One move past the slop flips the menu at once; the library instead drags the
                // content with the finger and settles it open or shut on release.
                if (tracking && isSwipe(ev)) {
                    tracking = false;
                    swiped = true;
                    toggle(false);
                    return true;
                }
                return false;
            default:
                tracking = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only reached for the rest of a gesture this view intercepted (or that no child took).
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && tracking && !swiped && isSwipe(ev)) {
            tracking = false;
            swiped = true;
            toggle(false);
        }
        return swiped || tracking;
    }

    /** A mostly horizontal move past the touch slop, rightwards to open, leftwards to close. */
    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        return menuShowing ? dx < 0 : dx > 0;
    }
}
