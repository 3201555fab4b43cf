/*
 * Runs SubPkgLoader against a package built in memory and served by a local stub server, and
 * records every LoadCallback method through a dynamic proxy. The package holds a count, then each
 * entry's path, data offset and length, then all bodies back to back; its MD5 hex is what
 * PackageConfig expects. loader() starts a URL or file load and blocks until onLoadSuccess or
 * onLoadError counts down the latch, so each test reads a finished event list.
 */
package com.bytedance.bdp

import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import server.StubServer
import java.io.*
import java.lang.reflect.Proxy
import java.security.MessageDigest
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubPkgLoaderTest {
    // Offsets count from the start of the bodies: y.js at 0, z.js at 2, ../up at 4 and big at 5.
    private val files = listOf("a/x/y.js" to "yy", "a/z.js" to "zz", "../up" to "u", "big" to "b".repeat(70000))
    private val pkg = ByteArrayOutputStream().also {
        DataOutputStream(it).run {
            writeInt(files.size)
            var offset = 0
            for ((path, text) in files) { writeUTF(path); writeInt(offset); writeInt(text.length); offset += text.length }
            // writeBytes keeps only the low byte of each char, which works here because all text
            // is ASCII, so text.length is also the byte count.
            files.forEach { f -> writeBytes(f.second) }
        }
    }.toByteArray()
    private val md5 = MessageDigest.getInstance("MD5").digest(pkg).joinToString("") { "%02x".format(it) }
    // Only /good has a handler, so downloads from the other paths in these tests fail.
    private val server = StubServer.start(0).apply { createContext("/good") { StubServer.send(it, 200, pkg) } }
    private val events = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
    private val done = CountDownLatch(1)

    @After
    fun stop() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    private fun loader(md5: String, vararg pages: String, file: ByteArray? = null) =
        SubPkgLoader(RuntimeEnvironment.getApplication(), SubPkgType.jump_single, AppInfo("app", 1), PackageConfig("p", md5, pages.map(::url))).apply {
            // Each callback is recorded as its name without the onLoad prefix, together with its
            // arguments.
            addCallback(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LoadCallback::class.java)) { _, m, a ->
                events += m.name.removePrefix("onLoad") to a.toList()
                if (m.name == "onLoadSuccess" || m.name == "onLoadError") done.countDown()
            } as LoadCallback)
            if (file == null) loadWithUrlLocked(nextPath()!!) else {
                getInstallFile().apply { parentFile!!.mkdirs(); writeBytes(file) }
                loadWithFileLocked()
            }
            assertTrue(done.await(10, TimeUnit.SECONDS))
        }

    // distinct() lets repeated Progress events count once, while args() requires exactly one event
    // with that name.
    private fun names() = events.map { it.first }.distinct()

    private fun args(name: String) = events.single { it.first == name }.second

    @Test
    fun fileLoadAnswersUntilReleased() {
        val loader = loader(md5, file = pkg)
        assertEquals(listOf("Start", "Header", "Progress", "Success"), names())
        assertEquals(true, args("Start")[1])
        assertEquals(listOf(loader.getInstallFile(), true), args("Success").subList(1, 3))
        assertEquals("zz", loader.openStream("a/z.js")!!.reader().readText())
        assertEquals(files[3].second, String(loader.readBytes("big")!!))
        assertEquals(2, loader.findFile("a/x/y.js")!!.size)
        assertTrue(loader.hasFile("a/") && !loader.hasFile("c"))
        // Listing 'a/' gives file names from every depth below it and does not include the folder
        // x.
        assertEquals(setOf("y.js", "z.js"), loader.listSubFiles("a/"))
        assertEquals("yy", File(loader.extractFile("a/x/y.js")!!).readText())
        // An entry whose path leads out of the extract folder is not written.
        assertNull(loader.extractFile("../up"))
        loader.release()
        assertNull(loader.readBytes("a/z.js"))
    }

    @Test
    fun releaseWhileDecodingEndsTheLoad() {
        val loader = SubPkgLoader(RuntimeEnvironment.getApplication(), SubPkgType.jump_single, AppInfo("app", 1), PackageConfig("p", md5, listOf()))
        loader.getInstallFile().apply { parentFile!!.mkdirs(); writeBytes(pkg) }
        // While the loader's monitor is held the decode cannot finish, so after a second the
        // status is still loading and release() lands in the middle of the decode.
        synchronized(loader) { // as release() does on another thread
            loader.loadWithFileLocked()
            Thread.sleep(1000)
            assertEquals(SubPkgLoader.STATUS_LOADING, loader.getStatus())
            loader.release()
        }
        FutureTask {}.also(ExecutorHolder.getExecutor()::execute).get() // the decode has ended
        // The decode that ends after release() does not overwrite the released status.
        assertEquals(SubPkgLoader.STATUS_RELEASED, loader.getStatus())
    }

    @Test
    fun urlLoadRetriesAndSavesFile() {
        val loader = loader(md5, "bad", "good")
        assertEquals(listOf("Start", "Retry", "Header", "Progress", "Success"), names())
        // Retry arguments 3 and 4 are the URL that failed and the one tried next.
        assertEquals(listOf(url("bad"), url("good")), args("Retry").subList(3, 5))
        assertArrayEquals(pkg, loader.getInstallFile().readBytes())
    }

    @Test
    fun allFailingGiveOneErrorNamingLast() {
        // The first 40 bytes end inside the entry table: 4 for the count, 18 for a/x/y.js and 16
        // for a/z.js leave only the 2-byte UTF length of ../up, so decoding the file fails first
        // and the loader moves on to the URLs.
        loader(md5, "bad", "bad2", file = pkg.copyOf(40))
        assertEquals(ErrorCode.PKG_DECODE_ERROR, events.first { it.first == "Retry" }.second[1])
        // Both URLs fail, and the single Error event names the last one with the download error
        // code.
        assertEquals(listOf(url("bad2"), ErrorCode.PKG_DOWNLOAD_ERROR), args("Error").subList(2, 4))
    }

    @Test
    fun wrongMd5DeletesFile() {
        // An MD5 of "0" matches no package, so the download ends in PKG_MD5_ERROR and the saved
        // file is removed.
        val loader = loader("0", "good")
        assertEquals(ErrorCode.PKG_MD5_ERROR, args("Error")[3])
        assertFalse(loader.getInstallFile().exists())
    }
}
