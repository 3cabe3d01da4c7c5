/*
 * Base for presenters that load selectable items. It holds the caller's set of selected ids and a
 * reload subject that subclasses turn into loads, and triggerReload pushes another value into that
 * subject.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

import com.sysator.common.base.Result;
import com.sysator.common.services.search2.SearchItem;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.common.lists.items.ListItem;

import rx.subjects.BehaviorSubject;

public abstract class SelectionPresenter<T extends SearchItem> extends BasePresenter<SelectionPresenter.ItemsCallback<T>> {

    /**
     * The BehaviorSubject starts with a null value, so the first subscriber gets one emission at
     * once and the first load needs no triggerReload call.
     */
    final BehaviorSubject<Void> reloadSubject = BehaviorSubject.create((Void) null);

    /**
     * Holds the caller's set itself, so changes made through either reference are seen by both.
     */
    protected Set<String> selectedIds;

    SelectionPresenter(Set<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    void triggerReload() {
        reloadSubject.onNext((Void) null);
    }

    public interface ItemsCallback<T extends SearchItem> {

        void onItemsLoaded(Result<List<ListItem<T>>> result);
    }

}
