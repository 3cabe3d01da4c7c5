/*
 * Abstract base for settings screens built on a RecyclerView. onViewCreated sets up the banner, a
 * linear list and a divider decoration, and every time the fragment is shown it calls the
 * subclass's loadSettings to rebuild the rows. Subclasses supply itemAdapter; the decoration
 * fetches items through the getItemAt method reference, so itemAdapter can be assigned after the
 * decoration is created. addHeader lets subclasses append section headers to their item list
 * together with the header decoration style.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.services.locator.LocatorService;
import com.sysator.common.services.voice.VoiceService;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.common.lists.decorations.DecorationStyles;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.adapters.ItemSource;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

import java.util.List;
import java.util.Map;

public abstract class SettingsFragment<P extends BasePresenter> extends PresenterFragment<P> {

    @BindView(R.id.settings_list)
    RecyclerView settingsList;

    @BindView(R.id.empty_view)
    EmptyStateView emptyView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nbanner)
    NBanner nBanner;

    protected FeatureFlags featureFlags;
    protected VoiceService voiceService;
    protected LocatorService locatorService;

    /**
     * Holds the item decoration added to the list, not the list's adapter.
     */
    protected ListDecoration<Object> listAdapter = null;

    protected DelegateAdapter itemAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
        nBanner.setContainer(this);

        // Tells the RecyclerView its own size does not depend on its contents, so item changes do
        // not relayout the list itself.
        settingsList.setHasFixedSize(true);
        settingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = createAdapter(this::getItemAt);
        settingsList.addItemDecoration(listAdapter);
    }

    /**
     * Resolves positions against whatever itemAdapter holds at call time; the field is null until
     * a subclass assigns it.
     */
    private Object getItemAt(int i) {
        return itemAdapter.getItem(i);
    }

    public abstract void loadSettings();

    protected ListDecoration<Object> createAdapter(ItemSource<Object> items) {
        return new ListDecoration.ListDecorationBuilder<>(items, createItemDecoration()).drawDividers(true).build();
    }

    protected ItemDecoration createItemDecoration() {
        // A 1dp divider in the theme's settings divider color, converted to pixels for the current
        // display.
        return new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.settings_list_cells_divider_color), DisplayUtils.dpToPx(1f, getContext()));
    }

    protected void setToolbarTitle(int stringId) {
        // The host activity is cast to AppCompatActivity; the toolbar is made the support action
        // bar before the title is set on it.
        AppCompatActivity ac = (AppCompatActivity) getActivity();
        ac.setSupportActionBar(toolbar);
        ActionBar actionBar = ac.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(stringId);
        }

        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
    }

    protected void addHeader(String headerText, List<Object> items, Map<Object, ItemDecoration> decorations) {
        // A header added to an empty list hides its extra padding, so only the first header skips
        // it; later headers keep the extra padding view visible.
        SettingsHeaderAdapterDelegate.HeaderItem header = SettingsHeaderAdapterDelegate
                .builder()
                .setTitle(headerText)
                .setHideExtraPadding(items.isEmpty())
                .build();
        items.add(header);

        // The header object itself is the map key, so each header gets the HEADER style.
        decorations.put(header, DecorationStyles.HEADER);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Settings are reloaded on every show, after the base class has handled it.
        loadSettings();
    }
}
