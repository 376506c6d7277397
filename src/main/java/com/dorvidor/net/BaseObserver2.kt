/*
 * Turns each Retrofit string response into a BasePojo and hands it to the subclass's
 * handleSuccess. onNext parses the body as JSON and runs the data field through BaseObserver.jiemi
 * when isJiami is set. When data is a JSON object, it also stamps a cacheTime into it. It then
 * branches on code: -7 opens the BlackActivity screen and reports an error instead of success,
 * while 1 on a login-type url saves the user first. Parse failures go to onError, except JSON
 * errors on sinzar-storage urls, which are dropped; onSubscribe, onError and onComplete do nothing
 * here, so subclasses override them to react.
 */
package com.dorvidor.net

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

abstract class BaseObserver2(var url:String , var context: Context) : Observer<Response<String>>  {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: Response<String>) {
        try {
            // A body that is not a JSON object throws JSONException here, which the handler at the
            // end of this method catches.
            val jsonObject = JSONObject(t.body())
            val isJiami = jsonObject.optBoolean("isJiami")
            var str = jsonObject.optString("data")
            val code = jsonObject.optInt("code", 0)
            if (isJiami) {
                str = BaseObserver.jiemi(str)
            }
            // Only data that parses as a JSON object gets cacheTime; an array or plain string
            // throws here and str is left as it was.
            try {
                val jsonObject1 = JSONObject(str)
                jsonObject1.put("cacheTime",ModelUtils.getInstance().dateValue)
                str = jsonObject1.toString()
            }catch (e:Exception){

            }

            // data is put back as a string, so pojo.data below always holds the string form of
            // data, not a JSONObject.
            jsonObject.put("data", str)
            val pojo = BasePojo<Any>()
            pojo.status = jsonObject.optInt("status")
            pojo.msg = jsonObject.optString("msg")
            pojo.isJiami = isJiami
            pojo.data = jsonObject.opt("data")
            try {
                pojo.code = jsonObject.optInt("code")
            } catch (e: Exception) {
            }

            // 黑名单用户
            if (code == -7 && context != null) {
                try {

                    val it = Intent(context, Class.forName("${context.packageName}.activity.BlackActivity"))
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Any failure while building or starting the screen is only printed; onError
                    // below still runs and handleSuccess is skipped.
                    val dataJson = JSONObject(pojo.data.toString())
                    var msg = dataJson.optString("reason", "")
                    it.putExtra("content", if (TextUtils.isEmpty(msg)) pojo.msg else msg)
                    msg = dataJson.optString("title", "")
                    it.putExtra("title", msg)
                    msg = dataJson.optString("icon", "")
                    it.putExtra("icon", msg)
                    msg = dataJson.optString("btn_text", "")
                    it.putExtra("btn", msg)
                    context.startActivity(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                onError(IllegalStateException("黑名单用户。"))
                return
            }
            // The user is saved before handleSuccess runs, so a subclass reading ModelUtils
            // already sees the new login.
            if (code == 1) {
                // 如果是登录接口，则通知用户登录操作成功
                if (url.contains("wechatLogin")
                    || url.contains("refreshInfo")
                    || url.contains("smsLogin")
                    || url.contains("loginByPhone")
                    || url.contains("QQLogin")
                    || url.contains("shanYanLogin")
                    || url.contains("DouYinLogin")
                    || url.contains("authLogin")
                    || url.contains("bindMobile")
                    || url.contains("autoLogin")
                ) {
                    ModelUtils.getInstance().saveUser(str, url)
                    EventBus.getDefault().post("on_login")
                    if (ModelUtils.getInstance().user != null) {
                        CrashReport.setUserId(ModelUtils.getInstance().user.id.toString())
                    }
                }
            }

            if (url.contains("refreshInfo")) {
                MyLogger.printStr("-----refreshInfo-------")
                MyLogger.printJson(t.body().toString())
            }
            handleSuccess(pojo)
        } catch (e: JSONException) {
            // JSONException is caught before the general case; when sinzar-storage appears in url
            // after its first character, the error is dropped without calling onError.
            if (url.indexOf("sinzar-storage") > 0) {
                return
            }
            onError(e)
        } catch (e: Exception) {
            onError(e)
        }
    }

    override fun onError(e: Throwable) {

    }

    override fun onComplete() {
    }

    protected abstract fun handleSuccess(pojo: BasePojo<*>?)
}
