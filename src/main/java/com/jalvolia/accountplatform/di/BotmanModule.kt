/*
 * Builds the bot manager on the application, and the coordinator that ties it to its configuration
 * owner, the environment flow and the app info.
 */
package com.jalvolia.accountplatform.di

import android.app.Application
import com.jalvolia.accountplatform.botman.BotManager
import com.jalvolia.accountplatform.botman.BotManagerConfigurationOwner
import com.jalvolia.accountplatform.botman.BotManagerCoordinator
import com.jalvolia.accountplatform.botman.DefaultBotManager
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import kotlinx.coroutines.flow.Flow

/** The bot-manager bindings; a plain object for the same reason as [AccountPlatformModule]. */
internal object BotmanModule {

    /**
     * Takes the application, not an activity.
     */
    fun provideBotManager(application: Application): BotManager = DefaultBotManager(application)

    /**
     * The argument order differs from this function's: the configuration owner comes first in the
     * coordinator's constructor.
     */
    fun provideBotManagerCoordinator(
        botManager: BotManager,
        botManagerConfigurationOwner: BotManagerConfigurationOwner,
        environmentFlow: Flow<@JvmWildcard APEnvironment>,
        appInfo: APAppInfo,
    ): BotManagerCoordinator = BotManagerCoordinator(
        botManagerConfigurationOwner,
        botManager,
        environmentFlow,
        appInfo,
    )
}
