/*
 * Builds a RoadSign from a sign dictionary. parse reads the required color_info and data entries,
 * parseColorInfo fills in colors and classification with fallbacks, and parseSignpost turns each
 * data row into a SignpostInfo. The three name functions map enum constants to the key or value
 * strings used in the dictionary, and each NONE maps to the empty string.
 */
package com.sysator.navigation.guidance

import com.sysator.cor3sdk.lang.Dictionary
import com.sysator.navigation.lanes.RoadSign
import com.sysator.navigation.lanes.RoadSign.SignpostInfo.Connection
import com.sysator.navigation.lanes.RoadSign.SignpostInfo.Direction
import com.sysator.navigation.lanes.RoadSign.SignpostInfo.SignpostItemType

class RoadSignParser: SignParser {
    /**
     * A missing color_info or data entry throws NullPointerException through !!, and each data
     * element must be a Dictionary.
     */
    override fun parse(id: String, dict: Dictionary): RoadSign {
        val colorInfoDict = dict.getDictionary("color_info")!!
        val colorInfo = parseColorInfo(colorInfoDict)
        val signpostData = dict.getArray("data")!!
        val signposts = signpostData.map { parseSignpost(it as Dictionary) }
        return RoadSign(id, colorInfo, signposts)
    }

    private fun parseColorInfo(d: Dictionary): RoadSign.ColorInfo {
        // Missing numeric fields default to 0, and the colors default to fixed fallback values.
        return RoadSign.ColorInfo(
                d.getInt("country_code", 0),
                d.getInt("resource_id", 0),
                d.getColor("background_color", -1),
                d.getColor("text_color", 0xFF000000.toInt()),
                d.getColor("border_color", 0xFF000000.toInt()),
                RoadSign.ColorInfo.Classification.values().firstOrNull {
                    // The classification string is compared case-insensitively with each
                    // constant's toString; a missing or unrecognised value falls back to LOCAL.
                    it.toString().equals(
                            d.getString("classification", RoadSign.ColorInfo.Classification.LOCAL.name),
                            ignoreCase = true
                    )
                } ?: RoadSign.ColorInfo.Classification.LOCAL
        )
    }

    private fun parseSignpost(d: Dictionary): RoadSign.SignpostInfo {
        // The item type is the first non-NONE constant, in declaration order, whose key is
        // present. If several keys exist, the earlier-declared one wins; if none exist, the type
        // is NONE and the text is empty.
        val itemType = SignpostItemType.values()
                .filter { itemType -> itemType != SignpostItemType.NONE }
                .firstOrNull { d.getString(destinationTypeName(it)) != null } ?: SignpostItemType.NONE
        val itemText = if (itemType == SignpostItemType.NONE) "" else d.getString(destinationTypeName(itemType)) ?: ""
        // Absent priorities default to 1000, and absent positions and ids default to 0.
        return RoadSign.SignpostInfo(
                d.getInt("row", 0),
                d.getInt("col", 0),
                RoadSign.SignpostInfo.Connection.values().firstOrNull {
                    // Connection and direction must match exactly, including case. A missing key
                    // yields "", which equals NONE's name, and any unknown value also ends at
                    // NONE.
                    d.getString("connection", "") == connectionName(it) } ?: RoadSign.SignpostInfo.Connection.NONE,
                RoadSign.SignpostInfo.Direction.values().firstOrNull {
                    d.getString("directional", "") == directionName(it) } ?: RoadSign.SignpostInfo.Direction.NONE,
                d.getBoolean("ambiguous", false),
                d.getInt("language_priority", 1000),
                itemType,
                itemText,
                d.getInt("RouteNumberShieldId", 0),
                d.getInt("RouteNumberShieldPriority", 1000),
                d.getString("RouteNumber", ""),
                d.getString("RouteShieldNumber", ""),
                d.getString("RouteName", ""),
                d.getString("ExtendedRouteName", ""),
                d.getInt("Pictogram", 0)
        )
    }

    /**
     * parseSignpost never looks up NONE's empty key, because its filter removes NONE first.
     */
    private fun destinationTypeName(itemType: SignpostItemType) = when (itemType) {
        SignpostItemType.NONE -> ""
        SignpostItemType.NAMED_PLACE -> "NamedPlace"
        SignpostItemType.OTHER_DESTINATIONS -> "OtherDestinations"
        SignpostItemType.EXIT_NUMBER -> "ExitNumber"
        SignpostItemType.EXIT_NAME -> "ExitName"
        SignpostItemType.STREET_NAME -> "StreetName"
    }

    private fun connectionName(connection: Connection) = when (connection) {
        Connection.NONE -> ""
        Connection.TOWARDS -> "TOWARDS"
        Connection.BRANCH -> "BRANCH"
        Connection.EXIT -> "EXIT"
    }

    private fun directionName(direction: Direction) = when (direction) {
        Direction.NONE -> ""
        Direction.NORTH -> "NORTH"
        Direction.EAST -> "EAST"
        Direction.SOUTH -> "SOUTH"
        Direction.WEST -> "WEST"
    }
}
