/*
 * Base for full-screen automotive dialog fragments. onCreateView inflates a frame layout, either
 * scrollable or fixed depending on isScrollable, places the subclass's content layout inside its
 * content placeholder, and binds all views with ButterKnife. Subclasses then pass a list of
 * DialogOption to setOptions or addOptionButtons, which fill the button row with equal-width
 * buttons separated by thin dividers. Clicking a button requests dismissal and sets a one-entry
 * result bundle. The entry is keyed by the option's return value, or by defaultOption when there
 * is none, and holds the button's index. Tapping the background only requests dismissal.
 */
package com.sysator.automotive.ui.common.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.settings.FeatureFlags;

import java.io.Serializable;
import java.util.List;

public abstract class AutomotiveAbstractDialog extends BaseFragment implements BaseFragment.DismissListener {

    /**
     * Result key used when a clicked option's return value is null or empty.
     */
    public static final String defaultOption = "returnOption";
    @BindView(R.id.dialog_container_for_buttons)
    protected LinearLayout containerForOptions;

    /**
     * The user's preferences, which the settings dialogs show and set.
     */
    protected final FeatureFlags settings = FeatureFlags.getInstance();

    protected abstract
    @LayoutRes
    int getContentLayout();

    /**
     * Subclasses return true to get the scrollable frame layout instead of the fixed one.
     */
    protected boolean isScrollable() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final boolean isScrollable = isScrollable();
        final View root = inflater.inflate(isScrollable ? R.layout.automotive_scrollable_n_dialog : R.layout.automotive_n_dialog, container, false);
        // The content is attached inside root before binding, so the bind below finds both the
        // frame's views and the subclass's content views.
        inflater.inflate(getContentLayout(), (ViewGroup) root.findViewById(R.id.content_placeholder), true);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Clears the container first, so a second call replaces the buttons instead of appending to
     * them. length holds the last index, and a divider follows every button except that one. Three
     * options give button, divider, button, divider, button: five children. An empty list leaves
     * the container empty.
     */
    protected void addOptionButtons(final LinearLayout linearLayout, final List<DialogOption> options) {
        linearLayout.removeAllViews();
        int length = options.size() - 1;
        int i = 0;
        for (DialogOption localOption : options) {
            linearLayout.addView(createOptionButton(localOption, i, length));
            if (i < length) {
                linearLayout.addView(createDivider());
            }
            ++i;
        }
    }

    protected void setOptions(final List<DialogOption> options) {
        addOptionButtons(containerForOptions, options);
    }

    /**
     * Each button has width 0, full height and weight 1, so all buttons share the row width
     * equally. The index picks the background: a single option has index 0 equal to lastIndex and
     * gets the left-and-right shape. With three options, indexes 0, 1 and 2 get the left, middle
     * and right shapes.
     */
    private Button createOptionButton(final DialogOption o, final int index, final int lastIndex) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        final Button newButton = new Button(getContext());
        newButton.setLayoutParams(layoutParams);
        newButton.setText(o.getText());
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        newButton.setTextColor(ViewUtils.resolveColor(getContext(), R.attr.automotive_modal_btn_text_color));
        newButton.setTypeface(null, Typeface.BOLD);
        // The background shape depends on whether the button is first, last, both or in between
        ViewCompat.setBackground(newButton, ((index == 0) && (index == lastIndex))
                ? ViewUtils.getDrawableFromAttr(getContext(), R.attr.automotive_modal_left_and_right_btn_selector) : ((index == 0)
                ? ViewUtils.getDrawableFromAttr(getContext(), R.attr.automotive_modal_left_btn_selector)
                : ((index == lastIndex)
                ? ViewUtils.getDrawableFromAttr(getContext(), R.attr.automotive_modal_right_btn_selector) : ViewUtils.getDrawableFromAttr(getContext(), R.attr.automotive_modal_btn_selector))));
        newButton.setOnClickListener(view -> onOptionClicked(o, index, view));
        return newButton;
    }

    /**
     * The clicked view is not used; the result depends only on the option and its position.
     */
    private void onOptionClicked(DialogOption o, int index, View clickedView) {
        dismissWithResult(o.getReturnValue(), index);
    }

    /**
     * Dismissal is requested before the result is set. For example, an option with no return value
     * at index 1 gives returnOption mapped to 1. An option with return value "ok" at index 0 gives
     * ok mapped to 0.
     */
    protected void dismissWithResult(final String returnValue, final int index) {
        requestDismiss();
        this.setResult(new BundleBuilder.ArgumentsBuilder().put(TextUtils.isEmpty(returnValue)?defaultOption:returnValue, index).build());
    }

    /**
     * A 1dp-wide, full-height coloured strip placed between neighbouring buttons.
     */
    private View createDivider() {
        final View view = new View(getContext());
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(1.0f, getContext()), -1);
        view.setLayoutParams(p);
        view.setBackgroundColor(ViewUtils.resolveColor(getContext(), R.attr.automotive_modal_divider_color));
        return view;
    }

    /**
     * Tapping outside the content dismisses the dialog without setting any result.
     */
    @OnClick(R.id.dialog_background)
    public void onClickBackground() {
        requestDismiss();
    }

    /**
     * Serializable so a list of options can travel inside a fragment argument bundle. A null
     * return value makes dismissWithResult fall back to the defaultOption key.
     */
    public static class DialogOption implements Serializable {
        private final String returnValue;
        private final String text;

        public DialogOption(String text) {
            this(text, null);
        }

        public DialogOption(final String text, final String returnValue) {
            this.text = text;
            this.returnValue = returnValue;
        }

        public String getReturnValue() {
            return returnValue;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Final, so no subclass can override this value.
     */
    @Override
    protected final int getDefaultStyle() {
        return 0;
    }
}
