package com.sysator.common.services.location;

/**
 * A position of the device, as the analytics report it with a route.
 */
public class Location {
}
