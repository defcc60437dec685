/*
 * Carries a lineup key with the draftable ids for that lineup; both default to empty.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class EditUserLineupCommand (
    val userLineupKey: String = "",
    val draftableIds: List<Int> = listOf()
)
