package com.sysator.ui.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;

/**
 * What a list shows while it has nothing to show: a picture and two lines of text, a title and a
 * call to action, and a button for that action. Lines and a button without text are left out.
 */
public class EmptyStateView extends LinearLayout {

    private final ImageView image;
    private final TextView firstLine;
    private final TextView secondLine;
    private final Button button;

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        firstLine = new TextView(context);
        secondLine = new TextView(context);
        button = new Button(context);
        firstLine.setGravity(Gravity.CENTER);
        secondLine.setGravity(Gravity.CENTER);
        addView(image);
        addView(firstLine);
        addView(secondLine);
        addView(button);
        // A layout may give the texts and the picture; a screen sets them by code otherwise.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmptyStateView);
        setImage(attributes.getResourceId(R.styleable.EmptyStateView_image, 0));
        setFirstLine(attributes.getText(R.styleable.EmptyStateView_firstLine));
        setSecondLine(attributes.getText(R.styleable.EmptyStateView_secondLine));
        setButtonText(attributes.getText(R.styleable.EmptyStateView_buttonText));
        attributes.recycle();
    }

    public void setImage(@DrawableRes int drawable) {
        image.setImageResource(drawable);
        image.setVisibility(drawable != 0 ? VISIBLE : GONE);
    }

    /**
     * 0 leaves the line out.
     */
    public void setFirstLine(@StringRes int text) {
        setFirstLine(text != 0 ? getContext().getText(text) : null);
    }

    public void setFirstLine(CharSequence text) {
        show(firstLine, text);
    }

    public void setSecondLine(@StringRes int text) {
        setSecondLine(text != 0 ? getContext().getText(text) : null);
    }

    public void setSecondLine(CharSequence text) {
        show(secondLine, text);
    }

    public void setButtonText(@StringRes int text) {
        setButtonText(text != 0 ? getContext().getText(text) : null);
    }

    public void setButtonText(CharSequence text) {
        show(button, text);
    }

    public void setEmptyStateBtnListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    private static void show(TextView line, CharSequence text) {
        line.setText(text);
        line.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }
}
