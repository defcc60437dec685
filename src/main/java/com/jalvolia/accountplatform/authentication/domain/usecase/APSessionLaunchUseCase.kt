/*
 * Passes session-running queries and updates straight to the singleton repo, so every instance of
 * this use case reads and changes the same flag.
 */
package com.jalvolia.accountplatform.authentication.domain.usecase

import com.jalvolia.accountplatform.authentication.domain.repository.APSessionLaunchRepo
import javax.inject.Inject

class APSessionLaunchUseCase @Inject constructor(private val apSessionLaunchRepo: APSessionLaunchRepo) {

    fun isSessionRunning() =
        apSessionLaunchRepo.isSessionRunning()

    fun markSessionAsIdle() {
        apSessionLaunchRepo.markSessionAsIdle()
    }

    fun markSessionAsRunning() {
        apSessionLaunchRepo.markSessionAsRunning()
    }
}
