package com.jalvolia.marketingplatformsdk.rewards

/** What the rewards page tells its host. */
sealed interface RewardEvent {
    /** The page opens [url]. */
    data class Navigate(val url: String) : RewardEvent

    /** The promotion asked for could not be shown. */
    class Failed : RewardEvent

    /** The user finished on the page. */
    object Done : RewardEvent

    /** A message for the user. */
    data class ShowMessage(val message: String) : RewardEvent

    /** The promotion detail sheet was closed. */
    object Dismiss : RewardEvent

    /** The promotion detail sheet reported back. */
    class Open : RewardEvent
}
