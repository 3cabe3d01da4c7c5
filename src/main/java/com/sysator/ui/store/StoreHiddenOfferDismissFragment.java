/*
 * A confirmation dialog about discarding the store's advertised offer. It reuses the shared
 * message layout and fills in its own image, title, text and button labels. Cancel, the "no"
 * choice, marks the offer as not dismissed for this tag and records the passed transition as not
 * accepted. Confirm only closes the dialog.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.DialogTransitions;
import com.sysator.ui.common.fragments.NDialogFragment;
import com.sysator.ui.common.fragments.NDialogMessage;

public class StoreHiddenOfferDismissFragment extends NDialogFragment {

    @BindView(R.id.message) TextView message;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_message;
    }

    public static Bundle createArguments(final DialogTransitions.Transition transition) {
        // Starts from NDialogMessage's arguments with every field null, because onViewCreated sets
        // the real texts. The transition is stored under the key "transition", which onCancel
        // reads back.
        final Bundle arguments = NDialogMessage.createArguments(null, null, null, null, null);
        arguments.putParcelable("transition", transition);
        return arguments;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImage(R.drawable.downloads_discard_offer_msg);
        setTitleRes(R.string.discard_offer_warning_title);
        message.setText(R.string.discard_offer_warning_msg);
        setCancelTextRes(R.string.no_btn_uppercase);
        setConfirmTextRes(R.string.discard_btn_uppercase);
    }

    @Override
    public void onCancel() {
        // Clears the dismissed flag for this dialog's tag, so StoreFragment shows the promotion
        // row again through its OfferStore subscription.
        OfferStore.setDismissed(getTag(), false);
        final DialogTransitions.Transition transition = getArguments().getParcelable("transition");
        // Without a transition argument, only the flag is reset and nothing is saved.
        if (transition != null) {
            transition.setAccepted(false);
            OfferStore.save(transition);
        }
        dismissDialog();
    }

    @Override
    public void onConfirm() {
        // Confirming changes no OfferStore state here; it only closes the dialog.
        dismissDialog();
    }
}
