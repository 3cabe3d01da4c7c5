/*
 * Turns a stream of guidance messages into successive RouteObserverStateDeltas snapshots.
 * observeStates sends "Start", attaches a lambda that posts "Stop", and passes messages through
 * ActiveMessageFilter. Each message is then handed to reduce together with the prior state. reduce
 * builds a fresh snapshot from the message payload alone, calling parseStreets and parseLaneInfo
 * for nested data. previousState is only returned unchanged for error messages.
 */
package com.sysator.navigation.guidance

import com.sysator.common.base.util.OptionalValue
import com.sysator.cor3sdk.lang.Array
import com.sysator.cor3sdk.lang.Dictionary
import com.sysator.cor3sdk.lang.Message
import com.sysator.cor3sdk.lang.Node
import com.sysator.cor3sdk.mux.Context2
import com.sysator.cor3sdk.navigation.BaseStateMachine
import com.sysator.navigation.lanes.Instruction
import com.sysator.navigation.lanes.LaneTypes
import com.sysator.navigation.lanes.Maneuver
import com.sysator.navigation.lanes.RouteObserverStateDeltas
import com.sysator.navigation.lanes.StreetInfo
import io.b.d.a_2
import io.b.d.q
import io.b.f_2

class GuidanceStateMachine(parent: Node, name: String, cor3Mux: Context2) : BaseStateMachine(parent, name, cor3Mux), GuidanceStateSource {

    /**
     * The seed is an empty RouteObserverStateDeltas(), so the first reduce call receives it as
     * previousState.
     */
    override fun observeStates(): f_2<RouteObserverStateDeltas> =
            send("Start", 1)
                    .b(a_2 { post("Stop") })
                    .a(ActiveMessageFilter)
                    .a(RouteObserverStateDeltas()) { previousState, cMessage ->
                        reduce(previousState, cMessage)
                    }
                    .c(1)

    private fun reduce(previousState: RouteObserverStateDeltas, cMessage: Message): RouteObserverStateDeltas {

        // ActiveMessageFilter already screens out error messages; this check keeps reduce
        // returning the prior snapshot if one still arrives.
        if (cMessage.isError()) {
            return previousState
        }

        // A message without a payload aborts with RuntimeException rather than producing a partial
        // state.
        val m = cMessage.payload() ?: throw RuntimeException("Unexpected message")
        val s = cMessage.name()

        // Arguments are positional and must follow the RouteObserverStateDeltas constructor order;
        // nothing is carried over from previousState. Nested arrays and strings are parsed only
        // when their getter returns non-null. progress_to_instruction is scaled by 1/100 (45
        // becomes 0.45), and a current_area_id of "N" becomes null. An empty route_instruction
        // yields OptionalValue.empty() instead of being parsed. "instructions" is read twice: once
        // into Instruction objects and once into a distance list that defaults each missing
        // distance to 0.0f.
        val result = RouteObserverStateDeltas(
                s,
                m.getString("route_instruction_id"),
                m.getFloat("speed"),
                m.getFloat("legal_speed_limit"),
                m.getArray("destination_street_info")?.run { parseStreets(this) },
                m.getString("current_street_name"),
                m.getArray("current_street_info")?.run { parseStreets(this) },
                m.getString("country_code"),
                m.getInt("instruction_visibility_count"),
                m.getBoolean("tunnel"),
                m.getString("route_instruction")?.run { if (isEmpty()) OptionalValue.empty() else OptionalValue.of(Maneuver.parse(this)) },
                m.getInt("turn_number"),
                m.getArray("instructions")?.map { it as Dictionary }?.map {
                    // The !! on id, instruction, distance and next street makes an instruction
                    // lacking any of them throw, which fails the whole message.
                    Instruction(
                            it.getString("instruction_id")!!,
                            Maneuver.parse(it.getString("instruction")!!),
                            it.getFloat("instruction_distance")!!,
                            it.getInt("instruction_turn_number"),
                            it.getString("instruction_next_street")!!)
                },
                m.getFloat("distance_to_instruction"),
                m.getFloat("distance_to_checkpoint"),
                m.getFloat("delay_to_checkpoint"),
                m.getFloat("time_to_checkpoint"),
                m.getFloat("time_to_instruction"),
                m.getFloat("progress_to_instruction")?.let { it / 100f },
                m.getString("lane_info")?.run { parseLaneInfo(this) },
                m.getString("towards"),
                m.getArray("signposts_active")?.values(),
                m.getArray("signposts_inactive")?.values(),
                m.getBoolean("navigation_should_abort"),
                m.getBoolean("uturn_recommended"),
                m.getBoolean("gps_signal_lost"),
                m.getBoolean("rerouting_recommended"),
                m.getArray("instructions")?.map { it as Dictionary }?.map { it.getFloat("instruction_distance", 0.0f) },
                m.getString("current_area_id")?.takeIf { it != "N" },
                m.getArray("next_intersection_streets")?.map { (it as Array).values() },
                m.getBoolean("toll"),
                m.getLong("moving_time"),
                m.getLong("stopped_time"),
                m.getLong("total_distance"),
                m.getFloat("route_travelled_distance"),
                m.getArray("junction_view_active")?.values())

        return result
    }

