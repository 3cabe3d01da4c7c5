package com.sysator.core.engine.navigation.model;

/**
 * A guidance instruction of the engine.
 */
public final class Instruction {

    private Instruction() {
    }

    /**
     * Where an instruction leads.
     */
    public enum Direction {
        STRAIGHT,
        SLIGHT_LEFT,
        LEFT,
        SHARP_LEFT,
        SLIGHT_RIGHT,
        RIGHT,
        SHARP_RIGHT,
        U_TURN,
        ARRIVE
    }
}
