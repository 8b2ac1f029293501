// Stand-in for the host (the profiler around the widget): opening a saved profile. The stand-in
// records each import it is asked for.
package com.intellij.profiler.actions

import com.intellij.openapi.project.Project
import com.intellij.profiler.statistics.SnapshotImportEventData
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class ImportProfilerResultAction private constructor() {
  data class Import(val project: Project, val file: File, val importEventData: SnapshotImportEventData)

  companion object {
    val imports = CopyOnWriteArrayList<Import>()

    fun importProfilerDump(project: Project, file: File, importEventData: SnapshotImportEventData) {
      imports += Import(project, file, importEventData)
    }
  }
}