    /**
     * Every array element must be a Dictionary; any other element type fails the cast with
     * ClassCastException.
     */
    private fun parseStreets(array: Array): List<StreetInfo> =
            array.map { it as Dictionary }.map {
                StreetInfo(
                        it.getString("name"),
                        it.getString("house_number_id"),
                        it.getInt("route_type"),
                        it.getString("shield_number"))
            }

    /**
     * Decodes space-separated hexadecimal lane codes into a flat list with two elements per code,
     * a divider followed by its lane. Null or empty input gives an empty list.
     */
    private fun parseLaneInfo(s: String?): List<LaneTypes.LaneElement> {

        if (s.isNullOrEmpty()) {
            return listOf()
        }

        // Trailing separators are dropped, so "312 " is accepted. Input of only spaces leaves
        // nothing and is rejected. An empty token between two spaces reaches toLong and throws
        // NumberFormatException.
        val values = s!!.split(" ")
                .dropLastWhile(String::isEmpty)
                .also {
                    if (it.isEmpty()) {
                        throw RuntimeException("Wrong lane_info format: $s")
                    }
                }
                .map {
                    // Each code must fit in 16 bits; a signed value such as "-1" parses but fails
                    // the range check.
                    it.toLong(16).also { parsed ->
                        if (parsed < 0 || parsed > 0xFFFF) {
                            throw RuntimeException("Wrong lane_info size: $s")
                        }
                    }.toInt()
                }

        val laneElements = arrayListOf<LaneTypes.LaneElement>()

        // Each value packs the divider (bits 0-3), the lane flags (bits 4-7) and the lane direction (bits 8-15)
        for (value in values) {

            // Example: code 0x0312 gives flag bits 0x1, divider 0x2 and direction 0x3.
            val hSplit = (value and 0xF0) shr 4
            // A divider or direction code with no lookup match rejects the whole string, not just
            // this lane.
            val divider = LaneTypes.LaneDivider.lookup(value and 0x0F) ?: throw RuntimeException("Wrong lane_info, unknown divider: $s")
            laneElements.add(LaneTypes.LaneElement.DividerObject(divider))

            val direction = LaneTypes.LaneDirection.lookup((value and 0xFF00) shr 8) ?: throw RuntimeException("Wrong lane_info, unknown lane: $s")

            // All four flags are tested against the same 4-bit hSplit value.
            val laneObject = LaneTypes.LaneElement.LaneObject(
                    direction,
                    LaneTypes.LaneFlag.ENTRANCE.matches(hSplit),
                    LaneTypes.LaneFlag.EXIT.matches(hSplit),
                    LaneTypes.LaneFlag.NEGATIVE.matches(hSplit),
                    LaneTypes.LaneFlag.ACTIVE.matches(hSplit))
            laneElements.add(laneObject)
        }

        return laneElements
    }

    companion object

    /**
     * Drops error messages before they reach reduce.
     */
    private object ActiveMessageFilter : q<Message> {
        override fun a(message: Message): Boolean = !message.isError()
    }
}
