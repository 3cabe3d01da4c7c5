package com.sysator.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.kartatech.karta.gps.huawei.R;

/**
 * An image tinted with a colour list that follows the view's state, so that, for example, the
 * icon of a selected row takes the selected colour.
 */
public class TintableImageView extends AppCompatImageView {

    private ColorStateList tint;

    public TintableImageView(Context context) {
        this(context, null);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView);
        tint = values.getColorStateList(R.styleable.TintableImageView_tint);
        values.recycle();
        refreshTint();
    }

    /**
     * Tints the image with the colour list from now on.
     */
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        refreshTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshTint();
    }

    // The super constructor calls drawableStateChanged before the tint is read, hence the check.
    private void refreshTint() {
        if (tint != null) {
            setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
        }
    }
}
