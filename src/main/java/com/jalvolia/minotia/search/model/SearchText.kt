/*
 * Normalizes text for search matching by decomposing accented letters and dropping the marks.
 */
package com.jalvolia.minotia.search.model

import java.text.Normalizer
import java.util.Locale

/**
 * Compiled once; it matches the runs of nonspacing marks that NFD splits accents into.
 */
private val MARKS = Regex("\\p{Mn}+")

/** The text as search compares it: trimmed, lower case, without accents ("Dončić" matches "doncic"). */
fun String.normalizeForSearch(): String =
    MARKS.replace(Normalizer.normalize(trim(), Normalizer.Form.NFD), "").lowercase(Locale.ROOT)
