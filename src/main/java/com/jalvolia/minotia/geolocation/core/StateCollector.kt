/*
 * Waits half a second after each location source state emission, ignoring its value. If a strategy
 * has already been used, it then dispatches a user-changed notice to the picker.
 */
package com.jalvolia.minotia.geolocation.core

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val system: GeolocationSystem
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        delay(500)
        if (system.picker.state.lastStrategy == null) {
            return
        }
        system.picker.dispatcher()(
            PickExperienceSystem.Notice(
                "User Changed", "initialization"
            )
        )
    }
}
