/*
 * Opens the info dialog that explains prizing on the pick slip review screen. When payout ranges
 * are enabled, the title and message come from the averagePrizingRange entry of the range config.
 * Otherwise the estimated-prizing title is used, and the message is looked up by payout package id
 * in the content map.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.runtime.State
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import dialog.ErrorDialogState

private class PlayForMoreOpenPayoutInfo(
    private val viewModel: MyPicksViewModel,
    private val payoutRangeConfig: PayoutRangeConfig?,
    private val estimatedPrizingDialogTitle: String?,
    private val estimatedDialogContent: Map<Int, String>?,
    private val payoutPackage: State<List<PayoutPackage>>,
    private val lineup: State<List<LineupPlayerDetails>>,
) : () -> Unit {
    override fun invoke(): Unit {
        viewModel.store.dispatch.invoke(
            ErrorDialogState(
                dialogType = DialogType.INFO,
                screen = DialogScreen.PICKSLIP_REVIEW,
                title = if (payoutRangeConfig?.arePayoutRangesEnabled == true) {
                    payoutRangeConfig.dialogs["averagePrizingRange"]?.title
                } else {
                    estimatedPrizingDialogTitle
                },
                message = if (payoutRangeConfig?.arePayoutRangesEnabled == true) {
                    payoutRangeConfig.dialogs["averagePrizingRange"]?.message
                } else {
                    // Content is keyed by the payout package matching the current number of picks.
                    estimatedDialogContent?.get(
                        (payoutPackage.value.firstOrNull { it.numberOfPicks == lineup.value.size }
                            ?: PayoutPackage()).id
                    ).orEmpty()
                },
                isPayoutRangesEnabled = payoutRangeConfig?.arePayoutRangesEnabled
            )
        )
    }
}
