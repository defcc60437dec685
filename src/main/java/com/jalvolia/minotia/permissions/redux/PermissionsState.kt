/*
 * Gives the permissions store its state. The reducer rebuilds it whole on Check, keeping only
 * experienceSystems, and resets it to these defaults on CorrectiveActionEnded.
 */
package com.jalvolia.minotia.permissions.redux

import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions

/** A part of the app that can take a corrective action itself, named by its [key]. */
interface ExperienceSystem {
    /**
     * The name that sets one experience system apart from the others.
     */
    fun key(): String
}

/**
 * The permission check under way: its core flow, the permissions asked for and the one refused,
 * the systems that handle corrective actions, and what the back end explained.
 */
data class PermissionsState(
    val coreFlow: CoreFlow? = null,
    val permissions: List<MinoTiaPermissions> = emptyList(),
    val selectedPermission: MinoTiaPermissions? = null,
    val experienceSystems: List<ExperienceSystem> = emptyList(),
    val loading: Boolean = false,
    val explanation: String? = null,
    val error: String? = null,
)
