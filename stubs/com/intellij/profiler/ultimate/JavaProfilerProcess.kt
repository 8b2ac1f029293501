// Stand-in for the host (the profiler around the widget): a profiler session on a target JVM.
package com.intellij.profiler.ultimate

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.TargetProcess
import java.io.File

/** [targetProcessIdOrNull] is the target's pid on this machine, or null when it has none here. */
class JavaProfilerProcess<T : TargetProcess>(
  targetProcess: T,
  val targetProcessHandler: ProcessHandler,
  val project: Project,
  val dumpFileWhenTargetProcessFinished: File,
  val targetProcessIdOrNull: Int?
) : ProfilerProcess<T>(targetProcess)
