/*
 * Shows a place's reviews as a full list. The search result and its data provider come in through
 * the arguments, and onViewCreated fills a list with the result's reviews, rendered by the review
 * item delegate and separated by divider lines in a themed colour. The image loader the delegate
 * uses is copied in onAttach, which runs before onCreate and onViewCreated, so it is ready when
 * the adapter is built. The provider picks the title icon and tint, and the toolbar's main menu
 * button dismisses the screen.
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
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveReviewItemAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.settings.ProviderIcon;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.places.ProviderIconsKt;

public class AutomotiveExpandedReviewsFragment extends BaseFragment {

	@BindView(R.id.toolbar)
	AutomotiveToolbar toolbar;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.title_icon)
	ImageView titleIcon;

	private SearchResult reviews;
	private FavouriteSource dataSource;

	/**
	 * Argument keys shared by createArguments and onCreate.
	 */
	public final static String DATA_SET = "DATA_SET";
	public final static String DATA_SOURCE = "DATA_SOURCE";

	/** The car details' name for createArguments. */
	public static Bundle createArgs(SearchResult dataSet, FavouriteSource dataSource) {
		return createArguments(dataSet, dataSource);
	}

	/** Loads the reviewers' pictures. */
	private com.sysator.ui.image_loader.ImageLoader reviewItemService;

	@Override
	public void onAttach(android.content.Context context) {
		super.onAttach(context);
		reviewItemService = imageLoader;
	}

	public static Bundle createArguments(SearchResult dataSet, FavouriteSource dataSource) {
		return new BundleBuilder.ArgumentsBuilder()
				.put(DATA_SET, dataSet)
				.put(DATA_SOURCE, dataSource)
				.build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The search result must be present, since onViewCreated calls getReviews on it without a
		// null check. getArguments must also be non-null.
		reviews = (SearchResult) getArguments().getSerializable(DATA_SET);
		dataSource = (FavouriteSource) getArguments().getSerializable(DATA_SOURCE);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.automotive_expanded_reviews_fragment;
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
		ListAdapter adapter = new ListAdapter(new AutomotiveReviewItemAdapterDelegate(reviewItemService));
		adapter.setItems(reviews.getReviews());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		// The divider colour is resolved from a theme attribute, and its height is 1 dp converted
		// to pixels for this screen.
		final int dividerColor = ViewUtils.resolveColor(getContext(), R.attr.automotive_list_cell_divider_color);
		final int dividerHeightPx = DisplayUtils.dpToPx(1, getContext());
		ListDivider listDivider = new ListDivider(dividerColor, dividerHeightPx);
		ListDecoration decoration = new ListDecoration.ListDecorationBuilder(adapter, listDivider).setDrawLast(true).build();
		recyclerView.addItemDecoration(decoration);
	}
}
