/*
 * Holds two nullable integer-keyed string maps, returned by the mappings request.
 */
package com.jalvolia.minotia.experiments

import androidx.annotation.Keep

@Keep
data class HiggsMappingResponse(
    val experimentMap: Map<Int, String>?,
    val experimentGroupMap: Map<Int, String>?,
)
