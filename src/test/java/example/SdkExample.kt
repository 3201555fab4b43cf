/*
 * Builds a one-file sub package in memory, writes it to the loader's install file and passes its
 * MD5 in the package config. The test then blocks on a latch, which the success callback releases,
 * before it asks the loader for the file's bytes.
 */
package example

import com.bytedance.bdp.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import java.io.*
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch

/** README example: a caller loads a sub package it built and prints a file of it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkExample {
    @Test
    fun run() {
        val text = "Hello from a sub package".toByteArray()
        // Writes the int 1, the name "hi.txt" in modified UTF-8, the int 0, then the length 24 and
        // the 24 text bytes.
        val pkg = ByteArrayOutputStream().also { DataOutputStream(it).run { writeInt(1); writeUTF("hi.txt"); writeInt(0); writeInt(text.size); write(text) } }.toByteArray()
        val md5 = MessageDigest.getInstance("MD5").digest(pkg).joinToString("") { "%02x".format(it) }
        val loader = SubPkgLoader(RuntimeEnvironment.getApplication(), SubPkgType.jump_single, AppInfo("demo", 1), PackageConfig("main", md5, listOf()))
        loader.getInstallFile().apply { parentFile!!.mkdirs(); writeBytes(pkg) }
        val done = CountDownLatch(1)
        loader.addCallback(object : LoadCallback {
            override fun onLoadSuccess(packageConfig: PackageConfig, installFile: File, fromFile: Boolean, path: String?, elapsed: Long) = done.countDown()
        })
        loader.loadWithFileLocked()
        done.await()
        println(String(loader.readBytes("hi.txt")!!))
    }
}
