/*
 * Draws the check state of a selectable search-result row. The row's icon shows a marked or an
 * unmarked checkbox, tinted with the theme's checkbox colour. The base CheckableAdapter decides
 * which rows are selected and calls bindCheckState.
 */
package com.sysator.automotive.ui.quick_search;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveResultAdapterDelegate;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.quick_search.CheckableAdapter;
import com.sysator.utils.ViewUtils;

public class AutomotiveQuickCheckableAdapter<E extends SearchResult> extends CheckableAdapter<E, AutomotiveResultAdapterDelegate.VH> {

  public AutomotiveQuickCheckableAdapter(AutomotiveResultAdapterDelegate<E> delegate) {
    super(delegate);
  }

  @Override
  protected void bindCheckState(AutomotiveResultAdapterDelegate.VH vh, E item, boolean selected) {
    if (selected) {
      vh.icon.setImageResource(R.drawable.ai_checkbox_marked);
    } else {
      vh.icon.setImageResource(R.drawable.ai_checkbox);
    }
    // The tint is resolved from a theme attribute on every bind, so both icon states always follow
    // the current theme.
    vh.icon.setColorFilter(ViewUtils.resolveColor(vh.getContext(), R.attr.automotive_list_cell_checkbox_icon_color));
  }
}
