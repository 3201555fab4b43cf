/*
 * Runs a shortcut-install chain on a handler. Message 1000 builds the check, prepare, dispatch and
 * install processes and starts the first one. Message 1001, sent by onStart with a delay of 3000,
 * asks ProcessWaiter whether the shortcut exists and completes with success or timeout.
 * onCompleted reports each result and forwards it to notifySuccess or notifyFail. For failures
 * other than user cancel or timeout, it may post one automatic install through InstallRunnable.
 * release frees the processes, unregisters the installer and then sends 1003 to destroy the chain.
 */
package com.bytedance.bdp

import android.app.Application
import android.os.Looper
import android.os.Message

import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessCheck
import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessDispatcher
import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessInstall
import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessPrepare
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import host.sdk.core.AppLogger

class ProcessChainInstall(context: AppContext, request: ChainRequest, looper: Looper) : ChainBase(context, request, looper) {
    private val logTag: String = "ProcessChainInstall"
    /**
     * Written and read under the instance lock. It becomes 1 when message 1000 runs and 3 on
     * completion.
     */
    private var state: Int = 0
    private var shortcutInstaller: ShortcutInstaller? = null
    /**
     * Volatile so that a value written through setInstalled on another thread is seen by
     * startInstallWhenReady.
     */
    @Volatile
    private var installed: Boolean = false

    override fun onCompleted(resultType: ResultType, extra: Any?) {
        AppLogger.info(logTag, "onCompleted" + resultType)
        setState(3)
        // 确保删除等待安装完成的延时任务
        if (handler.hasMessages(1001)) {
            handler.removeMessages(1001)
        }
        when (resultType) {
            // 失败结果
            ResultType.USER_CANCEL, ResultType.NOT_SUPPORT, ResultType.TIME_OUT, ResultType.NATIVE_EXCEPTION -> {
                // A Throwable extra adds stack info to the reported reason, while any other extra
                // adds an empty string.
                val reasonDetail = if (extra is Throwable) ThrowableUtil.getStackInfo(extra, 0, 5) else ""
                ShortcutUtil.report(context,
                    "fail",
                    "${resultType.message}${reasonDetail}",
                    ShortcutUtil.getAppType(request.appInfo),
                    "shortcut"
                )

                if(resultType==ResultType.USER_CANCEL|| resultType==ResultType.TIME_OUT) {
                    // 等待超时或取消，不再发起安装
                }else{
                    // 发起安装请求
                    startInstallWhenReady()
                }
                super.notifyFail(resultType)
            }
            // 成功结果
            ResultType.INSTALL_SUCCESS, ResultType.ALREADY_INSTALLED -> {
                // Success reports pass "apk" as the last argument, where failure reports pass
                // "shortcut".
                ShortcutUtil.report(context,"success", resultType.message, ShortcutUtil.getAppType(request.appInfo),"apk")
                super.notifySuccess(null)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1000 -> {
                setState(1)
                try {
                    val threadName = Thread.currentThread().name
                    AppLogger.info(logTag, "current thread:${threadName}")

                    // Retries skip the start report, so it is sent only by the first attempt.
                    if (!request.isRetry) {
                        ShortcutUtil.reportStart(context, ShortcutUtil.getAppType(request.appInfo))
                    }

                    // The processes are built in reverse order because each takes its successor.
                    // All four are stored in processes so that release can free them.
                    val processInstall = ProcessInstall(this, null)
                    val processDispatcher = ProcessDispatcher(this, processInstall)
                    val processPrepare = ProcessPrepare(this, processDispatcher)
                    val processCheck = ProcessCheck(this, processPrepare)

                    processes.add(processCheck)
                    processes.add(processPrepare)
                    processes.add(processDispatcher)
                    processes.add(processInstall)

                    processCheck.handle(null)
                }catch (e:Exception){
                    AppLogger.error(logTag,e)
                    // Any exception while building or starting the chain ends it as
                    // NATIVE_EXCEPTION, which can also trigger the automatic install.
                    onCompleted(ResultType.NATIVE_EXCEPTION,e)
                }
            }
            1001 -> {
                // A completion before this point removes message 1001, so this check only runs
                // when nothing has finished yet.
                val waitResult = ProcessWaiter.check(context.applicationContext, request.shortcutId).installed
                onCompleted(
                    if (waitResult) ResultType.INSTALL_SUCCESS else ResultType.TIME_OUT,
                    null
                )
            }
            1002 -> {
                startInstallWhenReady()
            }
            1003 -> {
                this.destroy()
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false
    }

    /**
     * 用于标记是否已经发起安装，防止重复发起安装
     */
    private var installRequested: Boolean = false

    /**
     * Posts InstallRunnable at most once per chain, and only when auto install is allowed and
     * installed is false.
     */
    private fun startInstallWhenReady() {
        if (installed) {
            // 已经安装，则不处理
            return
        }
        if (!request.isAutoInstall) {
            return
        }
        if (installRequested) {
            // 已经发起过安装，不再发起第二次
            return
        }
        // 发起后设置标记位为true
        installRequested = true

        ThreadUtil.post(InstallRunnable(this))
    }

    companion object {
        @JvmStatic
        fun setInstalled(installProcess: ProcessChainInstall, installed: Boolean) {
            installProcess.installed = installed
        }
    }

    override fun onStart(callback: ChainBase.ChainCallback?) {
        super.onStart(callback)
        sendMessage(1000, 0L)
        sendMessage(1001, 3000L)


        // The installer is created once and reused on later starts. It is registered with a
        // listener bound to this chain.
        if (shortcutInstaller == null) {
            shortcutInstaller = ShortcutInstaller()
        }
        shortcutInstaller?.attach(context.currentActivity)
        shortcutInstaller?.register(context.applicationContext as Application, InstallListener(this))

    }

    fun setState(state: Int) {
        synchronized(this@ProcessChainInstall) {
            this.state = state
        }
    }

    override fun release() {
        processes.forEach {
            it.release()
        }
        processes.clear()
        shortcutInstaller?.unregister(context.applicationContext as Application)
        // The processes are released and the listener is unregistered first, and destroy runs
        // later through message 1003.
        sendMessage(1003, 500L)
    }

    fun getState(): Int {
        synchronized(this@ProcessChainInstall) {
            return this.state
        }
    }


}
