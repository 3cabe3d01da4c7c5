/*
 * Shows help-centre article rows built through Builder. When the item carries search text, the
 * title goes through StringUtils.highlight with a factory that makes a new ForegroundColorSpan in
 * the item's colour on each call. Otherwise the plain title is shown. The subtitle is hidden when
 * empty, and a tap on the row goes to the item's listener.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.util.text.StringUtils;

/**
 * The row of a help-centre article: its title, the words searched for coloured in, and its
 * section below when known.
 */
public class SupportArticleAdapterDelegate extends SimpleAdapterDelegate<SupportArticleAdapterDelegate.ArticleItem> {

    public SupportArticleAdapterDelegate(Context context) {
        super(ArticleItem.class, R.layout.support_article_item);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, ArticleItem item) {
        // TextUtils.isEmpty is true for both null and empty text, so an item built without
        // highlight shows its title unchanged and its colour is never read. A factory is passed
        // rather than one span because a Spannable holds a given span object at only one range.
        final CharSequence title = TextUtils.isEmpty(item.highlight) ? item.title
                : StringUtils.highlight(item.title, item.highlight, () -> new ForegroundColorSpan(item.highlightColor));
        ((TextView) holder.findView(R.id.support_article_title)).setText(title);
        final TextView subtitle = (TextView) holder.findView(R.id.support_article_subtitle);
        subtitle.setText(item.subtitle);
        // Hidden when null or empty, so a title-only article takes no height for the subtitle. The
        // check runs on every bind, so a reused row cannot keep an earlier item's visible
        // subtitle.
        subtitle.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        // A null onClick clears the listener of a reused row.
        holder.getView().setOnClickListener(item.onClick);
    }

    public static class ArticleItem {
        final String title;
        final String subtitle;
        final String highlight;
        final int highlightColor;
        final View.OnClickListener onClick;

        ArticleItem(Builder builder) {
            title = builder.title;
            subtitle = builder.subtitle;
            highlight = builder.highlight;
            highlightColor = builder.highlightColor;
            onClick = builder.onClick;
        }
    }

    public static class Builder {
        private String title;
        private String subtitle;
        private String highlight;
        private int highlightColor;
        private View.OnClickListener onClick;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Text and colour are set together. If this is never called, highlightColor stays 0, but
         * highlight is then null and the colour is never used.
         */
        public Builder highlight(String text, @ColorInt int color) {
            this.highlight = text;
            this.highlightColor = color;
            return this;
        }

        public Builder onClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return this;
        }

        public ArticleItem build() {
            return new ArticleItem(this);
        }
    }
}
