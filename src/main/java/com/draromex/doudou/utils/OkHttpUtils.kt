/*
 * Posts JSON through one shared OkHttpClient and delivers the outcome on the main thread. postJson
 * queues the call. OkHttp runs the Callback on its own thread, and both paths hand the result to
 * the main looper through mainHandler, so callers may touch views. Only a 2xx reply whose body
 * parses as a JSON object reaches onSuccess. Network errors, other status codes and unparsable
 * bodies all reach onError, for example as "500 " followed by the body.
 */
package com.draromex.doudou.utils

import android.os.Handler
import android.os.Looper
import okhttp3.*
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

class OkHttpUtils private constructor() {

    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(msg: String)
    }

    companion object {
        private val okHttpUtils = OkHttpUtils()

        fun getInstance() = okHttpUtils
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = json.toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callBack.onError(e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body!!.string() }
                val data = if (response.isSuccessful) runCatching { JSONObject(text) }.getOrNull() else null
                mainHandler.post { if (data != null) callBack.onSuccess(data) else callBack.onError("${response.code} $text") }
            }
        })
    }
}
