package com.sysator.ui.onboard;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.settings.app.AppSettings;
import com.sysator.ui.common.fragments.BasePresenter;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The first launch's onboarding: the welcome page, the tutorial's pages and the page that asks for
 * the location. Each page shown is tracked; finishing marks onboarding completed, so later
 * launches go straight to the map.
 */
public class OnboardFragment extends BasePresenter<OnboardFragment.OnboardView> {

    /**
     * The pages in the order they are shown.
     */
    public enum Page {
        WELCOME(MessageKey.ONBOARDING_WELCOME_SCREEN, R.string.onboard_welcome_title, R.string.onboard_welcome_msg),
        SUGGESTIONS(MessageKey.ONBOARDING_TUTORIAL_SUGGESTIONS, R.string.onboard_suggestions_title, R.string.onboard_suggestions_msg),
        TRAFFIC(MessageKey.ONBOARDING_TUTORIAL_TRAFFIC, R.string.onboard_traffic_title, R.string.onboard_traffic_msg),
        CAMERAS(MessageKey.ONBOARDING_TUTORIAL_CAMERAS, R.string.onboard_cameras_title, R.string.onboard_cameras_msg),
        // The analytics have no screen key for the location prompt.
        PERMISSIONS(null, R.string.onboard_permissions_title, R.string.onboard_permissions_msg);

        public final MessageKey screen;
        public final int title;
        public final int message;

        Page(MessageKey screen, int title, int message) {
            this.screen = screen;
            this.title = title;
            this.message = message;
        }
    }

    public interface OnboardView {
        /**
         * Onboarding is over: the map to download is chosen next.
         */
        void onFinished();
    }

    @Inject AppSettings settings;

    public List<Page> getPages() {
        return Arrays.asList(Page.values());
    }

    public void onPageShown(Page page) {
        if (page.screen != null) {
            taggingListener.trackScreen(page.screen);
        }
    }

    /**
     * Called once the user has answered the location prompt, whatever the answer.
     */
    public void finish() {
        settings.onboarding().completed().set(true);
        if (getView() != null) {
            getView().onFinished();
        }
    }
}
