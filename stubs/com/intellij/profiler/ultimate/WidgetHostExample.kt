// Stand-in for the host: the host stand-in's example. It does the host's part and no more: it starts
// a JVM to profile, makes a profiler session and a run configuration for it, shows the widget in a
// window, moves the session to Attached and, a few seconds later, to DataReady, and ends when the
// target exits. It needs a display, e.g.:
//   xvfb-run -a mvn -B -q compile exec:java -Dexec.mainClass=com.intellij.profiler.ultimate.WidgetHostExampleKt
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetPanel
import java.io.File
import java.util.concurrent.TimeUnit
import javax.swing.JFrame
import javax.swing.SwingUtilities

fun main(args: Array<String>) {
  if (args.firstOrNull() == "target") return runTarget()
  val classPath = listOf(JavaProfilerProcess::class.java, Unit::class.java)
    .joinToString(File.pathSeparator) { File(it.protectionDomain.codeSource.location.toURI()).path }
  val java = File(System.getProperty("java.home"), "bin/java").path
  val target = ProcessBuilder(java, "-Xmx256m", "-cp", classPath, "com.intellij.profiler.ultimate.WidgetHostExampleKt", "target")
    .inheritIO().start()
  val project = Project()
  val process = JavaProfilerProcess(object : AttachableTargetProcess {}, ProcessHandler(target), project,
                                    File("target/example-profile.jfr"), target.pid().toInt())
  lateinit var panel: JavaProfilerWidgetPanel
  lateinit var frame: JFrame
  SwingUtilities.invokeAndWait {
    panel = JavaProfilerWidgetPanel(RunConfigurationBase<Unit>(project), process)
    frame = JFrame("Profiler widget").apply {
      contentPane.add(panel)
      setSize(560, 380)
      isVisible = true
    }
  }
  process.state = Attached
  if (!target.waitFor(8, TimeUnit.SECONDS)) process.state = DataReady()
  println("target exited with ${target.waitFor()}")
  SwingUtilities.invokeAndWait {
    Disposer.dispose(panel)
    frame.dispose()
  }
}

/** The profiled JVM: for 20 s it keeps a core partly busy and fills and drops heap. */
private fun runTarget() {
  val end = System.currentTimeMillis() + 20_000
  val kept = ArrayList<ByteArray>()
  while (System.currentTimeMillis() < end) {
    repeat(4) { kept += ByteArray(1 shl 18) }
    if (kept.size >= 400) kept.clear()
    val busyUntil = System.currentTimeMillis() + 30
    while (System.currentTimeMillis() < busyUntil) Thread.onSpinWait()
    Thread.sleep(20)
  }
}
