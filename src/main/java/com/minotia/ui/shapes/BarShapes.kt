package com.minotia.ui.shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A bar whose corners are rounded by [cornerRadius]. */
fun RoundedBarShape(cornerRadius: Dp): Shape = RoundedCornerShape(cornerRadius)

/** A divider line whose corners are rounded by [cornerRadius]. */
fun DividerShape(cornerRadius: Dp): Shape = RoundedCornerShape(cornerRadius)

/** A divider line whose corners are rounded by [percent] of its shorter side. */
fun DividerShape(percent: Int): Shape = RoundedCornerShape(percent)
