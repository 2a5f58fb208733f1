/*
 * Loads app configuration from the backend through Kue's http client and returns it to the caller:
 * the navigation tab list, a competitor map, a push-ID upload, and a token request reported
 * through LiveData. getNavTabs caches the raw response body under SP_NAV_CONFIG whenever it yields
 * at least three tabs. Otherwise it falls back to that cache, then to the default config in
 * Constants. parseNavTabs reads the same {"data": [...]} shape from all three sources.
 * postCompetitor decodes a body only when its result code is 0.
 */
package com.ys.peaswalk.Repository

import android.content.SharedPreferences
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.peaswalk.entity.NavTabEntity
import com.zm.base.Kue
import com.zm.base.repository.http.okhttp.HttpResponse
import configs.Constants
import configs.http
import configs.parseList
import configs.resultCode
import configs.sp
import lib.common.core.util.StringUtils
import org.json.JSONObject
import timber.log.Timber
import utils.JsonUtils
import utils.RC4Utils

object MainRepository {

    /**
     * 获取导航后端配置数据
     */
    fun getNavTabs(): List<NavTabEntity>? {
        // A null response skips parsing and sends control to the cache/default branch below.
        val httpResponse: HttpResponse? =
            Kue.getDefault().http
                .request { }

        var tempData: List<NavTabEntity>? = null

        if (httpResponse != null) {
            tempData = httpResponse.parseList(NavTabEntity::class.java)
        }
        // Three tabs is the minimum accepted list. For example, a response parsing to two tabs is
        // neither cached nor returned, and the cached or default config is used instead.
        if (httpResponse != null && tempData != null && tempData.isNotEmpty() && tempData.size >= 3) {
            // 请求成功则缓存配置数据
            val editor: SharedPreferences.Editor = Kue.getDefault().sp.edit()
            // The whole raw body is stored, not the parsed list, so parseNavTabs can later read it
            // in the same format as a fresh response.
            editor.putString(
                "SP_NAV_CONFIG",
                httpResponse.body()
            )
            editor.apply()
        } else {
            val value = Kue.getDefault().sp.getString("SP_NAV_CONFIG", "")
            tempData = if (StringUtils.isEmpty(value)) {
                // 没有缓存就使用默认配置
                parseNavTabs(Constants.getDefaultNavConfig())
            } else {
                // 有缓存就使用缓存数据
                val tempData = parseNavTabs(value!!)
                // A cache that parses to null or to fewer than three tabs is treated as unusable,
                // just like a short fresh response.
                if ((tempData?.size ?: 0) < 3) {
                    parseNavTabs(Constants.getDefaultNavConfig())
                } else {
                    tempData
                }
            }
        }
        return tempData
    }

    /**
     * Subclassing TypeToken keeps the generic List<NavTabEntity> type available at runtime, so
     * Gson can build a typed list despite erasure.
     */
    class NavTabListTypeToken : TypeToken<List<NavTabEntity>>() {}

    /**
     * Expects a JSON object whose "data" field holds the tab array; invalid JSON or a missing
     * field throws JSONException to the caller.
     */
    fun parseNavTabs(fromCache: String): List<NavTabEntity>? {
        val type = NavTabListTypeToken().type
        return Gson()
            .fromJson(JSONObject(fromCache).get("data").toString(), type)
    }

    /**
     * 1. 申请Token
     */
    fun getToken(): LiveData<Boolean> {
        // The value is posted only from the request callback, so observers see true once that
        // callback runs; nothing here ever posts false.
        val result = MutableLiveData<Boolean>()
        Kue.getDefault().http.request { result.postValue(true) }
        return result
    }

    /**
     * 2. 获取竞品信息
     */
    fun postCompetitor(): Map<String, Any>? {
        var competitorEntity: Map<String, Any>? = null
        val httpResponse: HttpResponse? =
            Kue.getDefault().http
                .request { }
        // Check if 'code' exists in the response and is 0
        val code = httpResponse?.resultCode()
        // A null response gives a null code, so isCodeZero is false and the method returns null
        // without reading the body.
        val isCodeZero = (code == 0)

        if (isCodeZero) {
            try {
                val responseBody = httpResponse?.body()
                val response = JSONObject(responseBody ?: "")
                if (response.has("data")) {
                    val encryptedData = response.getString("data")
                    if (encryptedData.isNotBlank() && encryptedData.isNotEmpty()) {
                        // The "data" string is Base64 text without line wrapping; its bytes are
                        // RC4-decrypted and the result is parsed as UTF-8 JSON.
                        val decodedData = Base64.decode(encryptedData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                        val result = RC4Utils("<RC4_KEY>".toByteArray(Charsets.UTF_8)).decrypt(decodedData)
                        val decryptedString = String(result, charset("UTF-8"))
                        val decryptedResponse = JSONObject(decryptedString)
                        competitorEntity =
                            JsonUtils.toMap(
                                decryptedResponse
                            )
                    }
                }
            } catch (ex: java.lang.Exception) {
                // Any decode, decrypt or JSON failure is logged and leaves competitorEntity null,
                // so callers get null for both a failure and a non-zero code.
                Timber.e(ex)
            }
        }
        return competitorEntity
    }

    fun uploadCID() {
        // udi is always sent; each push client ID below is added only when its stored string is
        // non-empty.
        val params = mutableMapOf<String, Any>()
        params["udi"] = Constants.getUdi()
        // The same cid variable is reused for each provider key in turn.
        var cid = Kue.getDefault().sp.getString("GETUI_CID", "")
        if (!cid.isNullOrEmpty()) {
            params["getui_cid"] = cid
            Timber.tag("uploadCID").d("getui_cid:$cid")
        }
        cid = Kue.getDefault().sp.getString("OPPO_CID", "")
        if (!cid.isNullOrEmpty()) {
            params["oppo_cid"] = cid
            Timber.tag("uploadCID").d("oppo_cid:$cid")
        }
        cid = Kue.getDefault().sp.getString("VIVO_CID", "")
        if (!cid.isNullOrEmpty()) {
            params["vivo_cid"] = cid
            Timber.tag("uploadCID").d("vivo_cid:$cid")
        }
        cid = Kue.getDefault().sp.getString("HUAWEI_CID", "")
        if (!cid.isNullOrEmpty()) {
            params["huawei_cid"] = cid
            Timber.tag("uploadCID").d("huawei_cid:$cid")
        }
        cid = Kue.getDefault().sp.getString("XM_CID", "")
        if (!cid.isNullOrEmpty()) {
            params["xm_cid"] = cid
            Timber.tag("uploadCID").d("xm_cid:$cid")
        }

        // The callback only logs the parameters that were sent.
        Kue.getDefault().http.request(params) { Timber.tag("uploadCID").d(params.toString()) }
    }
}
