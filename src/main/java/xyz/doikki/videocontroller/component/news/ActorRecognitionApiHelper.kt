/*
 * Uploads one image to a remote recognize endpoint as a multipart request and hands the parsed
 * result to a callback. Each call first asks ActorRecognitionAuthHelper for signed headers over
 * the image bytes. It then builds an OkHttp client whose interceptor stamps those headers and the
 * current lang onto the request, and wraps that client in a Retrofit service that returns the body
 * as a raw String. The request runs on the IO scheduler, and both outcomes are delivered on the
 * Android main thread, where the String is parsed with Gson into ActorRecognitionResponse.
 * Failures during setup, transport or parsing all end in onError.
 */
package xyz.doikki.videocontroller.component.news

import android.util.Log
import com.dorvidor.language.LangManager
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 演员识别API帮助类
 * 负责调用演员识别 recognize 接口
 */
object ActorRecognitionApiHelper {

    // API基础URL
    private const val BASE_URL = "https://actor-recognition.example"

    /**
     * API接口定义
     */
    interface ActorRecognitionApiService {
        /**
         * The Observable<String> return type only works because createRetrofit registers the
         * scalars converter and the RxJava2 call adapter, so changing this type needs a matching
         * converter.
         */
        @Multipart
        @POST("recognize")
        fun recognizeActors(@Part file: MultipartBody.Part): Observable<String>
    }

    /**
     * API响应回调接口
     */
    interface ActorRecognitionCallback {
        /**
         * Runs on the main thread for transport and HTTP errors and for parse errors. Exceptions
         * from setup before subscribing are also reported here, on the caller's thread.
         */
        fun onError(error: Throwable)
        /**
         * Runs on the main thread after the raw body has been parsed and logged. An exception
         * thrown from this method is caught by the parse guard and reported through onError as
         * well.
         */
        fun onSuccess(response: ActorRecognitionResponse)
    }

