/*
 * Each test points Constants.serverUrl at a fresh local MockWebServer, queues answers that are
 * served one per request in order, then calls MainRepository and checks its results and what was
 * sent or cached.
 */
package com.ys.peaswalk.Repository

import androidx.test.platform.app.InstrumentationRegistry
import com.ys.peaswalk.entity.NavTabEntity
import com.zm.base.Kue
import configs.Constants
import configs.sp
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * MainRepository's calls against MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class MainRepositoryTest {
    private val server = MockWebServer()

    @Before
    fun serve() {
        server.start()
        // The URL ends with "/", and every request goes to it, because OkHttp always posts to
        // serverUrl.
        Constants.serverUrl = server.url("/").toString()
    }

    @After
    fun stop() = server.shutdown()

    private fun answer(body: String) = server.enqueue(MockResponse().setBody(body))

    /**
     * For example, tabs(2) gives
     * {"data":[{"title":"t1","path":"/p/1"},{"title":"t2","path":"/p/2"}]}.
     */
    private fun tabs(count: Int) =
        """{"data":[${(1..count).joinToString(",") { """{"title":"t$it","path":"/p/$it"}""" }}]}"""

    @Test
    fun navTabsComeFromTheServerThenTheCacheThenTheDefault() {
        assertEquals(MainRepository.parseNavTabs(tabs(3)), listOf(NavTabEntity("t1", "/p/1"), NavTabEntity("t2", "/p/2"), NavTabEntity("t3", "/p/3")))
        val defaults = MainRepository.parseNavTabs(Constants.getDefaultNavConfig())!!
        assertTrue(defaults.size >= 3)
        // commit() writes synchronously, so the cache is in place before the next call.
        Kue.getDefault().sp.edit().putString("SP_NAV_CONFIG", tabs(2)).commit()
        answer(tabs(1))
        // One tab from the server and two in the cache are both under three, so the defaults are
        // returned.
        assertEquals(defaults, MainRepository.getNavTabs())
        answer(tabs(4))
        assertEquals(MainRepository.parseNavTabs(tabs(4)), MainRepository.getNavTabs())
        // A list of three or more is cached as the exact body text.
        assertEquals(tabs(4), Kue.getDefault().sp.getString("SP_NAV_CONFIG", ""))
        answer(tabs(2))
        // Two tabs from the server are too few, so the four cached tabs are returned.
        assertEquals(4, MainRepository.getNavTabs()!!.size)
        server.shutdown()
        // With the server down, the cache still answers.
        assertEquals(4, MainRepository.getNavTabs()!!.size)
        Kue.getDefault().sp.edit().clear().commit()
        // With no server and no cache, only the defaults are left.
        assertEquals(defaults, MainRepository.getNavTabs())
    }

    @Test
    fun tokenTurnsTrueOnceTheServerAnswers() {
        answer("{}")
        val token = MainRepository.getToken()
        server.shutdown()
        val unanswered = MainRepository.getToken()
        // Waits for the main looper, so results delivered there are set before value is read.
        InstrumentationRegistry.getInstrumentation().waitForIdleSync()
        assertEquals(true, token.value)
        assertNull(unanswered.value)
    }

    @Test
    fun competitorIsTheDecryptedMapOnCodeZeroOnly() {
        // Uses the JDK's RC4 and Base64, so the repository must undo both to pass.
        val rc4 = Cipher.getInstance("RC4").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec("<RC4_KEY>".toByteArray(), "RC4")) }
        val data = Base64.getEncoder().encodeToString(rc4.doFinal("""{"a":1,"b":{"c":[1,2]}}""".toByteArray()))
        answer("""{"code":0,"data":"$data"}""")
        // Nested JSON must come back as maps and lists.
        assertEquals(mapOf("a" to 1, "b" to mapOf("c" to listOf(1, 2))), MainRepository.postCompetitor())
        answer("""{"code":1,"data":"$data"}""")
        // Any code other than 0 yields null, even with valid data.
        assertNull(MainRepository.postCompetitor())
        answer("""{"code":0,"data":"bm90IGpzb24="}""")
        // Code 0 with other data also yields null, and the failure must leave a log under the
        // MainRepository tag.
        assertNull(MainRepository.postCompetitor())
        assertFalse(ShadowLog.getLogsForTag("MainRepository").isEmpty())
    }

    @Test
    fun uploadCidSendsTheUdiAndEachSavedPushId() {
        Kue.getDefault().sp.edit().putString("GETUI_CID", "g1").putString("OPPO_CID", "")
            .putString("VIVO_CID", "v1").putString("HUAWEI_CID", "h1").putString("XM_CID", "x1").commit()
        answer("{}")
        MainRepository.uploadCID()
        val sent = server.takeRequest().body.readUtf8()
        // The expected form fixes the order udi, getui, vivo, huawei, xm, and it leaves out the
        // empty OPPO id.
        assertEquals("udi=${Constants.getUdi()}&getui_cid=g1&vivo_cid=v1&huawei_cid=h1&xm_cid=x1", sent)
    }
}
