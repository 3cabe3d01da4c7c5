/*
 * Base class for automotive settings screens shown as a RecyclerView list. onViewCreated sets a
 * vertical layout and adds a divider decoration that reads items through itemAdapter, which
 * subclasses must assign. Subclasses build their rows in populateSettings, which runs each time
 * the screen is shown. They use addHeader to append headers with the header decoration style, and
 * toggle to make switches backed by a BooleanSetting. The toolbar shows either a menu button,
 * which opens the main menu on its settings section, or a back button, which closes this screen.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.Vibrator;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.main_menu.MainMenuFragment;
import com.sysator.automotive.ui.main_menu.MainMenuSection;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsHeaderAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsToggleAdapterDelegate;
import com.sysator.common.services.voice.VoiceService;
import com.sysator.settings.BooleanSetting;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.adapters.ItemSource;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.common.lists.decorations.ListDecoration;
import com.sysator.ui.common.lists.decorations.ListDivider;
import com.sysator.ui.common.lists.decorations.DecorationStyles;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.PackageUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.settings.FeatureFlags;

import java.util.List;
import java.util.Map;

public abstract class AutomotiveSettingsFragment<P extends BasePresenter> extends PresenterFragment<P>
{

    @BindView(R.id.toolbar) AutomotiveToolbar toolbar;
    @BindView(R.id.recycler_view) RecyclerView settingsList;
    protected ListDecoration<Object> settingsAdapter = null;
    protected DelegateAdapter itemAdapter;
    protected FeatureFlags featureFlags;
    protected VoiceService voiceService;
    protected Vibrator vibrator;
    protected PackageUtils packageUtils;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // setHasFixedSize tells RecyclerView that changes to the items do not change the list's
        // own size, so it can skip measuring the list again.
        settingsList.setHasFixedSize(true);
        settingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration reads items through itemAt on demand. itemAdapter may therefore be
        // assigned after this line, but it must be non-null whenever the decoration asks for an
        // item.
        settingsAdapter = createDecoration(this::itemAt);
        settingsList.addItemDecoration(settingsAdapter);
    }

    private Object itemAt(int index)
    {
        return itemAdapter.getItem(index);
    }

    protected ListDecoration<Object> createDecoration(ItemSource<Object> itemGetter)
    {
        return new ListDecoration.ListDecorationBuilder<>(itemGetter, createDivider()).drawDividers(true).build();
    }

    protected ItemDecoration createDivider()
    {
        // The divider's color comes from a theme attribute, and its thickness is 1 dp converted to
        // pixels for the current display.
        return new ListDivider(ViewUtils.resolveColor(getContext(), R.attr.automotive_list_cell_divider_color), DisplayUtils.dpToPx(1f, getContext()));
    }

    protected void setupMainToolbar()
    {
        toolbar.setMainMenuIcon(R.drawable.ai_action_menu);
        toolbar.setMainMenuClickListener(this::onMainMenuClick);
    }

    private void onMainMenuClick(View view)
    {
        showFragment(MainMenuFragment.class, MainMenuFragment.createArguments(MainMenuSection.SETTINGS));
    }

    protected void setupBackToolbar(int titleId)
    {
        toolbar.setTitle(titleId);
        toolbar.setMainMenuIcon(R.drawable.ai_action_arrow_back);
        toolbar.setMainMenuClickListener(this::onBackClick);
    }

    private void onBackClick(View view)
    {
        requestDismiss();
    }

    protected void addHeaderRes(int headerTextRes, List<Object> data, Map<Object, ItemDecoration> decorations)
    {
        addHeader(getString(headerTextRes), data, decorations);
    }

    protected void addHeader(String headerText, List<Object> data, Map<Object, ItemDecoration> decorations)
    {
        // isFirst is true only when data is still empty, which marks the header that opens the
        // list.
        AutomotiveSettingsHeaderAdapterDelegate.HeaderItem header = AutomotiveSettingsHeaderAdapterDelegate.builder()
            .title(headerText)
            .isFirst(data.isEmpty())
            .build();
        // The header item itself is the key in decorations, mapping it to the HEADER style.
        data.add(header);
        decorations.put(header, DecorationStyles.HEADER);
    }

    /**
     * A switch that shows and stores the setting.
     */
    protected AutomotiveSettingsToggleAdapterDelegate.ToggleItem toggle(int titleRes, BooleanSetting setting)
    {
        // The item is given method references to the setting's get and set rather than a snapshot
        // of its current value.
        return AutomotiveSettingsToggleAdapterDelegate.builder()
            .title(getString(titleRes))
            .checked(setting::get)
            .onToggle(setting::set)
            .build();
    }

    public abstract void populateSettings();

    @Override
    protected int getLayoutId()
    {
        return R.layout.automotive_settings_fragment;
    }

    @Override
    public void onShown()
    {
        // populateSettings runs after the base onShown on every show, so subclasses rebuild their
        // rows each time the screen appears.
        super.onShown();
        populateSettings();
    }
}
