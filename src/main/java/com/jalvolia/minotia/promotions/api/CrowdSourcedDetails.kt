/*
 * Holds left and right background color strings, both empty by default.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class CrowdSourcedDetails(
    val leftSideBackgroundColor: String = "",
    val rightSideBackgroundColor: String = "",
)
