/*
 * Bolds every match of every non-empty word over the text, which is appended once.
 */
package com.minotia.ui.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

/** [text] with each occurrence of each of [boldWords] in bold. */
fun boldAnnotatedString(text: String, boldWords: List<String>): AnnotatedString = buildAnnotatedString {
    append(text)
    // Empty words are dropped because they would match the same index forever. Matching resumes
    // after each hit, so aa in aaa is bolded once.
    boldWords.filter { it.isNotEmpty() }.forEach { word ->
        var start = text.indexOf(word)
        while (start >= 0) {
            addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, start + word.length)
            start = text.indexOf(word, start + word.length)
        }
    }
}
