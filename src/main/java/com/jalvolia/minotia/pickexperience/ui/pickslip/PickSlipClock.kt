/*
 * Exposes one ticking flow as a view-model property. The flow is cold, so each collector runs its
 * own loop.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The time now, once a second (ticking on a background dispatcher, off the composition's clock). */
private val currentTimeTicks: Flow<Long> = flow {
    while (true) {
        // Emits at once when collected, then once a second. The loop ends only when the collector
        // is cancelled.
        emit(System.currentTimeMillis())
        delay(1_000)
    }
}.flowOn(Dispatchers.Default)

/** The clock the pick slip's countdown banner reads. */
val PickExperienceViewModel.currentTimeState: Flow<Long> get() = currentTimeTicks
