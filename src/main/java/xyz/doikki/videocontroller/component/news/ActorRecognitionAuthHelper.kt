/*
 * Produces the signing headers for one request: a timestamp in seconds, a random UUID nonce, a
 * SHA-256 body hash and an HMAC-SHA256 signature. generateAuthHeaders hashes the payload first and
 * then signs appId, timestamp, nonce and hash joined together. A fresh nonce and timestamp make
 * every call's signature different.
 */
package xyz.doikki.videocontroller.component.news

import java.security.MessageDigest
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object ActorRecognitionAuthHelper {
    private const val APP_ID = "YOUR_APP_ID"
    private const val APP_SECRET = "YOUR_APP_SECRET"

    /**
     * 生成完整的认证 headers（支持 multipart/form-data）
     * @param fileBytes 主文件字节（如 MP4 或 PNG）
     * @param formParams 其他 form 字段（可选，如 user_id=...）
     */
    fun generateAuthHeaders(
        fileBytes: ByteArray = ByteArray(0),
        formParams: Map<String, String> = emptyMap()
    ): AuthHeaders {
        // Converts milliseconds to whole seconds by integer division, for example 1700000000987
        // becomes 1700000000.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val nonce = UUID.randomUUID().toString()

        // 关键：使用与服务器一致的 body_hash 计算方式
        val bodyHash = computeBodyHash(fileBytes, formParams)

        val signature = sign(APP_ID, timestamp, nonce, bodyHash, APP_SECRET)

        return AuthHeaders(
            appId = APP_ID,
            timestamp = timestamp,
            nonce = nonce,
            bodyHash = bodyHash,
            signature = signature
        )
    }

    private fun sign(appId: String, timestamp: String, nonce: String, bodyHash: String, appSecret: String): String {
        // The fields are joined with no separators in this fixed order, so reordering them changes
        // every signature.
        val signingString = appId + timestamp + nonce + bodyHash
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(appSecret.toByteArray(), "HmacSHA256"))
        val hash = mac.doFinal(signingString.toByteArray())
        // Each byte becomes two lowercase hex digits, so the 32-byte MAC yields 64 characters. A
        // negative Byte prints in its unsigned form, for example -1 gives ff.
        return hash.joinToString("") { "%02x".format(it) }
    }

    /**
     * 计算 body_hash：与服务器定义一致
     */
    private fun computeBodyHash(
        fileBytes: ByteArray,
        formParams: Map<String, String>
    ): String {
        val md = MessageDigest.getInstance("SHA-256")
        md.update(fileBytes) // 主文件

        // 拼接其他字段（key=value，排序后拼接，无分隔符）
        if (formParams.isNotEmpty()) {
            val sb = StringBuilder()
            // Pairs are sorted by key and joined as k=v with nothing between them, then hashed
            // after the file bytes. For example, {b=2, a=1} adds a=1b=2. An empty map adds
            // nothing, so the hash covers the file bytes alone.
            formParams.toSortedMap().forEach { (k, v) ->
                sb.append(k).append("=").append(v)
            }
            md.update(sb.toString().toByteArray())
        }

        return md.digest().joinToString("") { "%02x".format(it) }
    }
}
