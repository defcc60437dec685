/*
 * Holds the title, message and cta text of an alert, each empty by default.
 */
package com.jalvolia.minotia.common.minapp

import androidx.annotation.Keep

@Keep
data class BlockedAlert(
    val title: String = "",
    val message: String = "",
    val cta: String = "",
)
