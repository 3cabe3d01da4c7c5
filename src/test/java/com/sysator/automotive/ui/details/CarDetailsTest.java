package com.sysator.automotive.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car's place details, opened by the host for a place picked in the car search behind the
 * activation gate: the card, the panel's opening hours, Back closing the open panel, and each
 * make-favourite choice of the star stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {

    private AutomotiveActivity activity;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        activity = CarHarness.launchActivated();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void aPickedPlaceShowsItsCardOpensItsHoursAndItsStarStoresEachChoice() throws Exception {
        CarHarness.tap(activity, "Search");
        final EditText box = CarHarness.top(activity).getView().findViewById(R.id.search_box);
        box.setText("oceanario");
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Oceanário de Lisboa"));
        CarHarness.tap(activity, "Oceanário de Lisboa");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveDetailsFragment);
        final AutomotiveDetailsFragment details = (AutomotiveDetailsFragment) CarHarness.top(activity);
        // The card's title is the presenter's display title, the place's name with its town.
        AppHarness.idleUntil(() -> details.cardTitle.getText().toString().startsWith("Oceanário de Lisboa"));

        CarHarness.click(details.fabDetailsInfo);
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Find places near here"));
        // The hours row lies below the panel's first rows.
        for (int position = 0; !CarHarness.texts(activity).contains("View all"); position++) {
            details.detailsList.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The hours row's "View all" opens the week's hours.
        CarHarness.tap(activity, "View all");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveOpenHoursFragment
                && ((AutomotiveOpenHoursFragment) CarHarness.top(activity)).recyclerView.getAdapter().getItemCount() == 7);
        activity.onBackPressed();
        AppHarness.idleUntil(() -> CarHarness.top(activity) == details);
        // Back closes the open panel and keeps the card.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> !CarHarness.texts(activity).contains("Find places near here"));
        assertSame(details, CarHarness.top(activity));

        // Each choice of the star stores the place; the star then takes it off again.
        final String[][] choices = {{"Set as home", null, "HOME Oceanário de Lisboa"}, {"Set as work", null, "WORK Oceanário de Lisboa"},
                {"Custom name", "Fish", "NORMAL Fish"}, {"Custom name", "", "NORMAL Oceanário de Lisboa"}};
        for (String[] choice : choices) {
            CarHarness.click(details.actionBarStar);
            AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveMakeFavoriteFragment
                    && CarHarness.texts(activity).contains(choice[0]));
            CarHarness.tap(activity, choice[0]);
            if (choice[1] != null) {
                AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveMakeFavoriteCustomFragment);
                ((EditText) CarHarness.top(activity).getView().findViewById(R.id.text_box)).setText(choice[1]);
                CarHarness.tap(activity, "SAVE");
            }
            AppHarness.idleUntil(() -> CarHarness.top(activity) == details);
            assertEquals(Collections.singletonList(choice[2]), stored());
            CarHarness.click(details.actionBarStar);
            AppHarness.idleUntil(() -> !details.getPresenter().isFavourite() && stored().isEmpty());
        }
    }

    private static List<String> stored() {
        return RxUtils.await(ObservableFactory.from(Application.getInstance().getAppComponent().favouritePointProvider()
                .searchFavourites(null, null, true)).map(item -> item.getPointType() + " " + item.getName()).toList());
    }
}
