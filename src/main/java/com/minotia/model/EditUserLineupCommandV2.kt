package com.minotia.model

import androidx.annotation.Keep

/** Class representing the EditUserLineupCommand **/
@Keep
data class EditUserLineupCommandV2(
    val userLineupKey: String = "",
    val draftableIds: List<Int> = listOf()
)
