package com.minotia.model.playerpicks

import androidx.annotation.Keep

/**
 * Any state may be null, which produces an empty icon path.
 */
@Keep
data class IndicatorIcons(
    val primary: ImageUrl? = null,
    val secondary: ImageUrl? = null,
    val disabled: ImageUrl? = null,
    val informational: ImageUrl? = null
)
