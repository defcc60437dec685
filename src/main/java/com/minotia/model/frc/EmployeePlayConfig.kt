package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * A class to hold configurable values related to the Employee Play feature. Configurable values include:
 * - whether the feature is enabled
 * - query item key/value
 */
@Keep
data class EmployeePlayConfig(
    val isEnabled: Boolean = false,
    val queryItemKey: String = "",
    val queryItemValue: String = ""
)
