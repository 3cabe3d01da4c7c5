/*
 * Dagger member injector for FavouritesListPresenter. It holds one provider per injected field
 * and, when asked to inject, writes a value from each provider into a presenter. The injected
 * fields are two schedulers, a tagging listener and the two favourites services.
 */
package com.sysator.ui.quick_search;

import javax.inject.Provider;

import dagger.MembersInjector;
import rx.Scheduler;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.ui.common.fragments.PresenterInjector;

public final class FavouritesListPresenterInjector implements MembersInjector<FavouritesListPresenter> {
    /**
     * Two scheduler types are kept apart. This one is the io.reactivex Scheduler, while
     * uiSchedulerProvider supplies the rx.Scheduler imported above.
     */
    private final Provider<io.reactivex.Scheduler> schedulerProvider;
    private final Provider<TaggingListener> serviceProvider;
    private final Provider<Scheduler> uiSchedulerProvider;
    private final Provider<FavouritesService> favouritesServiceProvider;
    private final Provider<FavouritePointProvider> favouritesStoreProvider;

    /**
     * The providers arrive in the same order in which injectMembers uses them. The assert checks
     * run only when the JVM has assertions enabled.
     */
    public FavouritesListPresenterInjector(Provider<io.reactivex.Scheduler> provider, Provider<TaggingListener> provider1, Provider<Scheduler> provider2, Provider<FavouritesService> provider3, Provider<FavouritePointProvider> provider4) {
        assert provider != null;
        schedulerProvider = provider;
        assert provider1 != null;
        serviceProvider = provider1;
        assert provider2 != null;
        uiSchedulerProvider = provider2;
        assert provider3 != null;
        favouritesServiceProvider = provider3;
        assert provider4 != null;
        favouritesStoreProvider = provider4;
    }

    @Override
    public void injectMembers(FavouritesListPresenter presenter) {
        // A null presenter fails at once with a clear message, before any provider is asked for a
        // value.
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets its own get() call, so the provider alone decides whether the value is
        // new or shared. The base-class fields are filled before the favourites services.
        presenter.scheduler = schedulerProvider.get();
        presenter.taggingListener = serviceProvider.get();
        // The UI scheduler is set through the PresenterInjector helper, which is given the
        // provider itself rather than a resolved value.
        PresenterInjector.injectUiScheduler(presenter, uiSchedulerProvider);
        presenter.favouritesService = favouritesServiceProvider.get();
        presenter.favouritesStore = favouritesStoreProvider.get();
    }

    /**
     * Static factory that only forwards the five providers, in the same order, to the constructor.
     */
    public static MembersInjector<FavouritesListPresenter> create(Provider<io.reactivex.Scheduler> provider, Provider<TaggingListener> provider1, Provider<Scheduler> provider2, Provider<FavouritesService> provider3, Provider<FavouritePointProvider> provider4) {
        return new FavouritesListPresenterInjector(provider, provider1, provider2, provider3, provider4);
    }
}
