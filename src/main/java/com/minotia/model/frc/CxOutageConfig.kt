package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Data class to configure a URL with information about a CX outage.
 */
@Keep
data class CxOutageConfig(
    val outageUrl: String = ""
)
