/*
 * A Hilt ViewModel that keeps one FTUEViewModel per holder, built lazily on the first read of
 * viewModel and kept as long as the holder lives.
 */
package com.minotia.ftue.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Gives the host the onboarding [viewModel], built from the app's [FTUEEnvironment] at its first use (once remote config is read, at start). */
@HiltViewModel
class FtueViewModelHolder @Inject constructor(environment: FTUEEnvironment) : ViewModel() {
    val viewModel by lazy { FTUEViewModel(environment) }
}
