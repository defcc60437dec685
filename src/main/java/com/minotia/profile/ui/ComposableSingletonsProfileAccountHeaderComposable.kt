package com.minotia.profile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens

// Back-navigation icon of the profile account header.
internal val navigateBackIcon: @Composable () -> Unit = {
	Icon(
		painter = painterResource(id = 2131230994),
		contentDescription = "Navigate back",
		modifier = Modifier
			.size(AppDimens.iconButtonSize)
			.background(AppColors.iconButtonBackground, RoundedCornerShape(AppDimens.iconButtonCornerRadius))
			.padding(AppDimens.iconButtonPadding),
		tint = Color.White
	)
}
