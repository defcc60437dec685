/*
 * Turns a Cookie header into HttpCookie objects and pulls the decoded email cookie out of them.
 */
package com.jalvolia.mobilebase.utils

import java.net.HttpCookie
import java.net.URLDecoder

/** Reads a Cookie header value ("a=1; b=2") into cookies; parts without '=' are skipped. */
fun parseCookies(cookies: String): List<HttpCookie> =
    cookies.split(";").mapNotNull { part ->
        val name = part.substringBefore('=', "").trim()
        // Splits at the first '=', so "t=a=b" has the value "a=b"; " b" and "=x" have empty names
        // and are dropped.
        if (name.isEmpty()) null else HttpCookie(name, part.substringAfter('=').trim())
    }

/** The (URL-decoded) value of the "email" cookie, or "" when there is none. */
fun List<HttpCookie>.extractEmail(): String =
    firstOrNull { it.name.equals("email", ignoreCase = true) }
        ?.let { URLDecoder.decode(it.value, "UTF-8") }
        .orEmpty()
