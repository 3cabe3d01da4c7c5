/*
 * Stands in for the map engine's coordinate type.
 */
package com.sysator.cor3.geo

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A point in degrees, as the engine takes it.
 */
data class Cor3Coordinate(val latitude: Float, val longitude: Float) {

    /**
     * The great-circle distance to the other point, in metres.
     */
    fun distanceTo(other: Cor3Coordinate): Float {
        val dLat = Math.toRadians((other.latitude - latitude).toDouble())
        val dLon = Math.toRadians((other.longitude - longitude).toDouble())
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(latitude.toDouble())) * cos(Math.toRadians(other.latitude.toDouble())) * sin(dLon / 2) * sin(dLon / 2)
        return (2 * 6371000.0 * asin(sqrt(a))).toFloat()
    }
}
