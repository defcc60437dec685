/*
 * Holds display data for one statistic (name, icon, value, colors, emphasis flags and sort order),
 * with defaults for every property.
 */
package com.jalvolia.minotia.common.model.lineup

import androidx.annotation.Keep

@Keep
data class SweatStatistics(
    val dkId: Int = 0,
    val statName: String? = null,
    val statIcon: String? = null,
    val statValue: String? = null,
    val statNameTextColor: String? = null,
    val statValueTextColor: String? = null,
    val isStatNameEmphasized: Boolean = false,
    val isStatValueEmphasized: Boolean = false,
    val sortOrder: Int = 0,
)
