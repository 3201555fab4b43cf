package com.bytedance.bdp

import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * What the handlers of one dispatcher share: the request tasks still running, by their ids.
 */
class ApiHandlerDeps {
    val requestTasks = ConcurrentHashMap<Int, HttpURLConnection>()
    val taskIds = AtomicInteger()
}
