/*
 * Wraps one Gson instance for JSON conversion in both directions.
 */
package com.jalvolia.mobilebase.utils

import com.google.gson.Gson

/** Gson conversions between JSON strings and objects. */
class JsonUtils {
    private val gson = Gson()

    /** Throws JsonSyntaxException when [json] is malformed. */
    fun <T> convertToObject(json: String, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    /**
     * A null value gives the string "null".
     */
    fun convertToString(value: Any?): String = gson.toJson(value)
}
