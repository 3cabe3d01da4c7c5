/*
 * Lets the user type a custom name, starting from the query passed in. The toolbar menu button
 * dismisses the screen without a result. Clear empties the box, and save delivers the text under
 * "SELECTED_NAME" and then dismisses.
 */
package com.sysator.automotive.ui.details;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.utils.BundleBuilder;
import com.sysator.ui.common.fragments.BaseFragment;

public class AutomotiveMakeFavoriteCustomFragment extends BaseFragment {

    private static final String TAG = "AutomotiveMakeFavoriteCustomFragment";
    private String query;

    @BindView(R.id.toolbar) AutomotiveToolbar toolbar;
    @BindView(R.id.text_box) EditText textBox;

    public static Bundle createArguments(String query) {
        return new BundleBuilder.ArgumentsBuilder()
            .put("query", query)
            .build();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getArguments().getString("query");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setMainMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                requestDismiss();
            }
        });

        // Filled only on first creation, so text the user has edited is not overwritten when the
        // view is recreated.
        if (savedInstanceState == null) {
            textBox.setText(query);
        }
        // The hint is always the query, so it shows again after the user clears the box.
        textBox.setHint(query);
        // Puts the cursor at the end of the text.
        textBox.setSelection(textBox.getText().length());

        showKeyboard(textBox, true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.automotive_make_favorite_custom_fragment;
    }

    @OnClick
    void onClearClicked() {
        textBox.setText("");
        showKeyboard(textBox, true);
    }

    @OnClick
    void onSave() {
        // The box's current text is sent even when it is empty; the caller decides whether an
        // empty name counts.
        deliverResult(new BundleBuilder.ArgumentsBuilder().put("SELECTED_NAME", textBox.getText().toString()).build());
        requestDismiss();
    }

}
