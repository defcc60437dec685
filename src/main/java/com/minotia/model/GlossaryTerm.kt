/*
 * Glossary entry whose description and icon must be given, though nullable.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class GlossaryTerm(
        val title: String = "",
        val description: String?,
        val icon: Icon?
)
