/*
 * Builds a horizontal toolbar in code: a 64dp square icon button, then a single-line title that
 * takes the remaining width. Callers set the title, the button's icon and its click listener.
 * getSearchBox creates a search EditText on first use and inserts it right after the title in the
 * same weighted slot. From then on, setSearchMode switches which of the two is visible.
 */
package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

/**
 * The car screens' top bar: the main button on the start side (the main menu or back) and the
 * screen's title beside it.
 */
public class AutomotiveToolbar extends LinearLayout {

    private final ImageView mainMenuButton;
    private final TextView title;
    private EditText searchBox;

    public AutomotiveToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 64dp converted to pixels for the current display; the button is a square of this size.
        final int size = DisplayUtils.dpToPx(64f, context);
        mainMenuButton = new ImageView(context);
        mainMenuButton.setScaleType(ImageView.ScaleType.CENTER);
        mainMenuButton.setColorFilter(ViewUtils.resolveColor(context, R.attr.automotive_primary_line_text_color));
        // Screens that do not choose the button's icon go back to the main menu beneath them.
        mainMenuButton.setImageResource(R.drawable.ai_action_menu);
        addView(mainMenuButton, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        title.setTextColor(ViewUtils.resolveColor(context, R.attr.automotive_primary_line_text_color));
        title.setSingleLine();
        // A width of 0 with weight 1 gives the title all the space left after the button.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(@StringRes int text) {
        title.setText(text);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMainMenuIcon(@DrawableRes int icon) {
        mainMenuButton.setImageResource(icon);
    }

    public void setMainMenuClickListener(OnClickListener listener) {
        mainMenuButton.setOnClickListener(listener);
    }

    /**
     * The search box that takes the title's place on the search screens; made when first asked.
     */
    public EditText getSearchBox() {
        // The box is created only once and every later call returns it, so the setters below can
        // call getSearchBox repeatedly.
        if (searchBox == null) {
            searchBox = new EditText(getContext());
            searchBox.setId(R.id.search_box);
            searchBox.setSingleLine();
            // Copies the title's colour, which the constructor resolved from the theme.
            searchBox.setTextColor(title.getCurrentTextColor());
            searchBox.setHintTextColor(ViewUtils.resolveColor(getContext(), R.attr.automotive_secondary_line_text_color));
            // Creating the box hides the title at once. Any first call, even through
            // setSearchBoxHint, switches the bar to the search look.
            title.setVisibility(GONE);
            // With the button at index 0 and the title at 1, the box goes in at index 2 and takes
            // the same weighted share as the title.
            addView(searchBox, indexOfChild(title) + 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return searchBox;
    }

    public void setSearchBoxText(CharSequence text) {
        getSearchBox().setText(text);
        // Puts the cursor after the last character. Example: a 5-character text gives length() 5,
        // so the selection sits at 5.
        getSearchBox().setSelection(getSearchBox().length());
    }

    public void setSearchMode(boolean searching) {
        // Creates the box if needed, then shows either it or the title. After setSearchMode(false)
        // the box is GONE and the title VISIBLE again.
        getSearchBox().setVisibility(searching ? VISIBLE : GONE);
        title.setVisibility(searching ? GONE : VISIBLE);
    }

    public void setSearchBoxHint(@StringRes int hint) {
        getSearchBox().setHint(hint);
    }
}
