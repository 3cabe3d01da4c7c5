/*
 * Shows one block of description text on its own screen. The text and its data provider are packed
 * into the arguments, read back in onCreate, and turned in onViewCreated into a one-item list
 * rendered by the expanded-description delegate. The provider picks the title icon and its
 * optional tint, and the toolbar's main menu button dismisses the fragment.
 */
package com.sysator.automotive.ui.details.items;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveExpandedDescriptionAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.settings.ProviderIcon;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.places.ProviderIconsKt;

public class AutomotiveExpandedDescriptionFragment extends BaseFragment {

	@BindView(R.id.toolbar)
	AutomotiveToolbar toolbar;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.title_icon)
	ImageView titleIcon;

	private String dataSet;
	private FavouriteSource dataSource;

	/**
	 * Argument keys shared by createArguments and onCreate.
	 */
	public final static String DATA_SET = "DATA_SET";
	public final static String DATA_SOURCE = "DATA_SOURCE";

	/** The car details' name for createArguments. */
	public static Bundle createArgs(String dataSet, FavouriteSource dataSource) {
		return createArguments(dataSet, dataSource);
	}

	/**
	 * The text is stored as a String and the provider as a Serializable value, matching the
	 * getString and getSerializable calls in onCreate.
	 */
	public static Bundle createArguments(String dataSet, FavouriteSource dataSource) {
		return new BundleBuilder.ArgumentsBuilder()
				.put(DATA_SET, dataSet)
				.put(DATA_SOURCE, dataSource)
				.build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, so the fragment has to be created with these arguments.
		dataSet = getArguments().getString(DATA_SET);
		dataSource = (FavouriteSource) getArguments().getSerializable(DATA_SOURCE);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.automotive_expanded_description_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolbar.setMainMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDismiss();
			}
		});
		ProviderIcon providerIcon = ProviderIconsKt.getProviderAiPlainIcons(dataSource);
		titleIcon.setImageResource(providerIcon.iconRes);
		// A tint of 0 leaves the icon in its own colours.
		if (providerIcon.tintColor != 0) {
			titleIcon.setColorFilter(ViewUtils.resolveColor(getContext(), providerIcon.tintColor), PorterDuff.Mode.SRC_IN);
		}
		// The adapter gets only the delegate here; its items are set on the next line.
		ListAdapter adapter = new ListAdapter(new AutomotiveExpandedDescriptionAdapterDelegate());
		// The whole text goes into a single list item.
		adapter.setItems(new AutomotiveExpandedDescriptionAdapterDelegate.DescriptionItem(dataSet));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
	}
}
