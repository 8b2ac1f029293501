// Stand-in for the host (the profiler around the widget): reads the CPU load and heap of a JVM on
// this machine over JMX, and the colours of its charts.
package com.intellij.profiler.api.monitor

import com.sun.management.OperatingSystemMXBean
import com.sun.tools.attach.VirtualMachine
import java.awt.Color
import java.lang.management.ManagementFactory
import java.lang.management.MemoryMXBean
import javax.management.remote.JMXConnector
import javax.management.remote.JMXConnectorFactory
import javax.management.remote.JMXServiceURL

class JavaProcessMonitor private constructor(val pid: Int, private val connector: JMXConnector) {
  val osBean: OperatingSystemMXBean = bean(ManagementFactory.OPERATING_SYSTEM_MXBEAN_NAME)
  val memoryBean: MemoryMXBean = bean(ManagementFactory.MEMORY_MXBEAN_NAME)

  private inline fun <reified B> bean(name: String): B =
    ManagementFactory.newPlatformMXBeanProxy(connector.mBeanServerConnection, name, B::class.java)

  fun close() = connector.close()

  companion object {
    /** Attaches to the JVM [pid], starts its local management agent and connects to it. */
    @JvmStatic
    fun connect(pid: Int): JavaProcessMonitor {
      val vm = VirtualMachine.attach(pid.toString())
      val address = try {
        vm.startLocalManagementAgent()
      }
      finally {
        vm.detach()
      }
      val connector = JMXConnectorFactory.connect(JMXServiceURL(address))
      return try {
        JavaProcessMonitor(pid, connector)
      }
      catch (e: Exception) {
        connector.close()
        throw e
      }
    }
  }
}

/** One sample of a JVM: CPU load 0..1, memory in MB, the time in epoch milliseconds. */
data class CpuAndMemoryInfo(
  val processCpuLoad: Double,
  val usedHeapMemory: Long,
  val heapMemoryMax: Long,
  val usedNonHeapMemory: Long,
  val threadCount: Int,
  val daemonThreadCount: Int,
  val loadedClassCount: Int,
  val msecond: Long
)

object CpuMemoryChartColors {
  val cpuChartBorderColor = Color(0x3D7FD6)
  val cpuChartBackground = Color(0x3D, 0x7F, 0xD6, 0x40)
  val cpuChartInactiveBorderColor = Color(0x9A9A9A)
  val cpuChartInactiveBackground = Color(0x9A, 0x9A, 0x9A, 0x40)
  val cpuChartPointBackground = Color(0x3D7FD6)
  val cpuChartPointBorderColor = Color.WHITE
  val memoryChartBorderColor = Color(0x3BA55C)
  val memoryChartBackground = Color(0x3B, 0xA5, 0x5C, 0x40)
  val memoryChartInactiveBorderColor = Color(0x9A9A9A)
  val memoryChartInactiveBackground = Color(0x9A, 0x9A, 0x9A, 0x40)
  val memoryChartPointBackground = Color(0x3BA55C)
  val memoryChartPointBorderColor = Color.WHITE
}
