/*
 * Dispatch adapter that forwards every ReduxAction it receives, unchanged, to the view model's
 * store. The sport pills row uses it as its dispatch callback.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxAction

internal class PickExperienceComposable_15_1_1_1_4_1_4_1(private val viewModel: PickExperienceViewModel) : (ReduxAction) -> Unit {
                override fun invoke(action: ReduxAction) {
                    viewModel.store.dispatcher(action)
                }
            }
