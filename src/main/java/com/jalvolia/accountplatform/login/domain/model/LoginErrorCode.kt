/*
 * Enumerates login error codes, each tied to a code string, and resolves a string back to its
 * entry through find.
 */
package com.jalvolia.accountplatform.login.domain.model

enum class LoginErrorCode(
    val code: String,
) {
    /**
     * UNKNOWN doubles as find's fallback, so find("UNKNOWN"), find(null) and find("USR-999") all
     * give this entry.
     */
    UNKNOWN("UNKNOWN"),
    UNKNOWN_ERROR("USR-000"),
    INVALID_USERNAME_PASSWORD("USR-100"),
    BAD_CAPTCHA_OR_HASHCASH("USR-101"),
    CHALLENGE_RESPONSE_REQUIRED("USR-102"),
    UNSUPPORTED_CHALLENGE_TYPE("USR-105"),
    STRONG_AUTH_REQUIRED("USR-507"),
    INVALID_STRONG_AUTH_CODE("USR-508"),
    USER_ABOUT_TO_BE_LOCKED_OUT("USR-510"),
    ACCOUNT_LOCKED_OUT("USR-511"),
    PASSWORD_RESET_REQUIRED("USR-512"),
    STRONG_AUTH_LIMIT_REACHED("USR-513"),
    ;

    companion object {
        // Falls back to UNKNOWN when no entry has the given code.
        @JvmStatic
        fun find(code: String?): LoginErrorCode {
            // Scans entries in declaration order and returns the first whose code equals the
            // argument exactly, so matching is case-sensitive; for example find("USR-511") gives
            // ACCOUNT_LOCKED_OUT.
            for(value in values()) {
                if (value.code == code) return value
            }
            return UNKNOWN
        }
    }
}
