/*
 * Models an HTTP cookie whose lifetime is kept in milliseconds relative to createdAt, and renders
 * it back to a Set-Cookie line. A null domain marks a host-only cookie and a null timeToLive a
 * session cookie. Both isExpired and toSetCookieString read the absolute expiresAt.
 */
package com.jalvolia.minotia.cookies

import androidx.annotation.Keep
import java.net.HttpCookie
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Keep
data class DkCookie(
    val name: String,
    val value: String,
    val domain: String? = null, // Nullable means host-only cookie
    val timeToLive: Long? = null, // Nullable means session cookie
    val createdAt: Long = System.currentTimeMillis(),
    val path: String = "/",
    val secure: Boolean = false,
    val httpOnly: Boolean = false
) {
    /**
     * maxAge arrives in seconds and is converted to milliseconds, capped so the multiplication
     * cannot overflow; for example 3600 becomes 3,600,000. The value -1 passes through unchanged
     * as MAX_AGE.
     */
    internal constructor(cookie: HttpCookie) : this(
        name = cookie.name,
        value = cookie.value,
        domain = cookie.domain,
        timeToLive = if (cookie.maxAge == MAX_AGE) MAX_AGE else cookie.maxAge.coerceAtMost(Long.MAX_VALUE / 1000) * 1000,
        path = cookie.path ?: "/",
        secure = cookie.secure,
        httpOnly = cookie.isHttpOnly
    )

    /**
     * Time when this cookie should expire, in Unix epoch time.
     * Null means session-only.
     */
    val expiresAt: Long?
        get() = timeToLive?.let {
            // MAX_AGE and any lifetime beyond MAX_DATE both resolve to MAX_DATE. Any other
            // lifetime is added to createdAt.
            when {
                it == MAX_AGE -> MAX_DATE
                it <= MAX_DATE -> createdAt + it
                else -> MAX_DATE
            }
        }

    val hostOnly: Boolean
        get() = domain.isNullOrBlank()

    val key: DkCookieKey
        get() = DkCookieKey(name, domain)

    /**
     * This is false only when timeToLive is exactly 0, unlike isPersistent(), which is false
     * whenever timeToLive is null.
     */
    val persistent: Boolean
        get() = timeToLive == null || timeToLive != 0L

    /**
     * A session cookie has no expiresAt, so it never reports itself as expired.
     */
    fun isExpired(): Boolean = expiresAt?.let { it < System.currentTimeMillis() } ?: false

    fun isPersistent(): Boolean = timeToLive != null

    /**
     * Builds the Set-Cookie string for this cookie
     */
    fun toSetCookieString(): String {
        // For example, name a, value b, no domain and no lifetime produce "a=b; Path=/".
        val stringValue = "$name=$value" +
            (domain?.let { "; Domain=$it" } ?: "") +
            (expiresAt?.let { "; Expires=${toHttpDateString(Date(it))}" } ?: "") +
            "; Path=$path" +
            (if (secure) "; Secure" else "") +
            (if (httpOnly) "; HttpOnly" else "")
        return stringValue
    }

    companion object {
        // A MAX_AGE of -1 expires at MAX_DATE
        internal const val MAX_DATE = 253_402_300_799_999L       // Fri, 31 Dec 9999 23:59:59 GMT
        internal const val MAX_AGE = -1L

        private val UTC = TimeZone.getTimeZone("GMT")
        /**
         * Each thread gets its own SimpleDateFormat, because that class is not thread-safe. Strict
         * parsing and the GMT zone keep the output in RFC 1123 form.
         */
        private val STANDARD_DATE_FORMAT: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
            override fun initialValue(): DateFormat? {
                val rfc1123: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                rfc1123.isLenient = false
                rfc1123.timeZone = UTC
                return rfc1123
            }
        }
    }

    private fun toHttpDateString(date: Date): String = STANDARD_DATE_FORMAT.get().format(date)
}
