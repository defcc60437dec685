/*
 * Mints a hashcash stamp by brute force. The date, resource and random part are fixed once, then a
 * hex counter is appended and incremented until the stamp's SHA-256 hash has enough leading zero
 * bits.
 */
package com.jalvolia.accountplatform.util

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

/**
 * Hashcash proof of work for the login challenge: a stamp
 * `1:bits:yyMMddHHmmss:resource::rand:counter` whose SHA-256 hash starts with [bits] zero bits.
 */
internal object HashCash {
    /** Throws NoSuchAlgorithmException where SHA-256 is missing. */
    fun mintCash(resource: String?, bits: Int): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val date = SimpleDateFormat("yyMMddHHmmss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        val prefix = "1:$bits:$date:${resource.orEmpty()}::${Random.nextLong().toULong().toString(16)}:"
        var counter = 0L
        while (true) {
            val stamp = prefix + counter.toString(16)
            // digest() resets the MessageDigest after each call, so one instance serves the whole
            // loop; about 2^bits tries are expected.
            if (leadingZeroBits(digest.digest(stamp.toByteArray())) >= bits) return stamp
            counter++
        }
    }

    private fun leadingZeroBits(hash: ByteArray): Int {
        var zeros = 0
        for (byte in hash) {
            val value = byte.toInt() and 0xFF
            if (value == 0) {
                zeros += 8
                continue
            }
            // numberOfLeadingZeros counts over 32 bits, so 24 is subtracted to count within the
            // byte: a hash starting 00 0F gives 8 + 28 - 24 = 12.
            return zeros + Integer.numberOfLeadingZeros(value) - 24
        }
        return zeros
    }
}
