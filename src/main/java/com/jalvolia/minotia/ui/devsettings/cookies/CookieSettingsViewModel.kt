/*
 * Gives the cookie screen the cookies that the injected CookieStoreSystem returns for one fixed
 * URL. The list is fetched once, when Hilt creates the view model.
 */
package com.jalvolia.minotia.ui.devsettings.cookies

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.cookies.CookieStoreSystem
import com.jalvolia.minotia.cookies.DkCookie
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CookieSettingsViewModel @Inject constructor(cookieStoreSystem: CookieStoreSystem) : ViewModel() {
    val cookies: List<DkCookie> = cookieStoreSystem.cookiesFor("https://app.example")
}
