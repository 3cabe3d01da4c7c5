/*
 * Plays a sound for each radar event and route event that arrives while a route is being
 * navigated. start subscribes to both MonitorService streams; each event is checked against
 * RouteCalculationService at the moment it arrives and dropped unless navigation is active. Events
 * that pass are handled on the RxJava io scheduler, where a non-null sound name is handed to
 * SoundManager.
 */
package com.sysator.common.services.signpost;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import com.sysator.common.services.signpost.events.radar.RadarEvent;
import com.sysator.common.services.navigation.signpost.model.RouteEvent;
import com.sysator.common.services.sound.SoundManager;

public final class SignpostAudioController implements SignpostSoundListener {
    private final RouteCalculationService routeCalculationService;
    private final MonitorService monitorService;
    private final SoundManager soundManager;

    public SignpostAudioController(@NotNull  RouteCalculationService routeCalculationService, @NotNull MonitorService monitorService, @NotNull SoundManager soundManager) {
        this.routeCalculationService = routeCalculationService;
        this.monitorService = monitorService;
        this.soundManager = soundManager;
    }

    @Override
    public void start() {
        // The Disposables returned by subscribe are not kept, so nothing here can cancel these
        // subscriptions, and each further call to start adds another pair.
        monitorService.observeRadarEvents().filter(new io.reactivex.functions.Predicate<RadarEvent>() {
            @Override
            public final boolean test(@NotNull RadarEvent it) {
                return routeCalculationService.isNavigating();
            }

        }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            @Override
            public final void accept(Object it) {
                handleRadarEvent((RadarEvent)it);
            }

            public final void handleRadarEvent(RadarEvent event) {
                String name = event.getSoundName();
                if (name != null) {
                    soundManager.playSound(true, name);
                }
            }
        });
        monitorService.observeRouteEvents().filter(new io.reactivex.functions.Predicate<RouteEvent>() {
            @Override
            public final boolean test(@NotNull RouteEvent it) {
                return routeCalculationService.isNavigating();
            }

        }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object it) {
                handleRouteEvent((RouteEvent) it);
            }

            public final void handleRouteEvent(RouteEvent routeEvent) {
                String name = routeEvent.getSoundName();
                if (name != null) {
                    soundManager.playSound(true, name);
                }
            }
        });
    }
}
