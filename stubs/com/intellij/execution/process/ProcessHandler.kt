// Stand-in for the host (the IDE platform): a handler over a running java.lang.Process. It is
// terminating once asked to stop, terminated once the process has exited, and then tells its
// listeners the exit code.
package com.intellij.execution.process

import java.util.concurrent.CopyOnWriteArrayList

class ProcessHandler(private val process: Process) {
  private val listeners = CopyOnWriteArrayList<ProcessListener>()
  @Volatile
  var isProcessTerminating = false
    private set
  @Volatile
  var isProcessTerminated = false
    private set

  init {
    process.onExit().thenRun {
      isProcessTerminating = false
      isProcessTerminated = true
      val event = ProcessEvent(process.exitValue())
      listeners.forEach { it.processTerminated(event) }
    }
  }

  fun addProcessListener(listener: ProcessListener) {
    listeners += listener
  }

  fun destroyProcess() {
    if (!isProcessTerminated) isProcessTerminating = true
    process.destroy()
  }
}

interface ProcessListener {
  fun processTerminated(event: ProcessEvent)
}

abstract class ProcessAdapter : ProcessListener {
  override fun processTerminated(event: ProcessEvent) {
  }
}

class ProcessEvent(val exitCode: Int)

object OSProcessUtil {
  @JvmStatic
  fun getApplicationPid(): String = ProcessHandle.current().pid().toString()
}
