/*
 * A dialog that tips the user to activate a product. On confirm it opens the settings screen that
 * matches the source passed in its arguments. Voice opens voice settings, locator opens locator
 * selection, and any other value, null included, opens the settings overview. Cancel only closes
 * the dialog.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.BundleBuilder;
import com.sysator.ui.common.fragments.NDialogFragment;
import com.sysator.ui.settings.LocatorsSelectionListFragment;
import com.sysator.ui.settings.SettingsOverviewFragment;
import com.sysator.ui.settings.VoiceSettingsFragment;
import com.sysator.ui.store.state.StoreViewState;

public class StoreOfferActivationFragment extends NDialogFragment {

    @BindView(R.id.message) TextView message;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected int getContentLayoutId() {
        return R.layout.dialog_message;
    }

    /**
     * The source is stored as a Serializable under "activation_type", which is read back in
     * onConfirm.
     */
    public static Bundle createArguments(final StoreViewState.Source activationType) {
        return new BundleBuilder.ArgumentsBuilder().put("activation_type", activationType).build();
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImage(R.drawable.downloads_activation_msg);
        setTitleRes(R.string.product_activation_tip_title);
        message.setText(R.string.product_activation_tip_msg);
        setConfirmTextRes(R.string.yes_btn_uppercase);
        setCancelTextRes(R.string.not_now_btn_uppercase);
    }

    @Override protected void onCancel() {
        dismissDialog();
    }

    @Override public void onConfirm() {
        // The dialog is closed before navigating, so the settings screen does not open beneath it.
        dismissDialog();
        final StoreViewState.Source activationType = (StoreViewState.Source) getArguments().getSerializable("activation_type");
        if (activationType == StoreViewState.Source.VOICE) {
            showFragment(VoiceSettingsFragment.class);
        } else if (activationType == StoreViewState.Source.LOCATOR) {
            showFragment(LocatorsSelectionListFragment.class);
        } else {
            // Also reached when the argument is missing, because the null cast yields null.
            showFragment(SettingsOverviewFragment.class);
        }
    }
}
