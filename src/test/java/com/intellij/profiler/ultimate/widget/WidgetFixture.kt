/*
 * Builds a widget over a real child process as the host would and exposes its three parts; helpers
 * run code or poll conditions on the event thread and read private fields by reflection. close
 * disposes the panel on the event thread, then kills the target.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.TargetProcess
import com.intellij.profiler.ultimate.JavaProfilerProcess
import java.io.File
import javax.swing.SwingUtilities

/** A widget joined as the host joins it, over [target] (by default a plain `sleep`). */
internal class WidgetFixture(
  val target: Process = ProcessBuilder("sleep", "60").start(),
  targetProcess: TargetProcess = object : AttachableTargetProcess {},
  pid: Int? = target.pid().toInt()
) : AutoCloseable {
  val project = Project()
  val handler = ProcessHandler(target)
  val process = JavaProfilerProcess(targetProcess, handler, project, File("target/dump.jfr"), pid)
  val panel = try {
    JavaProfilerWidgetPanel(RunConfigurationBase<Unit>(project), process)
  }
  catch (e: Exception) {
    // The fixture is never returned when the panel fails, so close cannot run; the target is
    // killed here instead.
    target.destroy()
    throw e
  }
  val timer = panel.myParts[0]
  val controller = panel.myParts[1] as JavaProfilerWidgetPanel.MyRecordingController
  val chartPanel = panel.myParts[2] as JavaProfilerWidgetPanel.MyCpuAndMemoryPanel

  fun state(state: ProfilerState) = edt { process.state = state }

  fun shownCard() = onEdt { controller.panel.components.single { it.isVisible } }

  // A Kotlin by-lazy property stores its Lazy in a field named name$delegate; reading value makes
  // the card if it is not yet made.
  fun card(name: String) = (controller.field("$name\$delegate") as Lazy<*>).value

  override fun close() {
    edt { Disposer.dispose(panel) }
    target.destroyForcibly()
  }
}

/**
 * Runs inline on the event thread, where invokeAndWait would throw.
 */
internal fun edt(block: () -> Unit) = if (SwingUtilities.isEventDispatchThread()) block() else SwingUtilities.invokeAndWait(block)

internal fun <T> onEdt(block: () -> T): T {
  var result: Result<T>? = null
  // runCatching carries the block's exception out, so getOrThrow rethrows it on the caller.
  edt { result = runCatching(block) }
  return result!!.getOrThrow()
}

internal fun waitUntil(seconds: Int = 15, condition: () -> Boolean) {
  val end = System.currentTimeMillis() + seconds * 1000
  while (!onEdt(condition)) {
    check(System.currentTimeMillis() < end) { "timed out" }
    Thread.sleep(50)
  }
}

internal fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
