// Stand-in for the host (the IDE platform): the tool windows of a project, their contents, and
// which content is selected and how often a window was activated.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project
import java.util.WeakHashMap

class ToolWindowManager private constructor() {
  private val toolWindows = LinkedHashMap<String, ToolWindow>()

  fun registerToolWindow(id: String): ToolWindow = toolWindows.getOrPut(id) { ToolWindow() }

  fun getToolWindow(id: String): ToolWindow? = toolWindows[id]

  companion object {
    private val managers = WeakHashMap<Project, ToolWindowManager>()

    @JvmStatic
    fun getInstance(project: Project): ToolWindowManager = synchronized(managers) { managers.getOrPut(project) { ToolWindowManager() } }
  }
}

class ToolWindow {
  val contentManager = ContentManager()
  var activationCount = 0
    private set

  fun activate(runnable: Runnable?) {
    activationCount++
    runnable?.run()
  }
}

class ContentManager {
  private val myContents = mutableListOf<Content>()
  val contents: List<Content> get() = myContents
  var selected: Content? = null
    private set

  fun addContent(content: Content) {
    myContents += content
  }

  fun removeContent(content: Content) {
    myContents -= content
    if (selected === content) selected = null
  }

  fun setSelectedContent(content: Content) {
    require(content in myContents) { "not a content of this window" }
    selected = content
  }
}

class Content
