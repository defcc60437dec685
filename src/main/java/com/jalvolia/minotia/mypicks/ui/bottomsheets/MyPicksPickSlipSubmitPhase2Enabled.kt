/*
 * Reports whether phase 2 endpoints are on, by calling outPlayersConfig() on the view model's
 * environment, invoking the function it returns, and reading the flag, so each call reads the
 * current config.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel

class MyPicksPickSlipSubmitPhase2Enabled(
    private val viewModel: MyPicksViewModel
) : Function0<Boolean> {
    override fun invoke(): Boolean = viewModel.environment.outPlayersConfig().invoke().arePhase2EndpointsEnabled
}
