package com.jalvolia.minotia.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Screen width classes; [MinoTiaTheme] picks one from the configuration's width. */
enum class WindowSizeClass { COMPACT, MEDIUM, EXPANDED }

/** The dimensions that [LocalAppDimensions] provides for one width class. */
class EnvironmentDependencies

object DimensionPresets {
    val regular = EnvironmentDependencies()
    val expanded = EnvironmentDependencies()
}

object AppTypography {
    val regular = Typography()
    val expanded = Typography(body1 = regular.body1.copy(fontSize = 18.sp), body2 = regular.body2.copy(fontSize = 16.sp))
}

object MinoTiaPalette {
    val primary = Color(0xFF0B6E4F)
    val secondary = Color(0xFF08A045)
    val neutral = Color(0xFFFFFFFF)
}

object AppShapes {
    val shapes = Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(8.dp), large = RoundedCornerShape(16.dp))
}
