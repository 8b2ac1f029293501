// Stand-in for the host (the profiler around the widget): its messages, and the contents it opens
// for its sessions in a tool window.
package com.intellij.profiler

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.Content
import com.intellij.openapi.wm.ToolWindow
import com.intellij.profiler.api.ProfilerProcess
import java.util.ResourceBundle
import java.util.WeakHashMap

private val bundle = ResourceBundle.getBundle("com.intellij.profiler.ProfilerBundle")

fun commonProfilerMessage(key: String): String = bundle.getString(key)

fun profilerMessage(key: String): String = bundle.getString(key)

class ProfilerToolWindowManager private constructor() {
  private val contents = WeakHashMap<ProfilerProcess<*>, Content>()

  /** Opens a content for [process] in [toolWindow]. */
  fun addContent(toolWindow: ToolWindow, process: ProfilerProcess<*>): Content =
    Content().also {
      toolWindow.contentManager.addContent(it)
      contents[process] = it
    }

  /** The content of [process], while [toolWindow] still has it. */
  fun findToolWindowContent(toolWindow: ToolWindow, process: ProfilerProcess<*>): Content? =
    contents[process]?.takeIf { it in toolWindow.contentManager.contents }

  companion object {
    private val managers = WeakHashMap<Project, ProfilerToolWindowManager>()

    @JvmStatic
    fun getInstance(project: Project): ProfilerToolWindowManager =
      synchronized(managers) { managers.getOrPut(project) { ProfilerToolWindowManager() } }
  }
}
