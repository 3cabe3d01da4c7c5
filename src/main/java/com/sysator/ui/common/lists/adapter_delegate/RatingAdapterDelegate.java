package com.sysator.ui.common.lists.adapter_delegate;

import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.Rating;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The details row of a place's rating: the score and how many reviews it rests on.
 */
public class RatingAdapterDelegate extends SimpleAdapterDelegate<RatingAdapterDelegate.Model> {

    public RatingAdapterDelegate() {
        super(Model.class, R.layout.details_rating_row);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The review count is passed twice: once to choose the plural form, e.g. "1 review" against "5
     * reviews", and once to fill in the number.
     */
    @Override
    public void bindViewHolder(ListItemHolder holder, Model item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.rating.text);
        ((TextView) holder.findView(R.id.second_title_text)).setText(holder.getContext().getResources()
                .getQuantityString(R.plurals.details_reviews_count, item.rating.reviewCount, item.rating.reviewCount));
        // Set on every bind; a null listener clears the one a reused row had before.
        holder.getView().setOnClickListener(item.onClickListener);
    }

    public static class Model {
        final Rating rating;
        final View.OnClickListener onClickListener;

        /**
         * Not public, so code outside the package makes models through the Builder.
         */
        Model(Rating rating, View.OnClickListener onClickListener) {
            this.rating = rating;
            this.onClickListener = onClickListener;
        }
    }

    public static class Builder {
        private Rating rating;
        private View.OnClickListener onClickListener;

        public Builder setRating(Rating rating) {
            this.rating = rating;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Fields that were never set stay null in the model.
         */
        public Model build() {
            return new Model(rating, onClickListener);
        }
    }
}
