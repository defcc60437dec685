package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.internal.a_2
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Composable singletons for the contest fill rate bottom sheet.
 *
 * @property logInLambda The content of the log-in button
 */
object ContestFillRateSingletons {
    /**
     * The key passed here must match the one the lambda reports to tracing, so both change
     * together.
     */
    @JvmField
    val logInLambda: ComposableLambdaImpl = a_2.c(-1461879117, LogInLambda, false)
}
