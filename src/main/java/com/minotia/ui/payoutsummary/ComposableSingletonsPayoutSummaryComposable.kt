package com.minotia.ui.payoutsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.minotia.ui.R
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

// Tinted icon shown in the payout summary.
internal val errorIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.icn_error_white),
        contentDescription = stringResource(id = R.string.error_sign),
        modifier = Modifier.padding(Dimens.iconPadding),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(Colors.iconTint)
    )
}
