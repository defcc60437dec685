/*
 * Close-search callback for the sport pills row. It takes no arguments, and each call dispatches
 * the ClearSearchAction object to the view model's store.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import v4.ClearSearchAction

internal class PickExperienceComposable_15_1_1_1_4_1_4_2(private val viewModel: PickExperienceViewModel) :
                () -> Unit {
                override fun invoke() {
                    viewModel.store.dispatcher(ClearSearchAction)
                }
            }
