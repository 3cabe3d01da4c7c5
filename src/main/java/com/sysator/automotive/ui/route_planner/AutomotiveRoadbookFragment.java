/*
 * A roadbook screen that lists route maneuvers. onViewCreated sets up the toolbar and a divided
 * list. showItems replaces the whole list with rows built from the items it receives. An adapter
 * delegate draws the rows and formats their values with the inherited unitFormatter.
 */
package com.sysator.automotive.ui.route_planner;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveManeuverAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.route_planner.items.RoutePlannerItemsPresenter;
import com.sysator.common.services.guidance.instructions.model.Maneuver;
import com.sysator.common.services.routing.planner.model.RoutePlannerItem;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The route planner items presenter is attached to this screen and delivers maneuvers through
 * showItems.
 */
@RequiresPresenter(RoutePlannerItemsPresenter.class)
public class AutomotiveRoadbookFragment extends PresenterFragment<RoutePlannerItemsPresenter> implements RoutePlannerItemsPresenter.ItemsView {

  @BindView(R.id.toolbar) AutomotiveToolbar toolbar;
  @BindView(R.id.recycler_view) AutomotiveRecyclerView recyclerView;

  /**
   * Created in onViewCreated. showItems uses it, so items must not arrive before the view exists.
   */
  private ListAdapter<AutomotiveManeuverAdapterDelegate.ManeuverItem> adapter;

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);
    // The toolbar's main button closes the roadbook.
    toolbar.setMainMenuClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestDismiss();
      }
    });

    // unitFormatter is an inherited field, and the delegate uses it to format each maneuver row.
    adapter = new ListAdapter<>(new AutomotiveManeuverAdapterDelegate(unitFormatter));

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The divider is 1 dp in the theme's divider colour, and withLastDivider adds one after the
    // final row.
    ListDivider divider = new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.automotive_list_cell_divider_color),
        DisplayUtils.dpToPx(1.0F, getContext()));
    ListDecoration deco = new ListDecoration.ListDecorationBuilder<>(adapter, divider)
        .withLastDivider(true)
        .build();
    recyclerView.addItemDecoration(deco);
  }

  @Override
  protected int getDefaultStyle() {
    return R.layout.automotive_roadbook_fragment;
  }

  @Override
  public void showItems(List<RoutePlannerItem> maneuvers) {
    // A fresh list is built on every call and passed to setItems, so an empty input gives an empty
    // list. Each row gets null as its second argument; for example, three maneuvers give three
    // rows, each with null there.
    List<AutomotiveManeuverAdapterDelegate.ManeuverItem> items = new ArrayList<>();
    for (Maneuver maneuver : maneuvers) {
      items.add(new AutomotiveManeuverAdapterDelegate.ManeuverItem(maneuver, null));
    }
    adapter.setItems(items);
  }
}
