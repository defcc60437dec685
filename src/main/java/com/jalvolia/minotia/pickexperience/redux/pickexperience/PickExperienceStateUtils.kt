package com.jalvolia.minotia.pickexperience.redux.pickexperience

/** A reducer of state [S] for actions [A] giving [R]. */
typealias Reducer<S, A, R> = (S, A) -> R

/** Null counts as 0. */
fun Int?.orZero(): Int = this ?: 0

/** Null counts as 0. */
fun Double?.orZero(): Double = this ?: 0.0

/** A missing requirement counts as 0 (no limit). */
fun Int?.fromNilValue(): Int = this ?: 0

/** Helpers for the market category pills. */
object PillFilterUtils {
    /** Every pill with [status]. */
    fun withStatus(pills: Map<String, FilterPill>, status: com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus) =
        pills.mapValues { it.value.copy(filterPillStatus = status) }
}
