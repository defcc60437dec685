/*
 * Acts as the completion callback for a ReviewInfo task and writes the result into a Compose
 * MutableState, so composables that read it recompose when it arrives.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.MutableState
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

private class ReviewTaskCompleteListener(
    private val reviewInfoDelegate: MutableState<ReviewInfo?>
) : Function1<Task<ReviewInfo>, Unit> {
    override fun invoke(task: Task<ReviewInfo>) {
        // On failure the state keeps its previous value and is never overwritten with null.
        if (task.isSuccessful) {
            // Store the ReviewInfo only when the request succeeded.
            reviewInfoDelegate.value = task.result
        }
    }
}
