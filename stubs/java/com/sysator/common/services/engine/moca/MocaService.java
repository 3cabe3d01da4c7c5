/*
 * Stands in for the map engine's build information (the engine itself is a stand-in here): it
 * reports that the engine is the Java stand-in, with the Java runtime it runs on.
 */
package com.sysator.common.services.engine.moca;

/**
 * What the map engine says about its build.
 */
public class MocaService {

    public String getInfo() {
        return "Engine: Java stand-in on " + System.getProperty("java.vm.name") + " " + System.getProperty("java.version");
    }
}
