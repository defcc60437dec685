/*
 * Declares the contracts the experiment coordinator works through: a reporter of touches, a value
 * store keyed by experiment name, and a persisted map of overrides. It also declares the data
 * class the overrides are kept in.
 */
package com.jalvolia.minotia.experiments

/** Reports that the user has seen an experiment ("touch"); true when the touch was sent. */
interface ExperimentTouchHandler {
    fun touch(key: String): Boolean
}

/** Experiment values by experiment name. */
interface ValueStore<T> {
    fun setValue(value: T, name: String)

    /** The kind of store, for ordering several stores. */
    fun getType(): Int

    fun getValue(name: String): T?
}

/** The experiment values chosen by hand in dev settings, kept across starts. */
interface ExperimentOverridesStore {
    fun readOverrides(): Map<String, String>

    fun writeOverrides(overrides: LinkedHashMap<String, String>)
}

/** What [ExperimentDataStore] keeps: the overrides by experiment name. */
data class ExperimentOverrides(val overrides: Map<String, String>)
