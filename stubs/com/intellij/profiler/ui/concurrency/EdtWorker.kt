// Stand-in for the host (the profiler around the widget): runs tasks on an executor and hands their
// results to the event thread.
package com.intellij.profiler.ui.concurrency

import com.intellij.openapi.Disposable
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import javax.swing.SwingUtilities

/** Runs each task on [executor]. Disposing it cancels its running tasks, drops their results and shuts [executor] down. */
class EdtWorker(private val executor: ExecutorService) : Disposable {
  private val running = ConcurrentHashMap.newKeySet<ProgressIndicator>()
  @Volatile
  private var disposed = false

  fun <T> updateAsync(task: (ProgressIndicator) -> T): Promise<T> {
    if (disposed) return Promise(CompletableFuture()) { false }
    val indicator = ProgressIndicator()
    running += indicator
    val future = CompletableFuture.supplyAsync({ task(indicator) }, executor).whenComplete { _, _ -> running -= indicator }
    return Promise(future) { !disposed && !indicator.isCanceled }
  }

  override fun dispose() {
    disposed = true
    running.forEach { it.cancel() }
    executor.shutdown()
  }
}

/** The result of a task, handed to its handlers on the event thread while [deliver] allows it. */
class Promise<T> internal constructor(private val future: CompletableFuture<T>, private val deliver: () -> Boolean) {
  fun onSuccess(handler: (T) -> Unit): Promise<T> = apply {
    future.thenAcceptAsync({ if (deliver()) handler(it) }, edt)
  }

  /** A cancelled task is no error. */
  fun onError(handler: (Throwable) -> Unit): Promise<T> = apply {
    future.whenCompleteAsync({ _, e ->
      val error = if (e is CompletionException) e.cause ?: e else e
      if (error != null && error !is CancellationException && deliver()) handler(error)
    }, edt)
  }

  private companion object {
    val edt = Executor { SwingUtilities.invokeLater(it) }
  }
}

class ProgressIndicator {
  @Volatile
  var isCanceled = false
    private set

  fun cancel() {
    isCanceled = true
  }

  fun checkCanceled() {
    if (isCanceled) throw CancellationException()
  }
}