    /**
     * 创建带认证拦截器的OkHttpClient
     */
    private fun createOkHttpClient(authHeaders: AuthHeaders): OkHttpClient {
        // The headers are captured when the client is built, so each client carries one request's
        // signature. recognizeActors builds a new client per call because the timestamp, nonce and
        // body hash change every time.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // 添加请求头（认证 + lang）
                val request = chain.request().newBuilder()
                    .header("X-App-Id", authHeaders.appId)
                    .header("X-Timestamp", authHeaders.timestamp)
                    .header("X-Nonce", authHeaders.nonce)
                    .header("X-Body-Hash", authHeaders.bodyHash)
                    .header("X-Sign", authHeaders.signature)
                    .header("lang", LangManager.getInstance().lang)  // 添加lang请求头
                    .build()

                // 添加调试日志
                Log.d("ActorRecognitionAuth", "请求URL: ${request.url()}")
                Log.d("ActorRecognitionAuth", "请求头: lang=${LangManager.getInstance().lang}")
                Log.d("ActorRecognitionAuth", "认证头: appId=${authHeaders.appId}, timestamp=${authHeaders.timestamp}")

                // Proceeds with the rebuilt request rather than the original, which is what puts
                // the signing and lang headers on the wire.
                val response = chain.proceed(request)
                Log.d("ActorRecognitionAuth", "响应代码: ${response.code()}")

                // A non-2xx response is only logged here and is still returned. Retrofit's RxJava2
                // adapter then turns it into an error on the Observable, so it reaches the error
                // consumer.
                if (!response.isSuccessful) {
                    Log.e("ActorRecognitionAuth", "响应失败: ${response.message()}")
                }

                response
            }
            .build()
    }

    /**
     * 创建Retrofit实例
     */
    private fun createRetrofit(authHeaders: AuthHeaders): Retrofit {
        // The scalars converter lets the service hand back the body text unchanged, so it can be
        // logged in full before Gson parses it.
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(createOkHttpClient(authHeaders))
            .addConverterFactory(ScalarsConverterFactory.create())  // 支持原始String
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * 调用演员识别API
     * @param imageBytes 图片字节数组
     * @param fileName 文件名
     * @param callback 回调接口
     */
    fun recognizeActors(
        imageBytes: ByteArray,
        fileName: String = "screenshot.jpg",
        callback: ActorRecognitionCallback
    ) {
        // This try only covers synchronous setup, such as hashing, building the body and creating
        // the service. Anything that fails after subscribe arrives through the error consumer
        // instead.
        try {
            Log.d("ActorRecognitionAPI", "=== 开始演员识别请求 ===")
            Log.d("ActorRecognitionAPI", "目标URL: ${BASE_URL}recognizeActors")
            Log.d("ActorRecognitionAPI", "图片大小: ${imageBytes.size} bytes")

            // 生成认证头（包含图片数据用于计算bodyHash）
            val authHeaders = ActorRecognitionAuthHelper.generateAuthHeaders(imageBytes)

            // 创建Multipart请求体
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), imageBytes)
            // The part is sent under the form field file with the given filename. Its media type
            // stays image/jpeg whatever fileName says. The body hash was computed over the raw
            // imageBytes alone, not over this multipart envelope with its boundary and part
            // headers.
            val body = MultipartBody.Part.createFormData("file", fileName, requestFile)

            // 创建API服务并发起请求
            val apiService = createRetrofit(authHeaders).create(ActorRecognitionApiService::class.java)

            // 接收原始String，然后手动解析
            apiService.recognizeActors(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { jsonString ->
                        // 详细记录原始JSON响应
                        Log.d("ActorRecognitionAPI", "===== API原始响应 =====")
                        Log.d("ActorRecognitionAPI", jsonString)
                        Log.d("ActorRecognitionAPI", "=====================")

                        // Parsing, field logging and the onSuccess call share one guard. A
                        // malformed body, a missing field that is dereferenced while logging, or
                        // an exception in onSuccess therefore all end in onError.
                        try {
                            // 手动解析JSON
                            val response = Gson().fromJson(jsonString, ActorRecognitionResponse::class.java)

                            // 记录解析后的数据
                            Log.d("ActorRecognitionAPI", "===== 解析后的数据 =====")
                            Log.d("ActorRecognitionAPI", "Success: ${response.success}")
                            Log.d("ActorRecognitionAPI", "Total faces: ${response.totalFaces}")
                            Log.d("ActorRecognitionAPI", "Faces count: ${response.faces.size}")

                            // Each face is logged with its index. A null match means no actor was
                            // matched, and the check in front of it lets its fields be read
                            // without null handling.
                            response.faces.forEachIndexed { index, face ->
                                Log.d("ActorRecognitionAPI", "Face $index:")
                                Log.d("ActorRecognitionAPI", "  - bbox: ${face.bbox}")
                                Log.d("ActorRecognitionAPI", "  - confidence: ${face.confidence}")
                                if (face.match != null) {
                                    Log.d("ActorRecognitionAPI", "  - Match:")
                                    Log.d("ActorRecognitionAPI", "    - actorId: ${face.match.actorId}")
                                    Log.d("ActorRecognitionAPI", "    - similarity: ${face.match.similarity}")
                                    Log.d("ActorRecognitionAPI", "    - actor: ${face.match.name}")
                                    Log.d("ActorRecognitionAPI", "    - zodiac: ${face.match.zodiac}")
                                    Log.d("ActorRecognitionAPI", "    - birthday: ${face.match.birthday}")
                                } else {
                                    Log.d("ActorRecognitionAPI", "  - No match found")
                                }
                            }
                            Log.d("ActorRecognitionAPI", "=====================")

                            callback.onSuccess(response)
                        } catch (e: Exception) {
                            Log.e("ActorRecognitionAPI", "解析JSON失败", e)
                            callback.onError(e)
                        }
                    },
                    { error ->
                        Log.e("ActorRecognitionAPI", "=== 网络请求失败 ===")
                        Log.e("ActorRecognitionAPI", "请求URL: ${BASE_URL}")
                        Log.e("ActorRecognitionAPI", "错误类型: ${error.javaClass.simpleName}")
                        Log.e("ActorRecognitionAPI", "错误信息: ${error.message}")
                        Log.e("ActorRecognitionAPI", "================")

                        // Only these three exception types get an extra diagnostic line. Every
                        // error, including HTTP errors from non-2xx responses, is still passed to
                        // onError.
                        if (error is UnknownHostException) {
                            Log.e("ActorRecognitionAPI", "DNS解析失败: 无法解析域名 actor-recognition.example")
                        } else if (error is ConnectException) {
                            Log.e("ActorRecognitionAPI", "连接失败: 无法连接到服务器")
                        } else if (error is SocketTimeoutException) {
                            Log.e("ActorRecognitionAPI", "连接超时: 网络响应超时")
                        }

                        callback.onError(error)
                    }
                )
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
