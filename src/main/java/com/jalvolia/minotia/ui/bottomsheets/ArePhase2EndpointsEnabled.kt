/*
 * Supplies a zero-argument function that reports whether phase 2 endpoints are enabled, read from
 * the view model's config repository.
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import kotlin.jvm.internal.Lambda

internal class ArePhase2EndpointsEnabled(
  private val viewModel: PickExperienceViewModel,
) : Lambda<Any?>(0), Function0<Any?> {
  override fun invoke(): Any? {
    // The config is fetched again on every invoke, so a changed repository value is seen on the
    // next call.
    return viewModel.configRepository.getOutPlayersConfig().invoke().arePhase2EndpointsEnabled
  }
}
