s/^import O2\.AppColors$/import com.minotia.ui.theme.Colors as AppColors/
s/^import O2\.DKcolors$/import com.minotia.ui.theme.Colors as DKcolors/
s/^import O2\.Dimens$/import com.minotia.ui.theme.Dimens/
s/^import O2\.Dimensions$/import com.minotia.ui.theme.Dimens as Dimensions/
s/^import O2\.MyPicksState$/import com.minotia.ui.theme.Fonts as MyPicksState/
s/^import apptheme\.AppColors$/import com.jalvolia.app.theme.BrandColors as AppColors/
s/^import apptheme\.AppDimensions$/import com.minotia.ui.theme.Dimens as AppDimensions/
s/^import apptheme\.AppTheme$/import com.jalvolia.app.theme.BrandTheme as AppTheme/
s/^import apptheme\.AppThemeConfig$/import com.jalvolia.app.theme.AppThemeConfig/
s/^import apptheme\.AppTypography$/import com.jalvolia.app.theme.BrandTypographies as AppTypography/
s/^import brand\.BrandColors$/import com.jalvolia.app.theme.BrandColors/
s/^import brand\.BrandShapes$/import com.jalvolia.app.theme.BrandShapes/
s/^import brand\.BrandTheme$/import com.jalvolia.app.theme.BrandTheme/
s/^import brand\.BrandTypographies$/import com.jalvolia.app.theme.BrandTypographies/
s/^import brand\.BrandTypography$/import com.jalvolia.app.theme.BrandTypography/
s/^import brand\.EmptyBrandColors$/import com.jalvolia.app.theme.EmptyBrandColors/
s/^import designsystem\.AppColors$/import com.minotia.ui.theme.Colors as AppColors/
s/^import designsystem\.AppDimens$/import com.minotia.ui.theme.Dimens as AppDimens/
s/^import designsystem\.AppFonts$/import com.minotia.ui.theme.Fonts as AppFonts/
s/^import designsystem\.BodyFontFamily$/import com.minotia.ui.theme.Fonts.bodyFontFamily as BodyFontFamily/
s/^import designsystem\.BottomPadding$/import com.minotia.ui.theme.Dimens.bottomPadding as BottomPadding/
s/^import designsystem\.ButtonCornerRadius$/import com.minotia.ui.theme.Dimens.buttonCornerRadius as ButtonCornerRadius/
s/^import designsystem\.Colors$/import com.minotia.ui.theme.Colors/
s/^import designsystem\.DKColors$/import com.minotia.ui.theme.Colors as DKColors/
s/^import designsystem\.DKDimens$/import com.minotia.ui.theme.Dimens as DKDimens/
s/^import designsystem\.DKFonts$/import com.minotia.ui.theme.Fonts as DKFonts/
s/^import designsystem\.Dimens$/import com.minotia.ui.theme.Dimens/
s/^import designsystem\.Dimensions$/import com.minotia.ui.theme.Dimens as Dimensions/
s/^import designsystem\.FontSizeSmallMedium$/import com.minotia.ui.theme.Dimens.FontSizeSmallMedium/
s/^import designsystem\.Fonts$/import com.minotia.ui.theme.Fonts/
s/^import designsystem\.HeadlineColor$/import com.minotia.ui.theme.Colors.HeadlineColor/
s/^import designsystem\.HeadlineFontFamily$/import com.minotia.ui.theme.Fonts.HeadlineFontFamily/
s/^import designsystem\.LineHeightSmallMedium$/import com.minotia.ui.theme.Dimens.LineHeightSmallMedium/
s/^import designsystem\.Palette$/import com.minotia.ui.theme.Colors as Palette/
s/^import designsystem\.Size$/import com.minotia.ui.theme.Dimens as Size/
s/^import designsystem\.XpDkBlue$/import com.minotia.ui.theme.Colors.XpDkBlue/
s/^import designsystem\.XpPink$/import com.minotia.ui.theme.Colors.XpPink/
s/^import designsystem\.roboto$/import com.minotia.ui.theme.Fonts.roboto/
s/^import designsystem\.robotoCondensed$/import com.minotia.ui.theme.Fonts.robotoCondensed/
s/^import designsystem\.robotoCondensedLight$/import com.minotia.ui.theme.Fonts.robotoCondensedLight/
s/^import dimens\.Dimens$/import com.minotia.ui.theme.Dimens/
s/^import dimens\.EnvironmentDependencies$/import com.minotia.ui.theme.Dimens as EnvironmentDependencies/
s/^import pilltheme\.PillColors$/import com.minotia.ui.theme.Colors as PillColors/
s/^import pilltheme\.PillDimens$/import com.minotia.ui.theme.Dimens as PillDimens/
s/^import pilltheme\.PillTypography$/import com.minotia.ui.theme.Fonts as PillTypography/
s/^import theme\.AccentColor$/import com.minotia.ui.theme.Colors.AccentColor/
s/^import theme\.ActiveBackground$/import com.minotia.ui.theme.Colors.activeBackground as ActiveBackground/
s/^import theme\.ActiveEnd$/import com.minotia.ui.theme.Colors.ActiveEnd/
s/^import theme\.ActiveStart$/import com.minotia.ui.theme.Colors.ActiveStart/
s/^import theme\.AppBarColors$/import com.minotia.ui.theme.Colors as AppBarColors/
s/^import theme\.AppColors$/import com.minotia.ui.theme.Colors as AppColors/
s/^import theme\.AppDimens$/import com.minotia.ui.theme.Dimens as AppDimens/
s/^import theme\.AppDimensions$/import com.minotia.ui.theme.Dimens as AppDimensions/
s/^import theme\.AppFontFamily$/import com.minotia.ui.theme.Fonts.AppFontFamily/
s/^import theme\.AppFonts$/import com.minotia.ui.theme.Fonts as AppFonts/
s/^import theme\.AppTheme$/import com.minotia.ui.theme.AppTheme/
s/^import theme\.ArenaColors$/import com.minotia.ui.theme.Colors as ArenaColors/
s/^import theme\.BackgroundColor$/import com.minotia.ui.theme.Colors.backgroundColor as BackgroundColor/
s/^import theme\.BadgeBackground$/import com.minotia.ui.theme.Colors.BadgeBackground/
s/^import theme\.BadgeFontFamily$/import com.minotia.ui.theme.Fonts.BadgeFontFamily/
s/^import theme\.BadgeSize$/import com.minotia.ui.theme.Dimens.badgeSize as BadgeSize/
s/^import theme\.BalanceEndPadding$/import com.minotia.ui.theme.Dimens.BalanceEndPadding/
s/^import theme\.BalanceTextSize$/import com.minotia.ui.theme.Dimens.BalanceTextSize/
s/^import theme\.BarlowCondensed$/import com.minotia.ui.theme.Fonts.BarlowCondensed/
s/^import theme\.BebasNeueFont$/import com.minotia.ui.theme.Fonts.BebasNeueFont/
s/^import theme\.BodyFontSize$/import com.minotia.ui.theme.Dimens.bodyFontSize as BodyFontSize/
s/^import theme\.BodyTextSize$/import com.minotia.ui.theme.Dimens.bodyTextSize as BodyTextSize/
s/^import theme\.BonusLabelHeight$/import com.minotia.ui.theme.Dimens.BonusLabelHeight/
s/^import theme\.BonusLabelWidth$/import com.minotia.ui.theme.Dimens.BonusLabelWidth/
s/^import theme\.BonusTextLineHeight$/import com.minotia.ui.theme.Dimens.BonusTextLineHeight/
s/^import theme\.BonusTextSize$/import com.minotia.ui.theme.Dimens.BonusTextSize/
s/^import theme\.Border$/import com.minotia.ui.theme.Dimens.Border/
s/^import theme\.BottomSheet$/import com.minotia.ui.theme.Dimens as BottomSheet/
s/^import theme\.ButtonHorizontalPadding$/import com.minotia.ui.theme.Dimens.buttonHorizontalPadding as ButtonHorizontalPadding/
s/^import theme\.ButtonVerticalPadding$/import com.minotia.ui.theme.Dimens.buttonVerticalPadding as ButtonVerticalPadding/
s/^import theme\.CardSize$/import com.minotia.ui.theme.Dimens.CardSize/
s/^import theme\.ColorPalette$/import com.minotia.ui.theme.Colors as ColorPalette/
s/^import theme\.ColorResources$/import com.minotia.ui.theme.Colors as ColorResources/
s/^import theme\.ColorTokens$/import com.minotia.ui.theme.Colors as ColorTokens/
s/^import theme\.Colors$/import com.minotia.ui.theme.Colors/
s/^import theme\.CommunicationBlack$/import com.minotia.ui.theme.Colors.CommunicationBlack/
s/^import theme\.CommunicationDfsBrightGreen$/import com.minotia.ui.theme.Colors.CommunicationDfsBrightGreen/
s/^import theme\.CommunicationSuccessGreen$/import com.minotia.ui.theme.Colors.CommunicationSuccessGreen/
s/^import theme\.CompactTopPadding$/import com.minotia.ui.theme.Dimens.compactTopPadding as CompactTopPadding/
s/^import theme\.ContainerBottomPadding$/import com.minotia.ui.theme.Dimens.ContainerBottomPadding/
s/^import theme\.ContentColor$/import com.minotia.ui.theme.Colors.contentColor as ContentColor/
s/^import theme\.ContentPadding$/import com.minotia.ui.theme.Dimens.contentPadding as ContentPadding/
s/^import theme\.DKColors$/import com.minotia.ui.theme.Colors as DKColors/
s/^import theme\.DKDimens$/import com.minotia.ui.theme.Dimens as DKDimens/
s/^import theme\.DashedBorderColor$/import com.minotia.ui.theme.Colors.DashedBorderColor/
s/^import theme\.DefaultPromoCountdown$/import com.minotia.ui.theme.Dimens as DefaultPromoCountdown/
s/^import theme\.DefaultPromoDetailRepository$/import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository/
s/^import theme\.DesignTokens$/import com.minotia.ui.theme.Dimens as DesignTokens/
s/^import theme\.DimenTokens$/import com.minotia.ui.theme.Dimens as DimenTokens/
s/^import theme\.Dimens$/import com.minotia.ui.theme.Dimens/
s/^import theme\.Dimensions$/import com.minotia.ui.theme.Dimens as Dimensions/
s/^import theme\.Disabled$/import com.minotia.ui.theme.Colors.Disabled/
s/^import theme\.DividerThickness$/import com.minotia.ui.theme.Dimens.dividerThickness as DividerThickness/
s/^import theme\.DkBlue30$/import com.minotia.ui.theme.Colors.DkBlue30/
s/^import theme\.DkBlue70$/import com.minotia.ui.theme.Colors.DkBlue70/
s/^import theme\.Dp20$/import com.minotia.ui.theme.Dimens.Dp20/
s/^import theme\.Dp8$/import com.minotia.ui.theme.Dimens.Dp8/
s/^import theme\.EightDp$/import com.minotia.ui.theme.Dimens.EightDp/
s/^import theme\.EnvironmentColors$/import com.minotia.ui.theme.Colors as EnvironmentColors/
s/^import theme\.EnvironmentDependencies$/import com.minotia.ui.theme.Dimens as EnvironmentDependencies/
s/^import theme\.FabDimens$/import com.minotia.ui.theme.Dimens as FabDimens/
s/^import theme\.FabFonts$/import com.minotia.ui.theme.Fonts as FabFonts/
s/^import theme\.FilterSpacing$/import com.minotia.ui.theme.Dimens.FilterSpacing/
s/^import theme\.FontTokens$/import com.minotia.ui.theme.Fonts as FontTokens/
s/^import theme\.Fonts$/import com.minotia.ui.theme.Fonts/
s/^import theme\.FontsResources$/import com.minotia.ui.theme.Fonts as FontsResources/
s/^import theme\.FoundationTheme$/import com.minotia.ui.theme.FoundationTheme/
s/^import theme\.GothicA1Family$/import com.minotia.ui.theme.Fonts.GothicA1Family/
s/^import theme\.Gray20$/import com.minotia.ui.theme.Colors.Gray20/
s/^import theme\.Gray800$/import com.minotia.ui.theme.Colors.Gray800/
s/^import theme\.HeadingLetterSpacing$/import com.minotia.ui.theme.Dimens.HeadingLetterSpacing/
s/^import theme\.HelveticaNeueFontFamily$/import com.minotia.ui.theme.Fonts.HelveticaNeueFontFamily/
s/^import theme\.HorizontalPadding$/import com.minotia.ui.theme.Dimens.horizontalPadding as HorizontalPadding/
s/^import theme\.IconSize$/import com.minotia.ui.theme.Dimens.iconSize as IconSize/
s/^import theme\.IconTextSpacing$/import com.minotia.ui.theme.Dimens.iconTextSpacing as IconTextSpacing/
s/^import theme\.IndicatorOffsetY$/import com.minotia.ui.theme.Dimens.IndicatorOffsetY/
s/^import theme\.ItemSpacing$/import com.minotia.ui.theme.Dimens.itemSpacing as ItemSpacing/
s/^import theme\.LabelFontSize$/import com.minotia.ui.theme.Dimens.labelFontSize as LabelFontSize/
s/^import theme\.LoaderSize$/import com.minotia.ui.theme.Dimens.LoaderSize/
s/^import theme\.LogoSize$/import com.minotia.ui.theme.Dimens.logoSize as LogoSize/
s/^import theme\.Montserrat$/import com.minotia.ui.theme.Fonts.Montserrat/
s/^import theme\.MyPicksState$/import com.minotia.ui.theme.Fonts as MyPicksState/
s/^import theme\.MyPicksTextFamily$/import com.minotia.ui.theme.Fonts as MyPicksTextFamily/
s/^import theme\.Neutral$/import com.minotia.ui.theme.Colors.neutral as Neutral/
s/^import theme\.NewTagBackground$/import com.minotia.ui.theme.Colors.NewTagBackground/
s/^import theme\.NewTagText$/import com.minotia.ui.theme.Colors.NewTagText/
s/^import theme\.OpenSans$/import com.minotia.ui.theme.Fonts.OpenSans/
s/^import theme\.PSBrush$/import com.minotia.ui.theme.Colors as PSBrush/
s/^import theme\.PaddingLarge$/import com.minotia.ui.theme.Dimens.paddingLarge as PaddingLarge/
s/^import theme\.PaddingNone$/import com.minotia.ui.theme.Dimens.PaddingNone/
s/^import theme\.PaddingSmall$/import com.minotia.ui.theme.Dimens.paddingSmall as PaddingSmall/
s/^import theme\.Palette$/import com.minotia.ui.theme.Colors as Palette/
s/^import theme\.PickColor$/import com.minotia.ui.theme.Colors as PickColor/
s/^import theme\.PickFonts$/import com.minotia.ui.theme.Fonts as PickFonts/
s/^import theme\.PickSixColors$/import com.minotia.ui.theme.Colors as PickSixColors/
s/^import theme\.PickSixDimens$/import com.minotia.ui.theme.Dimens as PickSixDimens/
s/^import theme\.PickSixFonts$/import com.minotia.ui.theme.Fonts as PickSixFonts/
s/^import theme\.PickSixGreenAppBar$/import com.minotia.ui.theme.Colors.PickSixGreenAppBar/
s/^import theme\.PickSixTextSizes$/import com.minotia.ui.theme.Dimens as PickSixTextSizes/
s/^import theme\.PickSizing$/import com.minotia.ui.theme.Dimens as PickSizing/
s/^import theme\.PickSlipDimens$/import com.minotia.ui.theme.Dimens as PickSlipDimens/
s/^import theme\.PicksSixColors$/import com.minotia.ui.theme.Colors as PicksSixColors/
s/^import theme\.PicksSixFonts$/import com.minotia.ui.theme.Fonts as PicksSixFonts/
s/^import theme\.PicksixColors$/import com.minotia.ui.theme.Colors as PicksixColors/
s/^import theme\.PillFontFamily$/import com.minotia.ui.theme.Fonts.PillFontFamily/
s/^import theme\.ProgressBarHeight$/import com.minotia.ui.theme.Dimens.progressBarHeight as ProgressBarHeight/
s/^import theme\.PromoButtonStyle$/import com.minotia.ui.theme.PromoButtonStyle/
s/^import theme\.PromoButtonStyles$/import com.minotia.ui.theme.PromoButtonStyles/
s/^import theme\.PsBgSurface$/import com.minotia.ui.theme.Colors.PsBgSurface/
s/^import theme\.PsBgSurfaceAlt$/import com.minotia.ui.theme.Colors.PsBgSurfaceAlt/
s/^import theme\.PsGradientEnd$/import com.minotia.ui.theme.Colors.PsGradientEnd/
s/^import theme\.PsGradientStart$/import com.minotia.ui.theme.Colors.PsGradientStart/
s/^import theme\.PsTextPrimary$/import com.minotia.ui.theme.Colors.PsTextPrimary/
s/^import theme\.PsTextSecondary$/import com.minotia.ui.theme.Colors.PsTextSecondary/
s/^import theme\.PsThumbChecked$/import com.minotia.ui.theme.Colors.PsThumbChecked/
s/^import theme\.PsxColors$/import com.minotia.ui.theme.Colors as PsxColors/
s/^import theme\.PsxDimens$/import com.minotia.ui.theme.Dimens as PsxDimens/
s/^import theme\.PsxFonts$/import com.minotia.ui.theme.Fonts as PsxFonts/
s/^import theme\.RowPadding$/import com.minotia.ui.theme.Dimens.RowPadding/
s/^import theme\.ScreenBackgroundColor$/import com.minotia.ui.theme.Colors.ScreenBackgroundColor/
s/^import theme\.SecondaryTextColor$/import com.minotia.ui.theme.Colors.secondaryTextColor as SecondaryTextColor/
s/^import theme\.Sizing$/import com.minotia.ui.theme.Dimens as Sizing/
s/^import theme\.SmallLineHeight$/import com.minotia.ui.theme.Dimens.smallLineHeight as SmallLineHeight/
s/^import theme\.SmallSpacing$/import com.minotia.ui.theme.Dimens.smallSpacing as SmallSpacing/
s/^import theme\.SmallTextSize$/import com.minotia.ui.theme.Dimens.smallTextSize as SmallTextSize/
s/^import theme\.Spacing$/import com.minotia.ui.theme.Dimens as Spacing/
s/^import theme\.StyleTokens$/import com.minotia.ui.theme.Dimens as StyleTokens/
s/^import theme\.TagCornerRadius$/import com.minotia.ui.theme.Dimens.TagCornerRadius/
s/^import theme\.TagLetterSpacing$/import com.minotia.ui.theme.Dimens.tagLetterSpacing as TagLetterSpacing/
s/^import theme\.TagPadding$/import com.minotia.ui.theme.Dimens.tagPadding as TagPadding/
s/^import theme\.TextLineHeight$/import com.minotia.ui.theme.Dimens.textLineHeight as TextLineHeight/
s/^import theme\.TextPrimary$/import com.minotia.ui.theme.Colors.textPrimary as TextPrimary/
s/^import theme\.TextSize$/import com.minotia.ui.theme.Dimens.textSize as TextSize/
s/^import theme\.TextStartPadding$/import com.minotia.ui.theme.Dimens.textStartPadding as TextStartPadding/
s/^import theme\.TextXXSmall$/import com.minotia.ui.theme.Dimens.TextXXSmall/
s/^import theme\.ThemeColors$/import com.minotia.ui.theme.Colors as ThemeColors/
s/^import theme\.ThemeDimens$/import com.minotia.ui.theme.Dimens as ThemeDimens/
s/^import theme\.ThemeFonts$/import com.minotia.ui.theme.Fonts as ThemeFonts/
s/^import theme\.ThemeSpacing$/import com.minotia.ui.theme.Dimens as ThemeSpacing/
s/^import theme\.ThemeTokens$/import com.minotia.ui.theme.Dimens as ThemeTokens/
s/^import theme\.ThumbnailBorderColor$/import com.minotia.ui.theme.Colors.ThumbnailBorderColor/
s/^import theme\.ThumbnailBorderWidth$/import com.minotia.ui.theme.Dimens.thumbnailBorderWidth as ThumbnailBorderWidth/
s/^import theme\.ThumbnailElevation$/import com.minotia.ui.theme.Dimens.thumbnailElevation as ThumbnailElevation/
s/^import theme\.TitleFontSize$/import com.minotia.ui.theme.Dimens.titleFontSize as TitleFontSize/
s/^import theme\.Tokens$/import com.minotia.ui.theme.Dimens as Tokens/
s/^import theme\.TopBarBackgroundColor$/import com.minotia.ui.theme.Colors.TopBarBackgroundColor/
s/^import theme\.TopBarContentColor$/import com.minotia.ui.theme.Colors.TopBarContentColor/
s/^import theme\.TopPadding$/import com.minotia.ui.theme.Dimens.TopPadding/
s/^import theme\.TypographyTokens$/import com.minotia.ui.theme.Fonts as TypographyTokens/
s/^import theme\.UiColorScheme$/import com.minotia.ui.theme.Colors as UiColorScheme/
s/^import theme\.UiColors$/import com.minotia.ui.theme.Colors as UiColors/
s/^import theme\.UiConstants$/import com.minotia.ui.theme.Dimens as UiConstants/
s/^import theme\.UiFonts$/import com.minotia.ui.theme.Fonts as UiFonts/
s/^import theme\.White$/import com.minotia.ui.theme.Colors.white as White/
s/^import theme\.dkColors$/import com.minotia.ui.theme.Colors as dkColors/
s/^import theme\.dkTheme$/import com.minotia.ui.theme.Dimens as dkTheme/
s/^import theme\.iconSize$/import com.minotia.ui.theme.Dimens.iconSize/
s/^import theme\.iconTintColor$/import com.minotia.ui.theme.Colors.iconTintColor/
s/^import theme\.primary$/import com.minotia.ui.theme.Fonts.primary/
s/^import theme\.subtitleFontFamily$/import com.minotia.ui.theme.Fonts.subtitleFontFamily/
s/^import theme\.subtitleFontSize$/import com.minotia.ui.theme.Dimens.subtitleFontSize/
s/^import theme\.subtitleLineHeight$/import com.minotia.ui.theme.Dimens.subtitleLineHeight/
s/^import theme\.subtitleTextColor$/import com.minotia.ui.theme.Colors.subtitleTextColor/
s/^import theme\.textEndPadding$/import com.minotia.ui.theme.Dimens.textEndPadding/
s/^import tokens\.ArenaColor$/import com.minotia.ui.theme.Colors as ArenaColor/
s/^import tokens\.ArenaDimension$/import com.minotia.ui.theme.Dimens as ArenaDimension/
s/^import tokens\.ArenaFont$/import com.minotia.ui.theme.Fonts as ArenaFont/
s/^import tokens\.ColorTokens$/import com.minotia.ui.theme.Colors as ColorTokens/
s/^import tokens\.DimenTokens$/import com.minotia.ui.theme.Dimens as DimenTokens/
s/^import tokens\.FontTokens$/import com.minotia.ui.theme.Fonts as FontTokens/
s/^import tokens\.SizeTokens$/import com.minotia.ui.theme.Dimens as SizeTokens/
s/^import w4\.Colors$/import com.minotia.ui.theme.Colors/
s/^import w4\.Dimens$/import com.minotia.ui.theme.Dimens/
s/^import w4\.Fonts$/import com.minotia.ui.theme.Fonts/
s/^import w4\.PSXColors$/import com.minotia.ui.theme.Colors as PSXColors/
s/^import w4\.PSXFonts$/import com.minotia.ui.theme.Fonts as PSXFonts/
