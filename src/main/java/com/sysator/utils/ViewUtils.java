package com.sysator.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import rx.Emitter;
import rx.Observable;

/**
 * Helpers for views and the theme they are drawn with.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The colour that the context's theme gives the attribute.
     */
    @ColorInt
    public static int getColorFromAttr(Context context, @AttrRes int attr) {
        return resolveColor(context, attr);
    }

    public static int resolveColor(Context context, @AttrRes int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) {
            return context.getResources().getColor(value.resourceId, context.getTheme());
        }
        return value.data;
    }

    /**
     * The colour of the colour resource, in the context's theme.
     */
    @ColorInt
    public static int getColor(Context context, @ColorRes int color) {
        return context.getResources().getColor(color, context.getTheme());
    }

    /**
     * Emits the touches on the view.
     */
    public static rx.Observable<android.view.MotionEvent> touchEvents(View view) {
        // A view is only listened to from the main thread, whatever thread the stream is subscribed on.
        return com.jakewharton.rxbinding.view.RxView.touches(view).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The drawable that the context's theme gives the attribute.
     */
    public static Drawable getDrawableFromAttr(Context context, @AttrRes int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return context.getResources().getDrawable(value.resourceId, context.getTheme());
    }

    /**
     * Tints the toolbar's navigation, overflow and menu icons with the colour of the attribute.
     */
    public static void tintToolbar(Toolbar toolbar, @AttrRes int attr) {
        final int color = resolveColor(toolbar.getContext(), attr);
        tint(toolbar.getNavigationIcon(), color);
        tint(toolbar.getOverflowIcon(), color);
        final Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    private static void tint(Drawable icon, @ColorInt int color) {
        if (icon != null) {
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Tints the icons of the menu with the colour of the attribute.
     */
    public static void tintMenu(Menu menu, Context context, @AttrRes int attr) {
        final int color = resolveColor(context, attr);
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    public static int getColorAttr(Context context, @AttrRes int attr) {
        return resolveColor(context, attr);
    }

    public static ColorStateList getColorStateList(Context context, @AttrRes int attr) {
        return resolveColorStateList(context, attr);
    }

    /**
     * The view's bounds within the ancestor.
     */
    public static Rect getViewRect(View view, View ancestor) {
        return getRelativeBounds(view, ancestor);
    }

    public static void setBottomMargin(View view, int margin) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int margin) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    /**
     * The view's bounds in the coordinates of another view that contains it.
     */
    public static Rect getRelativeBounds(View view, View ancestor) {
        final int[] viewLocation = new int[2];
        final int[] ancestorLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        ancestor.getLocationInWindow(ancestorLocation);
        final int left = viewLocation[0] - ancestorLocation[0];
        final int top = viewLocation[1] - ancestorLocation[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public static ColorStateList resolveColorStateList(Context context, @AttrRes int attr) {
        return ColorStateList.valueOf(resolveColor(context, attr));
    }

    public static void setMargin(View view, int margin) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }

    /**
     * Moves the view from the edge it is laid against, the bottom or the top, by the margin there;
     * a negative offset moves it partly out of its parent.
     */
    public static void setOffset(View view, float offset) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof android.widget.FrameLayout.LayoutParams
                && (((android.widget.FrameLayout.LayoutParams) params).gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) offset;
            view.setLayoutParams(params);
        } else {
            applyVerticalOffset(view, (int) offset);
        }
    }

    /**
     * Moves the view down from its place by the top margin, so that what lies below it moves too.
     */
    public static void applyVerticalOffset(View view, int offset) {
        setTopMargin(view, offset);
    }

    public static void setHeight(View view, int height) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setStartMargin(View view, int margin) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(margin);
        view.setLayoutParams(params);
    }

    public static void setEndMargin(View view, int margin) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginEnd(margin);
        view.setLayoutParams(params);
    }

    /**
     * Emits the part of the window the view can draw in, now and whenever the layout changes it,
     * for example when the keyboard opens; until unsubscribed.
     */
    public static Observable<Rect> observeVisibleRect(View view) {
        return Observable.create(emitter -> {
            final ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
                final Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                emitter.onNext(visible);
            };
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            emitter.setCancellation(() -> view.getViewTreeObserver().removeOnGlobalLayoutListener(listener));
            listener.onGlobalLayout();
        }, Emitter.BackpressureMode.LATEST);
    }
}
