/*
 * Shows the outcome of the license check run by AutomotiveTokenVerifyPresenter. The presenter
 * passes one VerifyState into showState, which restyles a single screen made of an icon, a title,
 * a subtitle and one action button. On success the button continues the startup flow and swaps
 * itself for a waiting view. On failure or no network the button requests dismissal. isWaiting is
 * the only state the fragment keeps itself, and updateButtons is where it becomes button
 * visibility, so the two must change together.
 */
package com.sysator.automotive.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.PresenterFragment;

import kotlin.jvm.internal.Intrinsics;

import nucleus.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RequiresPresenter(value = AutomotiveTokenVerifyPresenter.class)
public final class AutomotiveTokenVerifyFragment extends PresenterFragment<AutomotiveTokenVerifyPresenter>
        implements AutomotiveTokenVerifyPresenter.TokenVerifyView {
    /**
     * The android-state library saves and restores this flag with the instance state, so a
     * recreated fragment still shows the waiting view after the go-to-map click.
     */
    @State
    private boolean isWaiting;
    /**
     * AutomotiveTokenVerifyFragment_ViewBinding sets these view fields and nulls them in unbind,
     * so they hold views only between binding and unbinding.
     */
    @BindView(R.id.atv_message)
    @NotNull
    public TextView title;
    @BindView(R.id.atv_secondary_text)
    @NotNull
    public TextView subtitle;
    @BindView(R.id.atv_button)
    @NotNull
    public Button button;
    @BindView(R.id.atv_image)
    @NotNull
    public ImageView icon;
    @BindView(R.id.atv_waiting)
    @NotNull
    public View waitingLayout;
    @BindView(R.id.atv_loading_map)
    @NotNull
    public View waitingButton;

    /**
     * Only records the flag. Visibility changes only when updateButtons or refreshButtons runs
     * afterwards.
     */
    public final void setWaiting(boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    public final boolean isWaiting() {
        return this.isWaiting;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_token_verify_layout;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the restored isWaiting to the newly bound views, because the layout itself knows
        // nothing of the flag.
        this.updateButtons();
    }

    /**
     * Shows exactly one of the action button and the waiting button. In setVisibility, 8 is
     * View.GONE and 0 is View.VISIBLE. So isWaiting true hides button and shows waitingButton, and
     * false does the reverse.
     */
    private final void updateButtons() {
        Button button = this.button;
        // Throws an uninitialized-property error if the view is not bound, for example before
        // binding or after unbind.
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("button");
        }

        button.setVisibility((this.isWaiting ? 8 : 0));
        View waitingButton = this.waitingButton;
        if(waitingButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("waitingButton");
        }

        waitingButton.setVisibility((this.isWaiting ? 0 : 8));
    }

    @Override
    public void showState(@NotNull AutomotiveTokenVerifyPresenter.VerifyState state) {
        // A null state fails this check before reaching the switch. The three cases cover every
        // VerifyState value, so default does nothing.
        Intrinsics.checkParameterIsNotNull(state, "state");
        switch(state) {
            case OK: {
                this.showSuccess();
                break;
            }
            case NO_NET: {
                this.showNoInternet();
                break;
            }
            case ERROR: {
                this.showError();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Hides the waiting layout, shows the success illustration and title, hides the subtitle and
     * turns the button into a go-to-map action.
     */
    private final void showSuccess() {
        View waitingLayout = this.waitingLayout;
        if(waitingLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("waitingLayout");
        }

        waitingLayout.setVisibility(8);
        ImageView icon = this.icon;
        if(icon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
        }

        icon.setImageResource(R.drawable.ai_activation_ok_illustration);
        TextView title = this.title;
        if(title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        title.setText(this.getString(R.string.product_activation_success_title));
        TextView subtitle = this.subtitle;
        if(subtitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
        }

        subtitle.setVisibility(8);
        Button button = this.button;
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("button");
        }

        button.setText(this.getString(R.string.go_to_map_btn_uppercase));
        Button button1 = this.button;
        if(button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("button");
        }

        // setOnClickListener replaces any earlier listener, so only the action for the latest
        // state runs.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is set before refreshButtons, so the button is gone and the waiting
                // view is shown before proceed hands control to the startup flow. A gone button
                // also takes no second tap.
                AutomotiveTokenVerifyFragment.this.setWaiting(true);
                AutomotiveTokenVerifyFragment.refreshButtons(AutomotiveTokenVerifyFragment.this);
                AutomotiveTokenVerifyFragment.this.getPresenter().proceed();
            }
        });
    }

    /**
     * Makes the same layout changes as showSuccess but with the failure illustration and texts.
     * Here the subtitle gets a message instead of being hidden.
     */
    private final void showError() {
        View waitingLayout = this.waitingLayout;
        if(waitingLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("waitingLayout");
        }

        waitingLayout.setVisibility(8);
        ImageView icon = this.icon;
        if(icon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
        }

        icon.setImageResource(R.drawable.ai_activation_failed_illustration);
        TextView title = this.title;
        if(title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        title.setText(this.getString(R.string.product_activation_failed_title));
        TextView subtitle = this.subtitle;
        if(subtitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
        }

        subtitle.setText(this.getString(R.string.product_activation_failed_msg));
        Button button = this.button;
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("button");
        }

        button.setText(this.getString(R.string.retry_btn_uppercase));
        Button button1 = this.button;
        if(button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("button");
        }

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry only calls requestDismiss; no new verification starts here.
                AutomotiveTokenVerifyFragment.this.requestDismiss();
            }
        });
    }

    /**
     * Follows the same pattern as showError with the no-internet illustration and texts. The
     * presenter picks this state when verification failed while ConnectivityService reported no
     * connection.
     */
    private final void showNoInternet() {
        View waitingLayout = this.waitingLayout;
        if(waitingLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("waitingLayout");
        }

        waitingLayout.setVisibility(8);
        ImageView icon = this.icon;
        if(icon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
        }

        icon.setImageResource(R.drawable.ai_no_internet_illustration);
        TextView title = this.title;
        if(title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        title.setText(this.getString(R.string.product_activation_failed_no_internet_title));
        TextView subtitle = this.subtitle;
        if(subtitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
        }

        subtitle.setText(this.getString(R.string.product_activation_failed_no_internet_msg));
        Button button = this.button;
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("button");
        }

        button.setText(this.getString(R.string.retry_btn_uppercase));
        Button button1 = this.button;
        if(button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("button");
        }

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AutomotiveTokenVerifyFragment.this.requestDismiss();
            }
        });
    }

    /**
     * Static access to the private updateButtons, used by the success click listener on this
     * fragment.
     */
    public static final void refreshButtons(AutomotiveTokenVerifyFragment fragment) {
        fragment.updateButtons();
    }
}
