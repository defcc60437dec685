/*
 * Gives CookieStore a store for restored cookies and reads the API domain's cookies. apiCookies
 * resolves the API base URL at call time, or the back-end override if one is set, and passes it to
 * cookiesFor. restoreCookiesFromFlow does the same on the IO dispatcher and returns the list
 * without touching the store.
 */
package com.jalvolia.minotia.cookies

import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CookieJar

/** The app's cookies on its API domain, as last restored from the web view store. */
data class CookieStoreState(val cookies: List<DkCookie> = emptyList())

/**
 * Restored is the only action the reducer below reacts to.
 */
sealed interface CookieStoreAction : Action {
    /** The [cookies] read back from the web view store at start. */
    data class Restored(val cookies: List<DkCookie>) : CookieStoreAction
}

/**
 * The [CookieStore] with a store of its own: at start ([restoreCookies]) it takes back the cookies
 * the web view store (NetworkModule's WebViewCookieJar) kept for the API domain from earlier runs.
 */
@Singleton
class CookieStoreSystem @Inject constructor(cookieJar: CookieJar) : CookieStore(cookieJar) {

    /**
     * On Restored the reducer replaces the cookie list as a whole, so an empty list clears it.
     * Every other action returns the state unchanged.
     */
    val store: Store<CookieStoreState> = createStore(
        { state, action -> if (action is CookieStoreAction.Restored) state.copy(cookies = action.cookies) else state },
        CookieStoreState(),
        null,
    )

    /** The web view store's cookies for the API domain, read off the main thread. */
    suspend fun restoreCookiesFromFlow(): List<DkCookie> = withContext(Dispatchers.IO) { apiCookies() }

    /** The web view store's cookies for the API domain. */
    fun apiCookies(): List<DkCookie> = cookiesFor(BackendUrlSetting.overriding { BaseDomainConfig().apiBaseDomain }())
}
