/*
 * Uri callback that ignores its argument, passed as the promotions terms link handler.
 */
package com.jalvolia.minotia.ui.devsettings

import android.net.Uri

internal object TermsUriNoOp : Function1<Uri, Unit> {
    override fun invoke(p1: Uri) {}
}
