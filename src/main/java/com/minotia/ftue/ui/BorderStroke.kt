package com.minotia.ftue.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A border of [width] in [color]. */
fun borderStroke(color: Color, width: Dp): BorderStroke = BorderStroke(width, color)
