/*
 * Shows PromoDetailWebViewDialogFragment when a configuration arrives and none is open under its
 * tag, and dismisses the open one once configuration turns null; other cases do nothing.
 */
package com.jalvolia.marketingplatformsdk.promodetail.presentation.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jalvolia.mobilebase.DKWebViewConfiguration
import com.jalvolia.marketingplatformsdk.promodetail.presentation.webview.PromoDetailWebViewDialogFragment

@Composable
public fun PromoDetailWebViewFragment(
    configuration: DKWebViewConfiguration?,
    onWebViewLoad: (Boolean) -> Unit,
    onDismissRequest: () -> Unit = {}
)
{
    // Without a FragmentActivity there is no fragment manager, so nothing happens.
    val activity = LocalContext.current as? FragmentActivity ?: return
    val alreadyOpenFragment =
        activity.supportFragmentManager.findFragmentByTag("PROMO_DETAIL_FRAGMENT") as? DialogFragment

    // The tag check stops recomposition from opening a second dialog.
    if (configuration != null && alreadyOpenFragment == null)
    {
        PromoDetailWebViewDialogFragment().apply {
            this.onWebViewLoad = onWebViewLoad
            this.onDismissRequest = onDismissRequest
            this.configuration = configuration
        }
            .show(activity.supportFragmentManager, "PROMO_DETAIL_FRAGMENT")
    }
    else if (configuration == null && alreadyOpenFragment != null)
    {
        (alreadyOpenFragment as? PromoDetailWebViewDialogFragment)?.onDismissRequest = null
        // Its dismiss callback was cleared first, so this close runs without onDismissRequest
        // attached.
        alreadyOpenFragment.dismiss()
    }
}
