package com.minotia.ui.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import com.minotia.ui.theme.Dimens

/** Draws text as a lineup cell tag: on [brush], rounded, with the tag's padding. */
fun lineupCellTag(brush: Brush): Modifier =
    Modifier
        .background(brush, RoundedCornerShape(Dimens.TagCornerRadius))
        .padding(horizontal = Dimens.LineupCellTagStart, vertical = Dimens.LineupCellTagEnd)
