/*
 * Wraps a property map in a TRACK-type event with an empty category, handing the map to the event
 * constructor.
 */
package com.jalvolia.minotia.di

import com.jalvolia.tracking.manager.omnom.event.OmnomEventType
import omnom.OmnomEvent
import omnom.OmnomEventInfo

object OmnomEventBuilder : (Map<*, *>) -> OmnomEvent {

    override fun invoke(props: Map<*, *>): OmnomEvent {
    return OmnomEvent(
            OmnomEventInfo(
            eventType = OmnomEventType.TRACK,
            eventCategory = ""
            ),
            props
        )
    }

}
