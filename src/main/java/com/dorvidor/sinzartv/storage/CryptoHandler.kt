/*
 * Declares the string-to-string encryption pair that MMKVStorage wraps around serialized values.
 */
package com.dorvidor.sinzartv.storage

interface CryptoHandler {
    fun encrypt(obj: String): String
    fun decrypt(obj: String): String
}
