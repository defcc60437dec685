package com.minotia.rewards.model

import com.minotia.R

/**
 * Tabs of the rewards screen with their title string resources.
 */
enum class RewardsTab(val titleId: Int) {
    /**
     * Declaration order sets each tab's ordinal, so reordering changes which tab comes first.
     */
    PROMOS(R.string.label_promotions),
    DYNASTY(R.string.label_dynasty_rewards)
}
