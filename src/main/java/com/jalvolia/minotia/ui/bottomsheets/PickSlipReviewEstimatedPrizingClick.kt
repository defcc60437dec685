/*
 * Opens the estimated prizing info dialog from the pick slip review. It first dispatches a
 * tracking event for whether payout ranges are enabled. It then dispatches an INFO dialog state
 * whose title and message come from the config's averagePrizingRange entry when ranges are
 * enabled, and otherwise from the estimated prizing title and content map. A null config counts as
 * disabled in every check.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.MutableState
import com.jalvolia.minotia.tracking.PayoutRangeInfoHidden
import com.jalvolia.minotia.tracking.PayoutRangeInfoShown
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.PayoutPackage
import com.minotia.model.PlayerPickKey
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import n7.ErrorDialogState
import p5.LineupPlayerEntry

class PickSlipReviewEstimatedPrizingClick(
    private val viewModel: PickExperienceViewModel,
    private val payoutRangeConfig: PayoutRangeConfig?,
    private val estimatedPrizingDialogTitle: String?,
    private val estimatedDialogContent: Map<Int, String>?,
    private val payoutPackage: MutableState<List<PayoutPackage>>,
    private val selectedPlayers: MutableState<Map<PlayerPickKey, LineupPlayerEntry>>
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(
            when (payoutRangeConfig?.arePayoutRangesEnabled) {
                true -> PayoutRangeInfoShown
                else -> PayoutRangeInfoHidden
            }
        )

        viewModel.store.dispatch(
            ErrorDialogState(
                type = DialogType.INFO,
                title = when (payoutRangeConfig?.arePayoutRangesEnabled) {
                    // If the dialogs map has no averagePrizingRange entry, title and message are
                    // null here and do not fall back to the estimated texts.
                    true -> payoutRangeConfig.dialogs["averagePrizingRange"]?.title
                    else -> estimatedPrizingDialogTitle
                },
                message =
                when (payoutRangeConfig?.arePayoutRangesEnabled) {
                    true -> payoutRangeConfig.dialogs["averagePrizingRange"]?.message
                    else -> estimatedDialogContent?.get(
                        (payoutPackage.value.find {
                            it.pickCount == selectedPlayers.value.size
                        } ?: PayoutPackage()
                                ).dialogContentKey
                    ) ?: ""
                },
                currentScreen = DialogScreen.PICKSLIP_REVIEW,
                isPayoutRangeEnabled = payoutRangeConfig?.arePayoutRangesEnabled,
                btnPayoutRangeToggle = PickSlipReviewPayoutRangeToggle(viewModel, payoutRangeConfig)
            )
        )
    }
}
