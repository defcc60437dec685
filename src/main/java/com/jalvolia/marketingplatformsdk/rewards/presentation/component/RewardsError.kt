/*
 * Full-screen error state: a centred message naming the tab that failed, and a retry button.
 */
package com.jalvolia.marketingplatformsdk.rewards.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvolia.marketingplatformsdk.R
import com.jalvolia.marketingplatformsdk.core.component.MPSecondaryButton
import com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType

/** The rewards page's error state for the tab [page], with a retry button ([onActionPerformed]). */
@Composable
internal fun RewardsError(page: RewardPageTabType, onActionPerformed: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tab's title, from titleId in RewardsNavigationPills, is formatted into the message
        // so the text says which tab failed.
        Text(stringResource(R.string.rewards_error_message, stringResource(page.titleId)))
        // The tap calls onActionPerformed as given, so the caller decides what retrying means.
        MPSecondaryButton(text = stringResource(R.string.rewards_error_retry), onClick = onActionPerformed)
    }
}
