package com.jalvolia.minotia.permissions.redux

import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions

/** The permission check under way: its core flow, the permissions asked for and the one refused. */
data class PermissionsState(
    val coreFlow: CoreFlow? = null,
    val permissions: List<MinoTiaPermissions> = emptyList(),
    val selectedPermission: MinoTiaPermissions? = null,
)
