/*
 * Declares typed key-value reads with caller defaults, and writes, as implemented by
 * APLocalStorage over SharedPreferences.
 */
package com.jalvolia.accountplatform.util

/**
 * Interface for handling local storage operations.
 */
interface LocalStorage {
  fun getString(key: String, defaultValue: String?): String?

  fun getBoolean(key: String, defaultValue: Boolean): Boolean?

  fun getInt(key: String, defaultValue: Int): Int?

  fun setString(key: String, value: String)

  fun setBoolean(key: String, value: Boolean)

  fun setInt(key: String, value: Int)
}
