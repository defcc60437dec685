/*
 * Acts as the click handler for the contest rule text and receives the character offset that was
 * tapped. If that offset carries a string annotation, it dispatches a learn-more finalize event
 * for the contest changes sub area, with the distribution URL as its link text, and then opens
 * that same URL through the URI handler. A tap on unannotated text does nothing.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import events.PickSlipFinalizeEvent
import tracking.entryLabelForTracking

internal class ContestRuleLearnMoreClick(
    private val contestRuleText: AnnotatedString,
    private val viewModel: PickExperienceViewModel,
    private val draftGroupId: State<Int?>,
    private val entryDistributionUrl: String,
    private val uriHandler: UriHandler,
) : (Int) -> Unit {
    /**
     * Querying the range offset to offset returns annotations covering that one position. Only the
     * first is taken, and its tag and value are ignored, so every annotated span leads to the same
     * URL.
     */
    override fun invoke(offset: Int) {
        // Only a click on an annotated part of the rule text opens the distribution page.
        contestRuleText
            .getStringAnnotations(offset, offset)
            .firstOrNull()
            ?.let { _ ->
                viewModel.store.dispatch(
                    PickSlipFinalizeEvent(
                        leagueId = viewModel.store.state.leagueSelection.leagues[
                            viewModel.store.state.leagueSelection.selectedKey
                        ]?.leagueId,
                        entryLabel = entryLabelForTracking(
                            viewModel.store.state.leagueSelection.leagues,
                            viewModel.store.state.leagueSelection.selectedKey,
                        ),
                        draftGroupId = draftGroupId.value,
                        action = PickSlipFinalizeEventAction.CLICK_LEARN_MORE,
                        subArea = EventSubArea.CONTEST_CHANGES,
                        linkText = entryDistributionUrl,
                    ),
                )
                uriHandler.openUri(entryDistributionUrl)
            }
    }
}
