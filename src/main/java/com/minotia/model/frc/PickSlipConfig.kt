/*
 * Holds a text string and a list of words, both empty by default.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class PickSlipConfig(
    val contestLegalText: String = "",
    val contestLegalBoldWords: List<String> = emptyList(),
)
