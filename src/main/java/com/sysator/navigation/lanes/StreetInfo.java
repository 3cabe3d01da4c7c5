package com.sysator.navigation.lanes;

import java.io.Serializable;

/**
 * A street the guidance reports: its name, house number range, road type and road number.
 */
public final class StreetInfo implements Serializable {

    public final String name;
    public final String houseNumberId;
    public final Integer routeType;
    public final String shieldNumber;

    public StreetInfo(String name, String houseNumberId, Integer routeType, String shieldNumber) {
        this.name = name;
        this.houseNumberId = houseNumberId;
        this.routeType = routeType;
        this.shieldNumber = shieldNumber;
    }
}
