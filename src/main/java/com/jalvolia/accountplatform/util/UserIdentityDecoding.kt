/*
 * Decodes a token's payload into UserIdentity with Gson and returns null when the token or its
 * JSON cannot be parsed. JvmName makes Java callers see this file's functions in class
 * UserIdentityKt.
 */
@file:JvmName("UserIdentityKt")

package com.jalvolia.accountplatform.util

import android.util.Base64
import com.auth0.jwt.JWT
import com.auth0.jwt.exceptions.JWTDecodeException
import com.jalvolia.libraries.logging.DkLog
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * JWT.decode yields the payload segment still Base64url-encoded, so it is decoded here and read as
 * a string before Gson parses it.
 */
internal fun decodeJWT(jweValue: String, gson: Gson): UserIdentity? {
    return try {
        val userInfoClaim = JWT.decode(jweValue).payload
        gson.fromJson(String(base64UrlDecode(userInfoClaim)), UserIdentity::class.java)
    } catch (e: JWTDecodeException) {
        DkLog.e("FDLP Auth Middleware", "Failed to decode JWT", e)
        null
    } catch (e: JsonSyntaxException) {
        DkLog.e("FDLP Auth Middleware", "Malformed JSON while decoding JWT", e)
        null
    }
}

/**
 * URL_SAFE flags are used here, since the claim string is Base64url-encoded.
 */
private fun base64UrlDecode(base64UrlString: String): ByteArray = Base64.decode(base64UrlString, Base64.URL_SAFE)
