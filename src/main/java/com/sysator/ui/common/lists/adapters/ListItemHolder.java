package com.sysator.ui.common.lists.adapters;

import android.support.annotation.IdRes;
import android.view.View;

/**
 * A row without its own holder class; its views are looked up by id.
 */
public class ListItemHolder extends AdapterDelegate.DelegateViewHolder {

    public ListItemHolder(View itemView) {
        super(itemView);
    }

    public View findView(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
