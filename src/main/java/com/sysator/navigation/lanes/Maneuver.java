package com.sysator.navigation.lanes;

import com.sysator.core.engine.navigation.model.Instruction;

import java.io.Serializable;

/**
 * A maneuver of the guidance, read from the engine's instruction code: the name of its direction.
 */
public final class Maneuver implements Serializable {

    private final Instruction.Direction direction;

    private Maneuver(Instruction.Direction direction) {
        this.direction = direction;
    }

    public static Maneuver parse(String code) {
        return new Maneuver(Instruction.Direction.valueOf(code));
    }

    public Instruction.Direction getDirection() {
        return direction;
    }
}
