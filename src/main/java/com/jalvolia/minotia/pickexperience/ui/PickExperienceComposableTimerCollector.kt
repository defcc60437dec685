package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

/**
 * Compares each emitted time against the [Date] from [dateState] with [offsetMillis] added
 * to it.
 *
 * @property dateState A State holding a [Date] object to compare against. Can be null, in
 * which case the target time is 0.
 * @property offsetMillis The number of milliseconds added to the target date's time before
 * comparing.
 * @property visibleState A MutableState<Boolean> that gets set to true if the emitted time
 * is past the target time.
 */
internal class PickExperienceComposableTimerCollector<T>(
    private val dateState: State<Date?>,
    private val offsetMillis: Long,
    private val visibleState: MutableState<Boolean>,
) : FlowCollector<T> {
    /**
     * Sets visibleState to true once the emitted time is past the target and never sets it back to
     * false. The emitted value must be a Number, or the cast throws.
     */
    override suspend fun emit(value: T) {
        val currentTimeWithOffset: Long = with(value as Number) { this.toLong() }
        // With a null date the target is 0, so any positive time makes the state visible. Example:
        // date 1000 ms, offset 500 gives a target of 1500; an emitted 1501 turns visibility on.
        val targetTime = dateState.value?.time?.plus(offsetMillis) ?: 0L
        if (targetTime < currentTimeWithOffset) {
            visibleState.value = true
        }
    }
}
