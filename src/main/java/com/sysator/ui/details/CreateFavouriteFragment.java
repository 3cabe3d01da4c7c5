/*
 * Dialog that saves a place passed in its arguments as a favourite of type custom, home or work,
 * with an optional new name. onCreate reads the place, and onCreateView fills the name field and
 * wires the listeners. Choosing the custom option or touching the name field keeps the field and
 * the radio group in step. Confirm builds a copy of the place with the chosen type and name,
 * stores it through favouritesService and delivers a result bundle, while cancel and back deliver
 * a result marked unsuccessful. favouritesService is public and is not set here, so it has to be
 * assigned before confirm runs.
 */
package com.sysator.ui.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;
import com.sysator.ui.common.fragments.NDialogFragment;
import com.sysator.ui.common.places.PlaceDisplayKt;

public class CreateFavouriteFragment extends NDialogFragment {

    @BindView(R.id.radiogroup_favourite_type)
    RadioGroup radioGroupFavouriteType;
    @BindView(R.id.custom_favourite_name_edittext)
    EditText customFavouriteNameEditText;
    @BindView(R.id.radio_favourite_custom)
    RadioButton radioFavouriteCustom;

    /**
     * Place read from the arguments under SELECTED_PLACE, and the source of every field copied on
     * confirm.
     */
    FavoriteItem favourite;
    public FavouritePointProvider favouritesService;

    @Override
    protected int getContentLayoutId() {
        return R.layout.create_favourite_dialog;
    }

    @Override
    protected TrackingEvents.MessageKey getScreen() {
        return TrackingEvents.MessageKey.DETAILS_ADD_FAVOURITE;
    }

    protected boolean hasHeader() {
        return false;
    }

    /**
     * Pairs with onCreate, which reads the place back under the same SELECTED_PLACE key.
     */
    public static Bundle newArguments(FavoriteItem favourite) {
        Bundle args = new Bundle();
        args.putSerializable("SELECTED_PLACE", favourite);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        favourite = (FavoriteItem) args.getSerializable("SELECTED_PLACE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right below, so the superclass call must already have inflated
        // and bound them.
        super.onCreateView(inflater, container, savedInstanceState);

        setTitleRes(R.string.favourites_add_new_title);
        setCancelTextRes(R.string.cancel_btn_uppercase);
        setConfirmTextRes(R.string.save_btn_uppercase);

        // Selects the custom option only on first creation, so after recreation the restored check
        // state is kept.
        if (savedInstanceState == null) {
            radioGroupFavouriteType.check(R.id.radio_favourite_custom);
        }

        String name = PlaceDisplayKt.getPlaceName(favourite);
        // Set as both text and hint, so clearing the field still shows the place name.
        customFavouriteNameEditText.setText(name);
        customFavouriteNameEditText.setHint(name);

        customFavouriteNameEditText.setOnTouchListener((view1, motionEvent) -> onFavouriteNameTouched(view1, motionEvent));

        radioGroupFavouriteType.setOnCheckedChangeListener((group, checkedId) -> onFavouriteTypeChanged(group, checkedId));

        return rootView;
    }

    /**
     * Selects the custom option when the touch is released. Returning false lets the EditText
     * handle the touch as usual, so focus and the cursor still work.
     */
    private boolean onFavouriteNameTouched(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            radioGroupFavouriteType.check(R.id.radio_favourite_custom);
        }
        return false;
    }

    private void onFavouriteTypeChanged(RadioGroup group, int checkedId) {
        // The isChecked test keeps the field shown only while the custom button really is checked.
        if (checkedId == R.id.radio_favourite_custom && ((RadioButton) group.findViewById(checkedId)).isChecked()) {
            customFavouriteNameEditText.setVisibility(View.VISIBLE);
        } else {
            // Hides the keyboard and drops focus before hiding the field. In a wide layout the
            // field stays visible.
            requestKeyboard(customFavouriteNameEditText, false);
            customFavouriteNameEditText.clearFocus();
            customFavouriteNameEditText.setVisibility(isWideLayout() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The custom button shows no label in a wide layout and the string label otherwise.
        radioFavouriteCustom.setText(isWideLayout() ? "" : getString(R.string.favourites_custom_lbl));
    }

    @Override
    protected void onCancel() {
        requestDismiss();

        Bundle bundle = new Bundle();
        bundle.putBoolean("CREATED_WITH_SUCCESS", false);
        deliverResult(bundle);
    }

    @Override
    protected void onConfirm() {
        String generalName = favourite.getName();
        String name;
        // The typed name is used only if the field is visible, not empty and different from the
        // displayed place name; otherwise favourite.getName() is kept. Typing the displayed name
        // back unchanged therefore saves the original name.
        if (customFavouriteNameEditText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(name = customFavouriteNameEditText.getText().toString()) && !TextUtils.equals(name, PlaceDisplayKt.getPlaceName(favourite))) {
            generalName = name;
        }

        final FavoriteItem.PointType favouriteType;
        switch (radioGroupFavouriteType.getCheckedRadioButtonId()) {
            case R.id.radio_favourite_custom:
                analytics.trackFavouriteCreated(2);
                favouriteType = FavoriteItem.PointType.NORMAL;
                break;
            case R.id.radio_favourite_home:
                analytics.trackFavouriteCreated(0);
                favouriteType = FavoriteItem.PointType.HOME;
                break;
            case R.id.radio_favourite_work:
                analytics.trackFavouriteCreated(1);
                favouriteType = FavoriteItem.PointType.WORK;
                break;
            // With no button checked the method returns without saving, dismissing or delivering a
            // result, so the dialog stays open.
            default:
                return;
        }

        // Copies every field of the place except the type and the name, which come from the
        // choices above.
        FavoriteItem fav = new FavoriteItem(favourite.getId(), favourite.getOriginalId(), favourite.getOriginalIdSource(), favouriteType, favourite.getCoordinate(), favourite.getDistance(), favourite.getOriginalName(), generalName, favourite.getParentName(), favourite.getAddress(), favourite.getDetailedAddress(), favourite.getDescription(), favourite.getPhones(), favourite.getWebsites(), favourite.getEmails(), favourite.getType(), favourite.getPoiCategory(), false);


        // The item returned by the provider, not fav, is what goes into the result under
        // CREATED_FAVORITE.
        FavoriteItem created = RxUtils.await(ObservableFactory.from(favouritesService.addOrUpdatePoint(fav)));

        requestDismiss();

        Bundle bundle = new Bundle();
        bundle.putBoolean("CREATED_WITH_SUCCESS", true);
        bundle.putSerializable("CREATED_FAVORITE", created);
        deliverResult(bundle);
    }

    /**
     * Dismisses and delivers the same unsuccessful result as onCancel.
     */
    @Override
    public boolean onBackPressed() {
        requestDismiss();

        Bundle bundle = new Bundle();
        bundle.putBoolean("CREATED_WITH_SUCCESS", false);
        deliverResult(bundle);
        return false;
    }

}
