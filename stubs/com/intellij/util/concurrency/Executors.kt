// Stand-in for the host (the IDE platform): its shared executors.
package com.intellij.util.concurrency

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

object EdtExecutorService {
  /** Its tasks are timed on a daemon thread and run on the event thread. */
  private val scheduled = object : ScheduledThreadPoolExecutor(1, { Thread(it, "EDT scheduler").apply { isDaemon = true } }) {
    override fun <V> decorateTask(runnable: Runnable, task: RunnableScheduledFuture<V>) = onEdt(task)

    override fun <V> decorateTask(callable: Callable<V>, task: RunnableScheduledFuture<V>) = onEdt(task)

    private fun <V> onEdt(task: RunnableScheduledFuture<V>): RunnableScheduledFuture<V> =
      object : RunnableScheduledFuture<V> by task {
        override fun run() = SwingUtilities.invokeAndWait(task)
      }
  }

  @JvmStatic
  fun getScheduledExecutorInstance(): ScheduledExecutorService = scheduled
}

object AppExecutorUtil {
  /** A pool of at most [maxThreads] daemon threads named [name]; idle threads end after a minute. */
  @JvmStatic
  fun createBoundedApplicationPoolExecutor(name: String, maxThreads: Int): ExecutorService =
    ThreadPoolExecutor(maxThreads, maxThreads, 1, TimeUnit.MINUTES, LinkedBlockingQueue()) { Thread(it, name).apply { isDaemon = true } }
      .apply { allowCoreThreadTimeOut(true) }
}
