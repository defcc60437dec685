/*
 * Handles a button-redirect response by sending a ButtonRedirect action through the repository's
 * sendAction, built in a lambda from the response URL.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.data.model.ButtonRedirectResponse
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction

public class ButtonRedirectHandler(
    private val repository: DefaultRewardsPageRepository
) : (ButtonRedirectResponse) -> Unit {
    override fun invoke(response: ButtonRedirectResponse) {
        repository.sendAction { RewardsPageAction.ButtonRedirect(response.url) }
    }
}
