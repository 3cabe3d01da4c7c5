package com.sysator.common.services.signpost;

import android.graphics.Bitmap;

import com.sysator.common.services.navigation.signpost.model.SignpostContent;
import com.sysator.navigation.lanes.Maneuver;

import io.reactivex.Single;

/**
 * Gives the signposts' contents with the pictures of their road shields.
 */
public interface ShieldProvider {

    void initialize();

    Single<Bitmap> loadRouteShield(int routeId, String routeNumber, String routeShieldNumber, int size);

    Single<SignpostContent> getSignpostContent2(String signpostId, Maneuver maneuver, String nameFilter, int shieldSize);
}
