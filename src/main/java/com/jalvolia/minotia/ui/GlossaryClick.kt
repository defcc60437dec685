/*
 * Records a glossary click in the store, then opens the glossary bottom sheet; the event is
 * dispatched before navigation starts.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.tracking.GlossaryClickEvent
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class GlossaryClick(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch().invoke(GlossaryClickEvent)
        onNavigateGlossaryBottomSheet.invoke()
    }
}
