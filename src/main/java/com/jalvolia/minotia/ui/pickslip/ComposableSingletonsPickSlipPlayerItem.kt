package com.jalvolia.minotia.ui.pickslip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.jalvolia.minotia.R
import theme.PsxDimens

// Content of the remove button shown in a pick slip player item
@JvmField
val pickSlipPlayerItemButtonContent: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.psx_cross_icon),
        contentDescription = "Cross Remove Button",
        modifier = Modifier.size(PsxDimens.iconSize)
    )
}
