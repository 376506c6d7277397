package xyz.doikki.videocontroller.component.news

/** 认证头信息 */
data class AuthHeaders(
    val appId: String,
    val timestamp: String,
    val nonce: String,
    val bodyHash: String,
    val signature: String
)
