/*
 * Holds two non-null maps from integer keys to string values.
 */
package com.jalvolia.minotia.experiments

import androidx.annotation.Keep

@Keep
data class ExperimentMappingsResponse(
    val experimentMap: Map<Int, String>,
    val experimentGroupMap: Map<Int, String>,
)
