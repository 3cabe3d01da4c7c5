/*
 * Offers a fixed four-row menu for choosing the route's starting point, with rows labelled my
 * location, search, recent places and favourites. The first row calls setStartingPoint on the
 * inherited routePlanner with null and closes this screen at once. The other three rows open the
 * matching quick-search screen instead and leave this one in place. Views are bound by ButterKnife
 * from the layout returned by getDefaultStyle.
 */
package com.sysator.automotive.ui.route_planner;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveSingleLineIconAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickFavoritesFragment;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickRecentsFragment;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickSearchFragment;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

public class AutomotiveChangeStartingPointFragment extends BaseFragment {

  @BindView(R.id.toolbar) AutomotiveToolbar toolbar;
  @BindView(R.id.recycler_view) AutomotiveRecyclerView recyclerView;

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);

    // The toolbar's main menu button closes the screen without touching the starting point.
    toolbar.setMainMenuClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestDismiss();
      }
    });

    // The adapter can stay a local variable because the rows are added once, below, and never
    // change.
    ListAdapter<AutomotiveSingleLineIconAdapterDelegate.SingleLineIconItem> adapter = new ListAdapter<>(new AutomotiveSingleLineIconAdapterDelegate());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The divider is 1 dp in the theme's divider colour, and withLastDivider draws it under the
    // last row as well.
    ListDivider divider = new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.automotive_list_cell_divider_color),
        DisplayUtils.dpToPx(1.0F, getContext()));
    ListDecoration deco = new ListDecoration.ListDecorationBuilder<>(adapter, divider)
        .withLastDivider(true)
        .build();
    recyclerView.addItemDecoration(deco);

    // Only this row passes an explicit tint, the theme's primary colour, boxed as an Integer. The
    // cast picks the SearchResult overload of setStartingPoint for the null argument.
    adapter.addItem(new AutomotiveSingleLineIconAdapterDelegate.SingleLineIconItem(R.drawable.ai_list_my_location, Integer.valueOf(ViewUtils.resolveColor(getContext(), R.attr.automotive_primary_color)), R.string.routeplanner_my_location_lbl, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        routePlanner.setStartingPoint((SearchResult) null);
        requestDismiss();
      }
    }));
    adapter.addItem(new AutomotiveSingleLineIconAdapterDelegate.SingleLineIconItem(R.drawable.ai_list_search, R.string.routeplanner_search_lbl, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the first row, the search, recents and favourites rows do not call
        // requestDismiss, so this menu stays open beneath the screen they show.
        showFragment(AutomotiveQuickSearchFragment.class);
      }
    }));
    adapter.addItem(new AutomotiveSingleLineIconAdapterDelegate.SingleLineIconItem(R.drawable.ai_list_recent_places, R.string.routeplanner_recent_places_lbl, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showFragment(AutomotiveQuickRecentsFragment.class);
      }
    }));
    adapter.addItem(new AutomotiveSingleLineIconAdapterDelegate.SingleLineIconItem(R.drawable.ai_list_favourites, R.string.routeplanner_favourites_lbl, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showFragment(AutomotiveQuickFavoritesFragment.class);
      }
    }));
  }

  @Override
  protected int getDefaultStyle() {
    return R.layout.automotive_change_starting_point_fragment;
  }

}
