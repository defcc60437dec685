/*
 * Lists of event, event group and display group ids, each empty unless supplied.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class InliningEntityIds(
    val eventIds: List<String> = listOf(),
    val eventGroupIds: List<String> = listOf(),
    val displayGroupIds: List<String> = listOf(),
)
