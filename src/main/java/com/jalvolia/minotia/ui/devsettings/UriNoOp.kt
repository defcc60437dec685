/*
 * Stateless Uri callback whose invocation does nothing with the given Uri.
 */
package com.jalvolia.minotia.ui.devsettings

import android.net.Uri

internal object UriNoOp : Function1<Uri, Unit> {
    override fun invoke(p1: Uri) {}
}
