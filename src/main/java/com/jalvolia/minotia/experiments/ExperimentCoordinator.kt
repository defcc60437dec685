/*
 * Routes experiment calls to the injected stores. Activation goes to the touch handler. A read
 * checks the dev-settings overrides before the value the service assigned.
 */
package com.jalvolia.minotia.experiments

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's entry to experiments: [activate] touches an experiment, [getValue] gives the user's
 * variant, where a value chosen in dev settings wins over the one the experiments service assigns.
 */
@Singleton
class ExperimentCoordinator @Inject constructor(
    private val touchHandler: ExperimentTouchHandler,
    private val valueStore: ValueStore<String>,
    private val overridesStore: ExperimentOverridesStore,
) {
    fun activate(name: String): Boolean = touchHandler.touch(name)

    /**
     * A stored override wins even when the value store also holds a value; only a missing key
     * falls through to the value store.
     */
    fun getValue(name: String): String? = overridesStore.readOverrides()[name] ?: valueStore.getValue(name)

    /** Keeps [value] as the dev-settings override of experiment [name]. */
    fun setOverride(name: String, value: String) {
        // Copies the current overrides into a new map before adding, so the map readOverrides
        // returned is not changed here; putting an existing key replaces its value and keeps its
        // place in the order.
        overridesStore.writeOverrides(LinkedHashMap(overridesStore.readOverrides()).apply { put(name, value) })
    }
}
