/*
 * Declares the experiment source: a flow of snapshots with names and variant values keyed by id,
 * plus calls that record a touched experiment or a chosen value, both by name.
 */
package com.jalvolia.minotia.repositories

import kotlinx.coroutines.flow.Flow

/** The experiment names and variant values by their ids. */
data class ExperimentSnapshot(
    val experimentNamesById: Map<Int, String>,
    val variantValuesById: Map<Int, String>,
)

/** Where experiments come from and where touches and chosen values go. */
interface ExperimentRepository {
    fun observeExperiments(): Flow<ExperimentSnapshot>

    fun touchExperiment(name: String)

    fun setExperimentValue(name: String, value: String)
}
