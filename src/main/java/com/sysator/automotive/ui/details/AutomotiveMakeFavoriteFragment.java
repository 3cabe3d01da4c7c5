/*
 * A dialog that saves a favourite point as home, work, or under a custom name. The point comes
 * from the arguments. Home and work save straight away with the point's own name. Custom opens the
 * name-entry fragment with the point's query and waits for its result, then saves the point as a
 * normal favourite. Each save adds a copy of the point to the favourites provider, blocking until
 * it responds, delivers the stored item under "CREATED_FAVORITE" and dismisses the dialog.
 */
package com.sysator.automotive.ui.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog;
import com.sysator.app.Application;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.Collections;

public class AutomotiveMakeFavoriteFragment extends AutomotiveAbstractDialog {

    private FavoriteItem point;
    /**
     * Fetched from the application component when the fragment is constructed.
     */
    private final FavouritePointProvider favoritesService = Application.getComponent().favouritePointProvider();

    @BindView(R.id.dialog_container_for_buttons) LinearLayout containerForOptions;

    /** The car details' name for createArguments. */
    public static Bundle createArgs(FavoriteItem point) {
        return createArguments(point);
    }

    public static Bundle createArguments(FavoriteItem point) {
        return new BundleBuilder.ArgumentsBuilder()
            .put("point", point)
            .build();
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        point = (FavoriteItem) getArguments().getSerializable("point");
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds the single cancel option to the dialog's button row.
        addOptionButtons(containerForOptions, Collections.singletonList(new DialogOption(getString(R.string.cancel_btn_uppercase))));
    }

    @Override protected int getContentLayout() {
        return R.layout.automotive_make_favorite;
    }

    @OnClick void onHomeClicked() {
        saveFavorite(FavoriteItem.PointType.HOME, null);
    }

    @OnClick void onWorkClicked() {
        saveFavorite(FavoriteItem.PointType.WORK, null);
    }

    @OnClick void onCustomClicked() {
        // The query is passed on so the name field starts from it.
        startFragmentForResult(AutomotiveMakeFavoriteCustomFragment.class, AutomotiveMakeFavoriteCustomFragment.createArguments(point.getQuery()));
    }

    @Override
    public void onFragmentResult(final Bundle result) {
        // Results from other fragments are ignored; only one whose "ResultFragmentName" matches
        // the custom-name fragment triggers a save.
        if (AutomotiveMakeFavoriteCustomFragment.class.getName().equals(result.getString("ResultFragmentName"))) {
            final String selectedName = result.getString("SELECTED_NAME");
            saveFavorite(FavoriteItem.PointType.NORMAL, selectedName);
        }
    }

    private void saveFavorite(final FavoriteItem.PointType pointType, final String selectedName) {
        String name = point.getName();
        // An empty or null name keeps the point's name. A home click passes null and saves under
        // the point's own name; a custom name of "Gym" replaces it.
        if (!TextUtils.isEmpty(selectedName)) {
            name = selectedName;
        }
        // Runs synchronously: blockingGet waits on the calling thread until the provider returns
        // the stored item. The copy keeps every field of the point except the type and name given
        // here, the three nulls and the final false.
        FavoriteItem updated = RxUtils.blockingGet(ObservableFactory.from(favoritesService.add(new FavoriteItem(
            point.getId(),
            point.getLocation(),
            point.getSource(),
            pointType,
            point.getExternalId(),
            point.getType(),
            point.getQuery(),
            name,
            point.getDescription(),
            point.getAddress(),
            point.getPhone(),
            point.getWebsite(),
            null,
            null,
            null,
            point.getTimestamp(),
            point.getExtras(),
            false))))
        ;

        final Bundle result = new Bundle();
        // The result carries the item returned by the provider, not the locally built copy.
        result.putSerializable("CREATED_FAVORITE", updated);
        deliverResult(result);
        requestDismiss();
    }
}
