/*
 * Extensions that reach storage and the network through Kue.getDefault(), and that read the
 * server's JSON envelope of code and data.
 */
package configs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zm.base.Kue
import com.zm.base.repository.http.okhttp.HttpResponse
import com.zm.base.repository.http.okhttp.OkHttp
import org.json.JSONObject

/**
 * The app's one SharedPreferences file.
 */
val Kue.sp: SharedPreferences
    get() = context.getSharedPreferences("kue", Context.MODE_PRIVATE)

val Kue.http
    get() = OkHttp

/**
 * The answer's JSON "code", null when there is none.
 */
fun HttpResponse.resultCode(): Int? = runCatching { JSONObject(body()).getInt("code") }.getOrNull()

/**
 * The answer's JSON "data" array as a list of type, null when it isn't one.
 */
fun <T> HttpResponse.parseList(type: Class<T>): List<T>? = runCatching {
    // A body that isn't JSON, or whose data is missing or not an array, throws here and yields
    // null; an empty array gives an empty list.
    val data = JSONObject(body()).getJSONArray("data").toString()
    // Gson needs the parameterized List type built at run time, because T is erased.
    Gson().fromJson<List<T>>(data, TypeToken.getParameterized(List::class.java, type).type)
}.getOrNull()
