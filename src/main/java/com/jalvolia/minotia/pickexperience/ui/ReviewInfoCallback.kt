/*
 * Copies a successful review-info task result into a Compose MutableState, so anything reading
 * that state recomposes.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.MutableState
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

private class ReviewInfoCallback(
    private val reviewInfo: MutableState<ReviewInfo>,
) : (Task<ReviewInfo>) -> Unit {
    override fun invoke(task: Task<ReviewInfo>) {
        // A failed task leaves the previous value untouched.
        if (task.isSuccessful) {
            reviewInfo.value = task.result
        }
    }
}
