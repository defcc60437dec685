package com.jalvolia.minotia.common.model.pickable

import androidx.annotation.Keep

/**
 * A status label of an entity in a competition (for example an injury), with its dark-mode colours
 * as colour strings and the kind of icon it shows.
 */
@Keep
data class PickableEntityStatus(
    val text: String? = null,
    val iconType: String? = null,
    val fontColorDark: String? = null,
    val backgroundColorDark: String? = null,
)
