/*
 * Exercises the APM storage layer on Robolectric. Saved records read back field by field, and list
 * and map fields survive storage. Range reads and deletes pick the same oldest rows, action
 * records are split by type, and the default dispatcher stores only when storage is enabled. Other
 * tests check three more things. Nested OkHttp calls through MonitorInterceptor each get their own
 * record. The memory collector reports megabytes. A stored record whose upload fails is kept with
 * an upload count of 1.
 */
package com.daltavia.apm.apmtools

import android.app.ActivityManager
import android.content.Context
import app.apm.ApmSdk
import app.apm.upload.LocalDataUploadTask
import com.daltavia.apm.apmremote.utils.PreferenceUtils
import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.interfaces.IDataDispatcher
import com.daltavia.apm.apmtools.dispatcher.DefaultDataDispatcher
import com.daltavia.apm.apmtools.dispatcher.storage.StorageManager
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.apmtools.monitor.jobs.fps.FpsData
import com.daltavia.apm.apmtools.monitor.jobs.function.ClassInfo
import com.daltavia.apm.apmtools.monitor.base.BaseData
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.MonitorInterceptor
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData2
import com.daltavia.apm.apmtools.monitor.jobs.useraction.ActionData
import com.daltavia.apm.core.tools.dispatcher.collector.MemoryCollector
import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType
import com.daltavia.apm.core.tools.dispatcher.storage.StorageManager as LocalStore
import com.daltavia.apm.core.tools.monitor.jobs.fps.FpsData as LocalFpsData
import java.util.Collections
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApmStorageTest {

    /**
     * A new manager is built for each test over the Robolectric application.
     */
    private lateinit var storage: StorageManager

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The shared configuration gets the app context before the manager is built. The
        // dispatcher test later reads fpsConfig from this same object.
        MiApmClient.configuration.appContext = app
        storage = StorageManager(app)
        // A count of Int.MAX_VALUE from offset 0 clears every row of each table these tests use,
        // so each test starts from empty tables.
        storage.deleteFpsDatasByRange(Int.MAX_VALUE, 0)
        storage.deleteOkHttpData2sByRange(Int.MAX_VALUE, 0)
        storage.deleteStartupData2sByRange(Int.MAX_VALUE, 0)
        storage.deleteActionDatasByRange(Int.MAX_VALUE, 0)
    }

    /**
     * Sets every field the read-back test checks, including a JSON extra.
     */
    private fun fps(value: Int) = FpsData().apply {
        fps = value
        duration = 1.5f
        currentActivityName = "MainActivity"
        exJson = JSONObject().put("scene", "home")
    }

    @Test
    fun savedRecordReadsBackThroughItsMapper() {
        storage.saveFpsData(fps(24))

        // single() fails unless exactly one row is stored, which the clearing in setUp makes
        // possible.
        val read = storage.getFpsDatas()!!.single()
        assertEquals(24, read.fps)
        assertEquals(1.5f, read.duration)
        assertEquals("MainActivity", read.currentActivityName)
        // exJson comes back as a JSON object whose keys can be read.
        assertEquals("home", read.exJson!!.getString("scene"))
    }

    @Test
    fun listsAndMapsSurviveTheTextColumns() {
        storage.saveOkHttpData2(OkHttpData2().apply {
            url = "https://example.org/a"
            responseCode = 404
            // ipList, and functionMap below, are collections that must survive storage in text
            // columns.
            ipList = listOf("10.0.0.1", "10.0.0.2")
        })
        storage.saveStartupData2(StartupData2().apply {
            functionMap = linkedMapOf("App" to ClassInfo("App"))
        })

        val http = storage.getOkHttpData2sByUrl("https://example.org/a")!!.single()
        assertEquals(404, http.responseCode)
        assertEquals(listOf("10.0.0.1", "10.0.0.2"), http.ipList)
        // The stored request's URL is listed once.
        assertEquals(listOf("https://example.org/a"), storage.getOkHttpData2Urls())
        // The ClassInfo inside the map comes back with its class name.
        assertEquals("App", storage.getStartupDatas2()!!.single().functionMap!!["App"]!!.clsName)
    }

    @Test
    fun uploadBatchIsReadAndDeletedByTheSameRange() {
        (1..5).forEach { storage.saveFpsData(fps(it)) }

        // Count 2 from offset 0 takes the two oldest rows, fps 1 and 2. The delete with the same
        // arguments removes exactly those rows, which leaves 3, 4 and 5.
        val batch = storage.getFpsDatasByRange(2, 0)!!
        storage.deleteFpsDatasByRange(2, 0)

        assertEquals(listOf(1, 2), batch.map { it.fps })
        assertEquals(listOf(3, 4, 5), storage.getFpsDatasByRange(10, 0)!!.map { it.fps })
    }

    @Test
    fun actionRecordsAreBatchedPerType() {
        listOf("click", "show", "click").forEach { type ->
            storage.saveActionData(ActionData().apply { actionType = type; actionName = "button" })
        }

        // Three saves of two types: the type list has each type once.
        assertEquals(setOf("click", "show"), storage.getActionDataTypes()!!.toSet())
        // Both click records fall in a range of 10.
        assertEquals(2, storage.getActionDatasByRangeAndType("click", 10, 0)!!.size)

        // Deleting the click batch leaves only the show record.
        storage.deleteActionDatasByRangeAndType("click", 10, 0)
        assertEquals(listOf("show"), storage.getActionDatas()!!.map { it.actionType })
    }

    @Test
    fun dispatcherStoresOnlyWhenStorageIsEnabled() {
        val dispatcher = DefaultDataDispatcher()
        // With storage off, dispatchData saves nothing. Once it is turned on, the next record is
        // saved.
        MiApmClient.configuration.fpsConfig.enableStorage = false
        dispatcher.dispatchData(fps(10))
        assertTrue(storage.getFpsDatas()!!.isEmpty())

        MiApmClient.configuration.fpsConfig.enableStorage = true
        dispatcher.dispatchData(fps(11))
        assertEquals(listOf(11), storage.getFpsDatas()!!.map { it.fps })
    }

    @Test
    fun aRequestMadeWhileAnotherIsUnderWayKeepsItsOwnRecord() {
        // Synchronized, because records may be dispatched off the test thread, as the polling
        // below allows.
        val urls = Collections.synchronizedList(mutableListOf<String?>())
        // Replaces the shared dispatcher so each OkHttpData record's URL is collected.
        MiApmClient.dataDispatcher = object : IDataDispatcher {
            override fun dispatchData(data: BaseData) {
                if (data is OkHttpData) urls.add(data.url)
            }
        }
        // lateinit so the interceptor lambda can call the client it is part of.
        lateinit var client: OkHttpClient
        client = OkHttpClient.Builder().addInterceptor(MonitorInterceptor()).addInterceptor { chain ->
            if (chain.request().url().encodedPath() == "/a") {
                // While /a is in the chain, a full request for /b runs on the same client, so one
                // monitored call is nested inside another.
                client.newCall(Request.Builder().url("https://example.org/b").build()).execute().close()
            }
            // A canned 200 response, so no network is used.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/plain"), "ok")).build()
        }.build()

        client.newCall(Request.Builder().url("https://example.org/a").build()).execute().close()

        // Records may arrive after execute returns, so the test polls for up to 5 seconds until
        // both are in.
        val deadline = System.currentTimeMillis() + 5000
        while (urls.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Sorting makes the check independent of which record is dispatched first.
        assertEquals(listOf("https://example.org/a", "https://example.org/b"), urls.sortedBy { it })
    }

    @Test
    fun memoryKeysCarryTheDevicesMemory() {
        val app = RuntimeEnvironment.getApplication()
        ApmSdk.preInit(app)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 2048L shl 20; availMem = 512L shl 20 })

        val data = JSONObject()
        MemoryCollector.collect(app, data)

        assertEquals("2048", data.getString("system_memory_total"))
        assertEquals("512", data.getString("app_memory_remain"))
    }

    @Test
    fun aStoredRecordWhoseUploadFailsWaitsForTheNextPass() {
        val app = RuntimeEnvironment.getApplication()
        ApmSdk.preInit(app)
        // The token's expiration is set one hour ahead, counted in seconds.
        PreferenceUtils.putString("aliyun_token_key", JSONObject().put("access_key_id", "id").put("access_key_secret", "secret")
            .put("access_token", "token").put("expiration", System.currentTimeMillis() / 1000 + 3600).toString())
        val store = LocalStore(app)
        // One FPS record is stored locally before the pass.
        store.saveData(DataType.FPS, LocalFpsData().apply { fps = 12 })

        // the periodic upload pass; the log service can't be reached here, so the upload fails
        LocalDataUploadTask(ApmSdk.getUploader(), store).run()

        // After one failed pass the record is still stored, with uploadTimes 1.
        assertEquals(listOf(1), store.getData().map { it.uploadTimes })
    }
}
