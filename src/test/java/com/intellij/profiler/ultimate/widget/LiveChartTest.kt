/*
 * Tests the profiler widget's live CPU and heap chart against a real JVM, which sh starts with
 * this test's class path through a WidgetFixture. Each test attaches and waits for points sampled
 * into the two charts, reading them on the EDT. It then checks values and timing, the text under
 * each chart, hover marks, grey lines after termination, error handling when the target dies, or
 * display names. Each fixture is closed by use when its test ends.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.Terminated
import com.intellij.profiler.api.monitor.CpuMemoryChartColors
import com.intellij.profiler.profilerMessage
import com.intellij.ui.charts.XYLineChart
import com.intellij.util.ui.UIUtil
import com.sun.tools.attach.VirtualMachineDescriptor
import com.sun.tools.attach.spi.AttachProvider
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.io.File

/** Live CPU and heap charts of a JVM that each test starts. */
class LiveChartTest {
  /** The target's pid is the shell's, whose JVM starts after [delay] seconds. */
  private fun sampledWidget(delay: Int = 0): WidgetFixture {
    // The java binary of the JVM running the tests, so the target uses the same runtime.
    val java = File(System.getProperty("java.home"), "bin/java").path
    val classes = File(LiveChartTest::class.java.protectionDomain.codeSource.location.toURI()).path
    // exec replaces the shell with java in the same process, so the shell's pid, given to the
    // fixture, becomes the target JVM's. "sh" fills $0 and the remaining arguments become "$@".
    val w = WidgetFixture(ProcessBuilder("sh", "-c", "sleep $delay; exec \"$@\"", "sh", java, "-Xmx64m", "-cp", classes,
                                         "com.intellij.profiler.ultimate.widget.SleepingTargetKt").start())
    // Every sampling test starts from the Attached state.
    w.state(Attached)
    return w
  }

  /**
   * The chart is the panel's first child; the error test later waits for the panel to be emptied.
   */
  private val WidgetFixture.chart get() = chartPanel.getComponent(0) as JavaProfilerWidgetLiveChart

  @Suppress("UNCHECKED_CAST")
  private fun WidgetFixture.charts() = listOf("cpu", "mem").map { chart.field(it) as XYLineChart<Long, Number> }

  /**
   * Reading on the EDT and copying with toList gives a snapshot that later samples do not change.
   */
  private fun WidgetFixture.points() = onEdt { charts().map { it.datasets.single().data.toList() } }

  /**
   * Both charts must hold at least count points, with a limit of 30 on the wait.
   */
  private fun WidgetFixture.waitForPoints(count: Int) = waitUntil(30) { points().all { it.size >= count } }

  /**
   * ARGB pixels start fully transparent, so an all-zero region means nothing was painted there.
   */
  private fun image(chart: XYLineChart<*, *>) = BufferedImage(chart.width, chart.height, BufferedImage.TYPE_INT_ARGB).also {
    val g = it.createGraphics()
    chart.component.paint(g)
    g.dispose()
  }

  private fun BufferedImage.pixels() = getRGB(0, 0, width, height, null, 0, width)

  @Test
  fun `finds the target by its pid and plots its CPU and heap each second`() = sampledWidget().use { w ->
    w.waitForPoints(3)
    val (cpu, mem) = w.points()
    assertTrue(cpu.all { it.y.toDouble() in 0.0..100.0 }, "$cpu")
    val heapMax = onEdt { w.charts()[1].ranges.yMax.toLong() }
    // -Xmx64m caps the target heap, and every sample must lie from 1 up to below the chart's y
    // maximum.
    assertTrue(mem.all { it.y.toLong() in 1 until heapMax }, "$mem below $heapMax")
    // Consecutive samples must lie 950 to 3000 apart in x, about one a second.
    assertTrue(cpu.zipWithNext { a, b -> b.x - a.x }.all { it in 950..3000 }, "$cpu")
  }

  @Test
  fun `a target whose JVM shows up after the ping attempts is still sampled`() = sampledWidget(delay = 7).use { w ->
    w.waitForPoints(1)
  }

