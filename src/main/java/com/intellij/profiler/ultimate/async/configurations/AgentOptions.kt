/*
 * Builds comma-separated agent commands: a start string with optional settings, an inlining flag
 * and an output file, plus a plain stop string.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.openapi.util.registry.Registry

import java.io.File

internal data class AgentOptions(private val settings: String, private val isBundledAgent: Boolean) {
  fun agentArgs(file: File? = null): String = buildString {
    append("start")

    if (settings.isNotEmpty()) {
      append(",$settings")
    }
    // Only the bundled agent adds kotlininline=false, and only while the registry key is off;
    // settings "x" then gives "start,x,kotlininline=false".
    if (isBundledAgent && !Registry.`is`("idea.profiler.kotlin.inline")) {
      append(",kotlininline=false")
    }
    if (file != null) {
      append(",file=${file.absolutePath}")
    }
  }

  fun stopAgent(): String = "stop"
}
