package com.sysator.common.services.navigation.signpost.model;

/**
 * Something the guidance meets on the route, such as a stop reached, with the sound it plays.
 */
public class RouteEvent {

    public enum Type {
        STOP_REACHED,
        DESTINATION_REACHED
    }

    private final Type type;

    public RouteEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getSoundName() {
        return type == Type.STOP_REACHED ? "stop_reached" : "destination_reached";
    }
}
