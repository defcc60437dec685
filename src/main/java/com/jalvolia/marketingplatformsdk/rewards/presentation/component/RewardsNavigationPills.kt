/*
 * Draws one chip per RewardPageTabType and maps each tab to its title string. A tap only reports
 * PillTapped; the highlighted chip moves once the caller passes the new page back in.
 */
package com.jalvolia.marketingplatformsdk.rewards.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvolia.marketingplatformsdk.R
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction
import com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType

/** The pill of each tab of the rewards page; [page]'s is selected, a tap selects another. */
@Composable
internal fun RewardsNavigationPills(page: RewardPageTabType, onAction: (RewardsPageAction) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Pills follow enum order, so reordering the enum reorders them.
        RewardPageTabType.entries.forEach { tab ->
            FilterChip(
                selected = tab == page,
                onClick = { onAction(RewardsPageAction.PillTapped(tab)) },
                label = { Text(stringResource(tab.titleId)) },
                shape = RoundedCornerShape(50),
            )
        }
    }
}

/** The title of a tab's pill. */
internal val RewardPageTabType.titleId: Int
    get() = when (this) {
        // There is no else branch, so a new tab does not compile until it gets a title here.
        RewardPageTabType.REWARDS_CENTER -> R.string.rewards_center
        RewardPageTabType.DYNASTY -> R.string.rewards_dynasty
    }
