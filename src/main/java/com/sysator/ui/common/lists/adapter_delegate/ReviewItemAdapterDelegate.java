/*
 * Binds one review into a row: author, date in the device's medium format, rating, text and a
 * round author picture. A missing picture shows a person placeholder, and a picture that fails to
 * load falls back to the same one. The row reacts to taps only when its model carries an action.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.Tip;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.image_loader.ImageLoader;

/**
 * One review of a place: the author's picture and name, the date, the rating and the text. A
 * review with an action opens it on a tap.
 */
public class ReviewItemAdapterDelegate extends SimpleAdapterDelegate<ReviewItemAdapterDelegate.Model> {

    private final ImageLoader imageLoader;

    public ReviewItemAdapterDelegate(ImageLoader imageLoader) {
        super(Model.class, R.layout.details_review_row);
        this.imageLoader = imageLoader;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, Model item) {
        final Tip tip = item.review;
        ((TextView) holder.findView(R.id.review_author)).setText(tip.author);
        ((TextView) holder.findView(R.id.review_date)).setText(tip.date == null ? null
                : DateFormat.getMediumDateFormat(holder.getContext()).format(tip.date));
        ((TextView) holder.findView(R.id.review_rating)).setText(tip.rating);
        ((TextView) holder.findView(R.id.review_text)).setText(tip.text);
        // A review without a date clears the date text, so a reused row shows no stale date.
        final ImageView avatar = (ImageView) holder.findView(R.id.review_author_image);
        if (TextUtils.isEmpty(tip.authorImage)) {
            // Clears any earlier load on the reused view before setting the placeholder, so an
            // image for the row's previous review cannot appear in its place.
            imageLoader.defaultLoader().clear(avatar);
            avatar.setImageResource(R.drawable.ic_person);
        } else {
            imageLoader.defaultLoader().asBitmap().load(tip.authorImage).error(R.drawable.ic_person)
                    .transforms(new CircleCrop()).into(avatar);
        }
        // Both the listener and the clickable flag are set on every bind, so a reused row that had
        // an action does not keep reacting to taps.
        holder.getView().setOnClickListener(item.action == null ? null : view -> item.action.perform());
        holder.getView().setClickable(item.action != null);
    }

    public static class Model {
        final Tip review;
        final ReviewsHeaderAdapterDelegate.Action action;

        public Model(Tip review, ReviewsHeaderAdapterDelegate.Action action) {
            this.review = review;
            this.action = action;
        }
    }
}
