/*
 * Names a game type's style and gives its sortOrder for ordering.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class GameTypeSummary(
        val gameTypeId: Int = 0,
        val gameStyleName: String = "",
        val sortOrder: Int = 0
)
