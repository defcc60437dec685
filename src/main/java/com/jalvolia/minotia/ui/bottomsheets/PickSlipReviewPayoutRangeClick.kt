/*
 * Click handler that only reports payout range visibility. It dispatches PayoutRangesShown when
 * the config has ranges enabled, and PayoutRangesHidden when the flag is false or null or the
 * config is absent.
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.jalvolia.minotia.tracking.PayoutRangesHidden
import com.jalvolia.minotia.tracking.PayoutRangesShown
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.frc.PayoutRangeConfig

class PickSlipReviewPayoutRangeClick(
    private val viewModel: PickExperienceViewModel,
    private val payoutRangeConfig: PayoutRangeConfig?
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(
            when (payoutRangeConfig?.arePayoutRangesEnabled) {
                true -> PayoutRangesShown
                else -> PayoutRangesHidden
            }
        )
    }
}
