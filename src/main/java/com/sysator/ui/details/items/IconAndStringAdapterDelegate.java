/*
 * Shows a details row with an optional left icon, one title and an optional tinted right icon, in
 * either a compact single-line layout or a spaced multiline layout. Callers fill an
 * IconStringRowBuilder and build an immutable IconStringRowItem. The delegate creates a VH for
 * each inflated row, and bindViewHolder resets visibility, text, tint, click handling and margins
 * on every bind, so recycled rows carry none of these over from earlier items. Subclasses can pass
 * another item class and layout through the protected constructor.
 */
package com.sysator.ui.details.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class IconAndStringAdapterDelegate extends AdapterDelegate<IconAndStringAdapterDelegate.IconStringRowItem, IconAndStringAdapterDelegate.VH> {

    public static class IconStringRowBuilder {
        int iconRes = 0;
        int titleRes = 0;
        CharSequence title = null;
        /**
         * Null means setText is called without a buffer type.
         */
        TextView.BufferType titleBufferType = null;
        int rightIconRes = 0;
        /**
         * 0 clears the right icon's tint; any other value is passed to ViewUtils.resolveColor with
         * the row's context.
         */
        int rightIconColor = 0;
        boolean multiline = false;
        View.OnClickListener onClickListener = null;

        public IconStringRowItem build() {
            return new IconStringRowItem(iconRes,titleRes,title,titleBufferType,rightIconRes,rightIconColor,multiline,onClickListener);
        }

        public IconStringRowBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Also resets any buffer type left by an earlier call to the two-argument form.
         */
        public IconStringRowBuilder setTitle(CharSequence title) {
            this.title = title;
            this.titleBufferType = null;
            return this;
        }

        public IconStringRowBuilder setTitle(CharSequence title, TextView.BufferType titleBufferType) {
            this.title = title;
            this.titleBufferType = titleBufferType;
            return this;
        }

        public IconStringRowBuilder setRightIconRes(int iconRes) {
            this.rightIconRes = iconRes;
            return this;
        }

        public IconStringRowBuilder setRightIconColor(int iconColor) {
            this.rightIconColor = iconColor;
            return this;
        }

        public IconStringRowBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public IconStringRowBuilder setMultiline(boolean multiline) {
            this.multiline = multiline;
            return this;
        }
    }

    public static class IconStringRowItem {
        final int iconRes;
        final int titleRes;
        final CharSequence title;
        final TextView.BufferType titleBufferType;
        final int rightIconRes;
        final int rightIconColor;
        final boolean multiline;
        final View.OnClickListener onClickListener;

        protected IconStringRowItem(int iconRes, int titleRes,
                                    CharSequence title,
                                    TextView.BufferType titleBufferType,int rightIconRes,
                                    int rightIconColor,
                                    boolean multiline,
                                    View.OnClickListener onClickListener) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.title = title;
            this.titleBufferType = titleBufferType;
            this.rightIconRes = rightIconRes;
            this.rightIconColor = rightIconColor;
            this.multiline = multiline;
            this.onClickListener = onClickListener;
        }
    }

    static class VH extends AdapterDelegate.DelegateViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title_text)
        TextView title;
        @BindView(R.id.right_icon)
        ImageView rightIcon;

        VH(View view) {
            super(view);
        }
    }

    public IconAndStringAdapterDelegate() {
        // The layout must contain the icon, title_text and right_icon views that the VH binds.
        this(IconStringRowItem.class, R.layout.details_single_row);
    }

    protected IconAndStringAdapterDelegate(Class<IconStringRowItem> clazz, int layout) {
        super(clazz, layout);
    }

    public static IconStringRowBuilder builder() {
        return new IconStringRowBuilder();
    }

    @Override
    protected VH createViewHolder(View inflated) {
        return new VH(inflated);
    }

    @Override
    public void bindViewHolder(VH vh, IconStringRowItem item) {
        vh.icon.setVisibility(item.iconRes > 0 ? View.VISIBLE : View.GONE);
        if (item.iconRes > 0) {
            vh.icon.setImageResource(item.iconRes);
        }

        // A positive titleRes takes precedence over both title and its buffer type; with 0, title
        // is set, together with its buffer type only when one was given.
        if(item.titleRes > 0) {
            vh.title.setText(item.titleRes);
        } else {
            if (item.titleBufferType != null) {
                vh.title.setText(item.title, item.titleBufferType);
            }
            else {
                vh.title.setText(item.title);
            }
        }

        vh.rightIcon.setVisibility(item.rightIconRes > 0 ? View.VISIBLE : View.GONE);
        if (item.rightIconRes > 0) {
            vh.rightIcon.setImageResource(item.rightIconRes);
        }

        // The tint is cleared on 0 so that a recycled row does not keep the tint of an earlier
        // item.
        if(item.rightIconColor == 0) {
            vh.rightIcon.clearColorFilter();
        } else {
            vh.rightIcon.setColorFilter(ViewUtils.resolveColor(vh.getContext(), item.rightIconColor));
        }

        vh.getView().setOnClickListener(item.onClickListener);
        // Clickable follows the listener because setOnClickListener makes the view clickable even
        // when given null.
        vh.getView().setClickable(item.onClickListener != null);

        // Pixel sizes for the multiline spacing, converted from dp with the row's context; the top
        // margins below pass 48 and 16 as given, without conversion.
        int startMargin16dp = DisplayUtils.dpToPx(16, vh.getContext());
        int startMargin18dp = DisplayUtils.dpToPx(18, vh.getContext());
        int endMargin16dp = DisplayUtils.dpToPx(16, vh.getContext());

        // Each bind sets every margin for both modes, so a recycled row that switches mode still
        // gets the right spacing. Example: multiline gives the icon a start margin of 16dp in
        // pixels and a top margin of 48, while single line gives 0 and 16.
        ViewUtils.setStartMargin(vh.icon, item.multiline ? startMargin16dp : 0);
        ViewUtils.setTopMargin(vh.icon, item.multiline ? 48 : 16);

        ViewUtils.setStartMargin(vh.rightIcon, item.multiline ? startMargin16dp : 0);
        ViewUtils.setTopMargin(vh.rightIcon, item.multiline ? 48 : 16);

        ViewUtils.setStartMargin(vh.title, item.multiline ? startMargin18dp : 0);
        ViewUtils.setEndMargin(vh.title, item.multiline ? endMargin16dp : 0);
        ViewUtils.setTopMargin(vh.title, item.multiline ? 48 : 16);

        // The title is held to a single line only when the item is not multiline; multiline rows
        // let the title wrap.
        vh.title.setSingleLine(!item.multiline);
    }
}
