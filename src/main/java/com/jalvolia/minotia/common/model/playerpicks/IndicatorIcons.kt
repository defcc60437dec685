/*
 * Groups four optional ImageUrl values (primary, secondary, disabled, informational), each null
 * unless supplied.
 */
package com.jalvolia.minotia.common.model.playerpicks

import androidx.annotation.Keep

@Keep
data class IndicatorIcons (
    val primary: ImageUrl? = null,
    val secondary: ImageUrl? = null,
    val disabled: ImageUrl? = null,
    val informational: ImageUrl? = null
    )
