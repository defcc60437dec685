package com.jalvolia.minotia.ui.pickslip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.jalvolia.minotia.R
import theme.PsxDimens

// Content of the button shown in the empty pick slip item
@JvmField
val pickSlipEmptyItemButtonContent: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.psx_icon_deposit),
        contentDescription = "Cross Remove Button",
        modifier = Modifier.size(PsxDimens.iconSize)
    )
}
