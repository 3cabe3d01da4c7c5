/*
 * Shows how full device storage is, as a progress bar plus a free-space label, and keeps it
 * current while the fragment is started. onStart merges the store's item-change events, throttled
 * to one per second, with its refresh requests; each event becomes a fresh snapshot from
 * getMemoryUsage, and showMemoryUsage draws it. storeService and storageService are public fields
 * that must be set before onStart.
 */
package com.sysator.ui.store;

import android.text.format.Formatter;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.storage.DiskManager;
import com.sysator.common.services.store.StoreService;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.views.LabelProgressView;
import com.sysator.utils.rx.RxUtils;
import com.sysator.util.text.StringUtils;

import java.util.concurrent.TimeUnit;

public class MemoryUsageFragment extends BaseFragment {

    @BindView(R.id.available_memory_view) LabelProgressView availableMemoryView;

    public StoreService storeService;
    public DiskManager storageService;

    /**
     * The startWith argument is evaluated here, so the first snapshot is read at once and shown
     * before any event. distinctUntilChanged only drops repeats between consecutive events; it
     * never sees the startWith value.
     */
    @Override
    public void onStart() {
        super.onStart();

        // recompute memory usage on item changes and on refresh requests
        rx.Observable
                .merge(storeService
                        .observeItemChanges()
                        .throttleFirst(1L, TimeUnit.SECONDS)
                        .onBackpressureLatest()
                        .compose(RxUtils.applySchedulers()),
                        storeService.observeRefreshRequests().compose(RxUtils.applySchedulers()))
                .switchMap(this::refreshMemoryUsage)
                .distinctUntilChanged()
                .compose(bindToLifecycle())
                .startWith(getMemoryUsage())
                .compose(RxUtils.logErrors())
                .subscribe(this::showMemoryUsage);
    }


    /**
     * Fits getMemoryUsage to switchMap's function shape; the event value is ignored.
     */
    private rx.Observable<android.support.v4.util.Pair<Float, Long>> refreshMemoryUsage(Void nothing){
        return getMemoryUsage();
    }

    /**
     * first is the used fraction (0 to 1) for the bar; second is free bytes, formatted into the
     * label's placeholder.
     */
    private void showMemoryUsage(android.support.v4.util.Pair<Float, Long> memUsage) {
        float usage = memUsage.first;
        long available = memUsage.second;

        availableMemoryView.setProgress(usage);
        availableMemoryView.setRightLabel(StringUtils.formatUs(getString(R.string.install_available_storage),
                new Object[]{Formatter.formatFileSize(getContext(), available)}));
    }


    private rx.Observable<android.support.v4.util.Pair<Float, Long>> getMemoryUsage() {
        long freeStorageSpace = storageService.getFreeSpace();
        long totalStorageSpace = storageService.getTotalSpace();

        // The float cast avoids integer division: 20 GB free of 80 GB total gives 1 - 20/80 =
        // 0.75.
        float usage = 1.0F - (float) freeStorageSpace / totalStorageSpace;

        return rx.Observable.just(new android.support.v4.util.Pair<>(usage, freeStorageSpace));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.memory_usage_fragment;
    }
}
