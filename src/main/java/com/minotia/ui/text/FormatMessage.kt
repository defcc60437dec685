/*
 * Styles the marked spans of a message in one pass.
 */
package com.minotia.ui.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * A back-end message as styled text: the parts between `**` markers take [style] (the markers
 * are dropped), the rest stays plain; null reads as empty.
 */
fun String?.formatMessage(style: SpanStyle): AnnotatedString = buildAnnotatedString {
    // Odd-numbered split pieces lie between markers; for example, a **b** c styles only b. An
    // unpaired marker styles everything after it.
    orEmpty().split("**").forEachIndexed { i, part -> if (i % 2 == 1) withStyle(style) { append(part) } else append(part) }
}
