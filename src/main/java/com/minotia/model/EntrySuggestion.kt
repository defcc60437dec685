package com.minotia.model

import androidx.annotation.Keep

/**
 * Entry Suggestion contains the default entry amount and list of increments
 */
@Keep
data class EntrySuggestion(
    val defaultAmount: Double = 0.0,
    val increments: List<Double> = listOf()
)
