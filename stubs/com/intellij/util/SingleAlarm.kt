// Stand-in for the host (the IDE platform): timers that run a request after a delay.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

object Alarm {
  enum class ThreadToUse { POOLED_THREAD }
}

/**
 * Runs each request added to it after that request's delay on a pooled thread, until
 * [parentDisposable] is disposed. The constructor's [task], [delay] and [threadToUse] are taken as
 * the host takes them; this stand-in runs only the requests given to addRequest.
 */
class SingleAlarm(task: () -> Unit, delay: Int, parentDisposable: Disposable, threadToUse: Alarm.ThreadToUse) : Disposable {
  private val requests = mutableListOf<Future<*>>()
  private var disposed = false

  init {
    Disposer.register(parentDisposable, this)
  }

  fun addRequest(request: () -> Unit, delayMillis: Int) = synchronized(requests) {
    if (!disposed) {
      requests.removeAll { it.isDone }
      requests += pool.schedule(Runnable(request), delayMillis.toLong(), TimeUnit.MILLISECONDS)
    }
  }

  fun cancelAllRequests() = synchronized(requests) {
    requests.forEach { it.cancel(false) }
    requests.clear()
  }

  override fun dispose() {
    synchronized(requests) { disposed = true }
    cancelAllRequests()
  }

  private companion object {
    val pool = ScheduledThreadPoolExecutor(2) { Thread(it, "Alarm pool").apply { isDaemon = true } }
  }
}
