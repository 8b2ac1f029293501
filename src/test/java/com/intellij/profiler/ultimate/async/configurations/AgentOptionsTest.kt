/*
 * Checks the strings AgentOptions builds for the profiling agent. The start line carries the given
 * options, adds kotlininline=false only under the bundled flag with the property unset, and ends
 * with the file's absolute path. The stop line is plain.
 */
package com.intellij.profiler.ultimate.async.configurations

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.File

/** The agent's arguments. */
class AgentOptionsTest {
  @Test
  fun `start and stop arguments`() {
    val file = File("profile.jfr")
    // The file appears as its absolute path, after kotlininline=false.
    assertEquals("start,interval=1ms,kotlininline=false,file=${file.absolutePath}", AgentOptions("interval=1ms", true).agentArgs(file))
    assertEquals("stop", AgentOptions("interval=1ms", true).stopAgent())
  }

  @Test
  fun `kotlininline=false only for the bundled agent with the registry key off, and no stray parts`() {
    assertEquals("start,interval=1ms", AgentOptions("interval=1ms", false).agentArgs())
    // Empty options leave no trailing comma.
    assertEquals("start", AgentOptions("", false).agentArgs())
    System.setProperty("idea.profiler.kotlin.inline", "true")
    try {
      assertEquals("start,interval=1ms", AgentOptions("interval=1ms", true).agentArgs())
    }
    finally {
      // Cleared so that later tests see the property unset.
      System.clearProperty("idea.profiler.kotlin.inline")
    }
  }
}
