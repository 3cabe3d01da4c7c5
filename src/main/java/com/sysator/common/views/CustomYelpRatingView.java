package com.sysator.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sysator.common.services.search2.Rating;

/**
 * The rating shown for Yelp places, as the rating's text.
 */
public class CustomYelpRatingView extends TextView {

    public CustomYelpRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(Rating rating) {
        setText(rating == null ? null : rating.text);
    }
}
