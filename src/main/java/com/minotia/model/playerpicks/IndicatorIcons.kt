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
) {
    /** The icons' paths, each empty where the state has no icon; callers put the icon set's base URL before them. */
    fun asIndicatorIconUrl() = IndicatorIconUrl(
        primaryIconUrl = primary?.imageUrl.orEmpty(),
        secondaryIconUrl = secondary?.imageUrl.orEmpty(),
        disabledIconUrl = disabled?.imageUrl.orEmpty(),
        informationalIconUrl = informational?.imageUrl.orEmpty(),
    )
}
