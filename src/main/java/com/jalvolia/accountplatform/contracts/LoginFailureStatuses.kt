/*
 * Maps the server's login-failure codes to named constants, and find turns a code string into its
 * constant.
 */
package com.jalvolia.accountplatform.contracts

/**
 * Enum for known Login failure statuses returned from Server
 * */
enum class LoginFailureStatuses(val code: String) {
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
  STRONG_AUTH_LIMIT_REACHED("USR-513");

  companion object {
    @JvmStatic
    fun find(code: String): LoginFailureStatuses {
      // Scans every constant, so find("USR-511") gives ACCOUNT_LOCKED_OUT. An unlisted code such
      // as "USR-999" falls back to UNKNOWN, as does the literal "UNKNOWN".
      return values().find { it.code == code } ?: UNKNOWN
    }
  }
}
