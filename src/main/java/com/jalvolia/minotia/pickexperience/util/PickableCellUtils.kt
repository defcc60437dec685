/*
 * Small helpers for pickable cells: colour parsing with a grey fallback, a league's starting-soon
 * threshold, start-time countdowns against the device clock, null-aware text checks, a sport test
 * and multiplier text. The countdown divides milliseconds by 1000, truncating toward zero, so 1.5
 * s ahead gives 1 and 1.5 s past gives -1. A start 0.5 s away gives 0, which a threshold of 0
 * counts as within.
 */
package com.jalvolia.minotia.pickexperience.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Colors
import com.minotia.ui.util.TimeStatusColorMapper
import java.util.Date
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** The colours the back end sends as "#RRGGBB" / "#AARRGGBB" text. */
object ColorUtils {
    /** The colour of [hex]; the default secondary text colour when it is missing or unreadable. */
    fun parse(hex: String?): Color = hex?.let { TimeStatusColorMapper.parseColor(it) } ?: Colors.grey400
}

/** How long before its start a competition counts as starting soon. */
object StartingThreshold {
    /** The league's threshold in seconds; a league without one has no starting-soon window (0). */
    fun seconds(leagueSeconds: Int?): Int = leagueSeconds ?: 0
}

/** Countdown arithmetic for competition start times. */
object StartTimeUtils {
    /** Whole seconds from now until [startTime]; negative once it has passed. */
    fun secondsUntil(startTime: Date): Long = (startTime.time - System.currentTimeMillis()) / 1000

    /** True when [startTime] is at most [thresholdSeconds] away (or has already passed). */
    fun isWithinThreshold(thresholdSeconds: Int, startTime: Date): Boolean =
        secondsUntil(startTime) <= thresholdSeconds
}

/** True when the text is neither null nor empty. */
@OptIn(ExperimentalContracts::class)
fun String?.isNotNullOrEmpty(): Boolean {
    // The contract lets callers use the text as non-null after a true result, with no further null
    // check.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}

/** True when the text holds something other than blanks. */
fun String?.hasText(): Boolean = !isNullOrBlank()

/**
 * True for the one-on-one sports (tennis, MMA), whose pickables are the competitors themselves, so
 * the cell shows no matchup row for them.
 */
fun com.minotia.model.SportLeagueType.Companion.isTm(sportId: Int?): Boolean =
    sportId == com.minotia.model.SportLeagueType.TEN.id || sportId == com.minotia.model.SportLeagueType.MMA.id

/** [value] as a multiplier text with [decimals] places, e.g. "2.5x"; [trimZeros] drops trailing zeros. */
fun formatMultiplier(value: java.math.BigDecimal, decimals: Int, trimZeros: Boolean): String {
    // HALF_UP rounds 2.345 at two places to 2.35, and 2.344 to 2.34.
    val scaled = value.setScale(decimals, java.math.RoundingMode.HALF_UP)
    // toPlainString avoids exponent form: 100.00 stripped would print as 1E+2, but plainly it
    // prints 100x. Likewise 2.50 trims to 2.5x.
    return (if (trimZeros) scaled.stripTrailingZeros().toPlainString() else scaled.toPlainString()) + "x"
}

/** Draws this element at [alpha] opacity. */
fun Modifier.withAlpha(alpha: Float): Modifier = this.alpha(alpha)