  @Test
  fun `each chart names its value once there is data`() = sampledWidget().use { w ->
    val keys = listOf("cpumemory.chart.cpu", "cpumemory.chart.heap.memory")
    fun bottomMargins() = onEdt {
      w.charts().map { chart ->
        chart.component.setSize(300, 120)
        // Keeps the bottom 25 rows, 95..119 of the 120, where each chart writes its label.
        image(chart).run { getRGB(0, height - 25, width, 25, null, 0, width) }
      }
    }
    val empty = bottomMargins()
    w.waitForPoints(1)
    // The margins and the last values are read in one EDT block, so the label drawn matches the
    // value compared.
    val (labelled, values) = onEdt { bottomMargins() to w.points().map { it.last().y.toDouble() } }
    keys.forEachIndexed { i, key ->
      val expected = BufferedImage(300, 120, BufferedImage.TYPE_INT_ARGB).apply {
        val g = createGraphics()
        g.font = onEdt { w.charts()[i].component.font }
        g.color = UIUtil.getLabelDisabledForeground()
        // The expected label is the message, a space and the value with no decimals, drawn on
        // baseline 115 with the chart's font and the disabled label colour.
        g.drawString("${profilerMessage(key)} ${"%.0f".format(values[i])}", 0, 115)
        g.dispose()
      }
      assertTrue(empty[i].all { it == 0 }, key)
      assertArrayEquals(expected.getRGB(0, 95, 300, 25, null, 0, 300), labelled[i], key)
    }
  }

  @Test
  fun `the mouse over one chart marks the moment on every chart`() = sampledWidget().use { w ->
    w.waitForPoints(2)
    edt {
      val (cpu, mem) = w.charts()
      w.charts().forEach { it.component.setSize(300, 120) }
      val before = w.charts().map { image(it).pixels() }
      // A move to 10, 50 on the CPU chart must change the pictures of both charts.
      cpu.component.dispatchEvent(MouseEvent(cpu.component, MouseEvent.MOUSE_MOVED, 0, 0, 10, 50, 0, false))
      assertFalse(before[0].contentEquals(image(cpu).pixels()))
      assertFalse(before[1].contentEquals(image(mem).pixels()))
      cpu.component.dispatchEvent(MouseEvent(cpu.component, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false))
      // After the mouse leaves, the heap chart looks as before; the CPU chart is not checked.
      assertArrayEquals(before[1], image(mem).pixels())
    }
  }

  @Test
  fun `termination keeps the points in grey, enabling brings the colours back`() = sampledWidget().use { w ->
    w.waitForPoints(1)
    w.state(Terminated)
    val kept = w.points()
    fun lineColors() = onEdt { w.charts().map { it.datasets.single().lineColor } }
    assertEquals(listOf(CpuMemoryChartColors.cpuChartInactiveBorderColor, CpuMemoryChartColors.memoryChartInactiveBorderColor), lineColors())
    // A second and a half with no new points shows that sampling stopped.
    Thread.sleep(1500)
    assertEquals(kept, w.points())
    edt { w.chart.isEnabled = true }
    assertEquals(listOf(CpuMemoryChartColors.cpuChartBorderColor, CpuMemoryChartColors.memoryChartBorderColor), lineColors())
  }

  @Test
  fun `when the target JVM is gone the error is reported and the chart removed`() = sampledWidget().use { w ->
    val errors = mutableListOf<CpuAndMemoryError>()
    edt {
      val removeChart = w.chart.errorHandler
      // The wrapper records each error and still calls the original handler, which removes the
      // chart.
      w.chart.errorHandler = { error, e -> errors += error; removeChart(error, e) }
    }
    w.waitForPoints(1)
    // Killing the JVM must lead to exactly one reported error and an empty panel.
    w.target.destroyForcibly().waitFor()
    waitUntil(30) { w.chartPanel.componentCount == 0 }
    assertEquals(listOf(CpuAndMemoryError.CANNOT_CONNECT_TO_CURRENT_VM), errors)
  }

  @Test
  fun `a process without a pid is refused`() {
    assertThrows(IllegalArgumentException::class.java) { WidgetFixture(pid = null) }
  }

  @Test
  fun `display names are id and name, cut to 90 characters keeping the last 30`() = WidgetFixture().use { w ->
    val provider = AttachProvider.providers().first()
    assertEquals("42 app", w.chart.getDisplayName(VirtualMachineDescriptor(provider, "42", "app")))
    // 3 + 80 + 30 = 113 characters. The name is passed without the leading "42 ", and the display
    // name is the id, a space and the name.
    val long = "42 " + "x".repeat(80) + "y".repeat(30)
    val shown = w.chart.getDisplayName(VirtualMachineDescriptor(provider, "42", long.drop(3)))
    assertEquals(90, shown.length)
    // The 113 characters are cut to 90, keeping the start with the id and the last 30 y
    // characters.
    assertTrue(shown.startsWith("42 xxx") && shown.endsWith("y".repeat(30)), shown)
  }
}
