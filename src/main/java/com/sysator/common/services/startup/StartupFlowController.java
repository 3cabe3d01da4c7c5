package com.sysator.common.services.startup;

/**
 * The start of the car app once the car is activated: the verify screen hands the flow on.
 */
public interface StartupFlowController {

    /**
     * Goes on from the activation to the car's main screens.
     */
    void continueFlow();
}
