/*
 * Dagger members injector that fills a RoutePlannerItemsPresenter's injected fields from four
 * providers. create and the constructor only store the providers. injectMembers delegates to
 * injectFields, which calls each provider's get at injection time, so each injection receives
 * whatever instance the provider hands out. Two Scheduler types are involved: io.reactivex for the
 * scheduler field, and RxJava 1's rx.Scheduler for the one set through PresenterInjector.
 */
package com.sysator.automotive.ui.route_planner.items;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;


public final class RoutePlannerItemsPresenter_MembersInjector implements MembersInjector<RoutePlannerItemsPresenter>
{
    private final Provider<Scheduler> ioSchedulerProvider;
    private final Provider<TaggingListener> storageProvider;
    private final Provider<rx.Scheduler> schedulerProvider;
    private final Provider<RouteCalculationService> plannerServiceProvider;

    public RoutePlannerItemsPresenter_MembersInjector(Provider<Scheduler> ioSchedulerProvider, Provider<TaggingListener> storageProvider, Provider<rx.Scheduler> schedulerProvider, Provider<RouteCalculationService> plannerServiceProvider)
    {
        // These asserts check for null providers only when Java assertions are enabled; otherwise
        // a null provider fails later, inside injectFields.
        assert ioSchedulerProvider != null;
        this.ioSchedulerProvider = ioSchedulerProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert plannerServiceProvider != null;
        this.plannerServiceProvider = plannerServiceProvider;
    }

    @Override
    public void injectMembers(RoutePlannerItemsPresenter instance)
    {
        injectFields(instance);
    }

    public static MembersInjector<RoutePlannerItemsPresenter> create(Provider<Scheduler> ioSchedulerProvider, Provider<TaggingListener> storageProvider, Provider<rx.Scheduler> schedulerProvider, Provider<RouteCalculationService> plannerServiceProvider)
    {
        return new RoutePlannerItemsPresenter_MembersInjector(ioSchedulerProvider, storageProvider, schedulerProvider, plannerServiceProvider);
    }

    public void injectFields(RoutePlannerItemsPresenter instance)
    {
        // A null instance is rejected with an explicit NullPointerException before any provider is
        // called.
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.scheduler = ioSchedulerProvider.get();
        instance.taggingListener = storageProvider.get();
        // The presenter's rx scheduler is set through PresenterInjector, which receives the
        // provider itself rather than an instance already fetched from it.
        PresenterInjector.injectScheduler(instance, schedulerProvider);
        instance.routePlannerService = plannerServiceProvider.get();
    }
}
