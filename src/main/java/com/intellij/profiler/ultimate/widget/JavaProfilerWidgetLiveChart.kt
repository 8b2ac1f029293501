/*
 * Shows two live line charts for a local JVM process: CPU load as 0–100% and used heap in MB
 * against a rolling five-minute time axis. start() looks for the target pid in the attach API's VM
 * list on a one-thread worker, then updateChart connects a JavaProcessMonitor, reads one sample,
 * appends it and re-arms a SingleAlarm for the next one a second later. cancel stops pending
 * samples and clears, greys out or keeps the charts, while dispose closes the monitor on the same
 * worker before disposing the worker. Hover overlays share one list, so hovering one chart draws a
 * slider at the matching time on both.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.execution.process.OSProcessUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.api.monitor.CpuAndMemoryInfo
import com.intellij.profiler.api.monitor.CpuMemoryChartColors
import com.intellij.profiler.api.monitor.JavaProcessMonitor
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.concurrency.EdtWorker
import com.intellij.profiler.ui.timeline.TimelineColors
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.Dataset
import com.intellij.ui.charts.LineChart
import com.intellij.ui.charts.LineDataset
import com.intellij.ui.charts.Overlay
import com.intellij.ui.charts.XYLineChart
import com.intellij.ui.charts.dataset
import com.intellij.ui.charts.datasets
import com.intellij.ui.charts.lineChart
import com.intellij.ui.charts.ranges
import com.intellij.ui.charts.to
import com.intellij.ui.components.panels.OpaquePanel
import com.intellij.util.Alarm
import com.intellij.util.SingleAlarm
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.sun.tools.attach.VirtualMachine
import com.sun.tools.attach.VirtualMachineDescriptor
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Paint
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.TimeUnit
import javax.swing.BoxLayout
import kotlin.math.roundToInt
import kotlin.math.roundToLong

// this is a reduced copy-paste of com.intellij.profiler.api.monitor.CpuAndMemoryPanel
// with minor adjustments specific for the widget (i.e. VM may not exist at start, or cancellation without resetting the charts)
// the better solution (and it will eventually come to fruition)
// is enhanced DSL for live charts and support of custom charts (not only jvm-related) and data providers
@Deprecated("This is a reduced copy-paste of com.intellij.profiler.api.monitor.CpuAndMemoryPanel with minor adjustments specific for the widget (i.e. VM may not exist at start, or cancellation without resetting the charts). The better solution (and it will eventually come to fruition) is enhanced DSL for live charts and support of custom charts (not only jvm-related) and data providers.")
class JavaProfilerWidgetLiveChart(profilerProcess: JavaProfilerProcess<*>) : BorderLayoutPanel(), Disposable {
  /**
   * Called with the error kind and the cause, if any, when the VM can't be found or read; it does
   * nothing until a caller replaces it.
   */
  var errorHandler: (CpuAndMemoryError, Throwable?) -> Unit = { _, _ -> }

  // local machine is used
  private val processId = profilerProcess.targetProcessIdOrNull ?: throw IllegalArgumentException("profilerProcess passed here should have local machine pid")

  /**
   * Width of the visible time window; updateChartAxis sets xMin to now minus this many seconds, so
   * 300 shows the last five minutes.
   */
  private val seconds = 300
  private var processDescriptor: VirtualMachineDescriptor? = null
  /**
   * Must be declared before cpu and mem, because each ValueSliderWithDotPainter adds itself here
   * while those chart builders run.
   */
  private val dotPainters = arrayListOf<ValueSliderWithDotPainter<*>>()
  private var javaProcessMonitor: JavaProcessMonitor? = null

  /**
   * The executor runs at most one task at a time, so VM lookup, sampling and monitor closing never
   * overlap and run in submission order.
   */
  private val edtWorker = EdtWorker(AppExecutorUtil.createBoundedApplicationPoolExecutor("Cpu and Memory Worker", 1))
  /**
   * Parented to this panel, so pending requests go away on dispose; updateChart re-arms it after
   * every successful sample.
   */
  private val alarm = SingleAlarm({ updateChart() }, 1000, this, Alarm.ThreadToUse.POOLED_THREAD)

  internal val chartInsets = Insets(0, 0, 25, 0)

  private val lineColors = linkedMapOf<LineDataset<*, *>, Paint?>()
  private val fillColors = linkedMapOf<LineDataset<*, *>, Paint?>()
  /**
   * Filled inside the chart builders below, so these maps must be initialized before cpu and mem.
   */
  internal val inactiveLineColors = linkedMapOf<LineDataset<*, *>, Paint?>()
  internal val inactiveFillColors = linkedMapOf<LineDataset<*, *>, Paint?>()

  private val cpu: XYLineChart<Long, Double> = lineChart<Long, Double> {
    ranges {
      yMin = 0.0
      yMax = 100.0
    }
    margins = chartInsets

    dataset {
      lineColor = CpuMemoryChartColors.cpuChartBorderColor
      fillColor = CpuMemoryChartColors.cpuChartBackground
      isModificationFirst = true

      // The dataset block sets the overlays of the enclosing chart, binding the slider and value
      // display to this dataset.
      this@lineChart.overlays = listOf(
        ValueSliderWithDotPainter(
          data = this,
          postfix = "%%",
          position = ChartPosition.VERTICAL_TOP,
          dotColor = CpuMemoryChartColors.cpuChartPointBackground,
          dotBorderColor = CpuMemoryChartColors.cpuChartPointBorderColor,
          digits = 0
        ), ValueDisplay(
          this,
          profilerMessage("cpumemory.chart.cpu")
        )
      )

      inactiveLineColors[this] = CpuMemoryChartColors.cpuChartInactiveBorderColor
      inactiveFillColors[this] = CpuMemoryChartColors.cpuChartInactiveBackground
    }
    borderPainted = false
  }

  private val mem: XYLineChart<Long, Long> = lineChart<Long, Long> {
    ranges.yMin = 0
    margins = chartInsets
    datasets {
      dataset {
        // updateChart looks this dataset up by the label "Used", so the two strings must match.
        label = "Used"
        lineColor = CpuMemoryChartColors.memoryChartBorderColor
        fillColor = CpuMemoryChartColors.memoryChartBackground
        isModificationFirst = true

        this@lineChart.overlays = listOf(
          ValueSliderWithDotPainter(
            data = this,
            postfix = " MB",
            position = ChartPosition.VERTICAL_BOTTOM,
            dotColor = CpuMemoryChartColors.memoryChartPointBackground,
            dotBorderColor = CpuMemoryChartColors.memoryChartPointBorderColor,
            digits = 0
          ), ValueDisplay(
            this,
            profilerMessage("cpumemory.chart.heap.memory")
          )
        )

        inactiveLineColors[this] = CpuMemoryChartColors.memoryChartInactiveBorderColor
        inactiveFillColors[this] = CpuMemoryChartColors.memoryChartInactiveBackground
      }
    }
    borderPainted = false
  }

  init {
    val panel = OpaquePanel()
    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    panel.add(cpu.component)
    panel.add(mem.component)

    addToCenter(panel)

    //Mouse movement listener
    val charts = listOf(cpu, mem).map { it.component }
    // repaint every chart so that all sliders follow the hovered point
    val ma = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        charts.forEach { it.repaint() }
      }

      override fun mouseExited(e: MouseEvent) {
        charts.forEach { it.repaint() }
      }
    }
    // MouseAdapter's mouseMoved comes through the motion-listener interface and mouseExited
    // through the plain listener, so it is registered both ways.
    charts.forEach { it.addMouseMotionListener(ma) }
    charts.forEach { it.addMouseListener(ma) }

    // Saves each dataset's active colors after both builders have run, so setEnabled(true) can
    // restore them after a disable.
    forEachDataset { _, dataset ->
      lineColors[dataset] = dataset.lineColor
      fillColors[dataset] = dataset.fillColor
    }
  }

  /**
   * Removes the plotted points but leaves the axis ranges as last set.
   */
  fun clear() {
    cpu.clear()
    mem.clear()
  }

  /**
   * Makes PING_VMS_COUNT lookups, sleeping only after a miss, then calls updateChart whether or
   * not the pid was found.
   */
  fun start() {
    edtWorker.updateAsync {
      repeat(PING_VMS_COUNT) {
        val pd = VirtualMachine.list().find { processId == it.id().toInt() }
        if (pd != null) {
          // processDescriptor is never reset, so on restart a failed lookup keeps the previous
          // descriptor.
          processDescriptor = pd
        }
        else {
          TimeUnit.MILLISECONDS.sleep(PING_VMS_DELAY_MS)
        }
      }
    }.onSuccess { updateChart() }
  }

  /**
   * Cancelling the alarm stops the next scheduled sample; DISABLE goes through the overridden
   * setEnabled, which swaps in the inactive colors.
   */
  fun cancel(terminationStrategy: ChartsTerminationStrategy = ChartsTerminationStrategy.CLEAR) {
    alarm.cancelAllRequests()
    when (terminationStrategy) {
      ChartsTerminationStrategy.NONE -> {}
      ChartsTerminationStrategy.CLEAR -> clear()
      ChartsTerminationStrategy.DISABLE -> isEnabled = false
    }
  }

  fun restart(terminationStrategy: ChartsTerminationStrategy = ChartsTerminationStrategy.CLEAR) {
    cancel(terminationStrategy)
    start()
  }

  /**
   * Active colors come from the maps saved in init, inactive ones from the maps filled by the
   * builders, with gray fallbacks for a dataset missing from a map.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    if (enabled) {
      forEachDataset { _, dataset ->
        dataset.lineColor = lineColors[dataset] ?: JBColor.GRAY
        dataset.fillColor = fillColors[dataset] ?: JBColor.GRAY
      }
    }
    else {
      forEachDataset { _, dataset ->
        dataset.lineColor = inactiveLineColors[dataset] ?: JBColor.DARK_GRAY
        dataset.fillColor = inactiveFillColors[dataset] ?: ColorUtil.withAlpha(JBColor.GRAY, 0.5)
      }
    }
  }

  private fun forEachDataset(action: (XYLineChart<Long, *>, LineDataset<Long, *>) -> Unit) {
    forEachChart { chart -> chart.datasets.forEach { action(chart, it) } }
  }

  private fun forEachChart(action: (XYLineChart<Long, *>) -> Unit) {
    arrayOf(cpu, mem).forEach(action)
  }

  internal fun updateChart() {
    val data = processDescriptor
    if (data == null) {
      // With no descriptor yet, looks for the VM again only if the VM list contains this
      // application's own pid, and otherwise reports CANNOT_FIND_CURRENT_VM.
      edtWorker.updateAsync { VirtualMachine.list() }.onSuccess { vms ->
        val pid = OSProcessUtil.getApplicationPid()
        if (vms.any { pid == it.id() }) {
          start()
        }
        else {
          errorHandler(CpuAndMemoryError.CANNOT_FIND_CURRENT_VM, null)
        }
      }
    }
    else {
      edtWorker.updateAsync({ indicator ->
        val pid = data.id().toInt()

        // Reconnects only when the pid changed, closing the old monitor first so one connection at
        // most stays open.
        if (javaProcessMonitor?.pid != pid) {
          javaProcessMonitor?.close()
          javaProcessMonitor = JavaProcessMonitor.connect(pid)
        }

        val os = javaProcessMonitor!!.osBean
        val processCpuLoad = os.processCpuLoad

        val memory = javaProcessMonitor!!.memoryBean
        // Shifting right by 20 converts bytes to MiB, e.g. 524,288,000 shr 20 = 500.
        val usedHeapMemory = memory.heapMemoryUsage.used shr 20
        val heapMemoryMax = memory.heapMemoryUsage.max shr 20

        val msecond = System.currentTimeMillis()
        // Reading the beans happens before this check, so a cancelled update is dropped before a
        // sample is built.
        indicator.checkCanceled()

        // Only CPU load, used and max heap and the timestamp are filled; the remaining fields get
        // -1.
        CpuAndMemoryInfo(processCpuLoad, usedHeapMemory, heapMemoryMax, -1L, -1, -1, -1, msecond)
      }).onSuccess { info ->
        updateChart(info)
        // The next sample is scheduled only after success; after an error the handler runs and
        // sampling stops until start() is called again.
        alarm.addRequest(::updateChart, 1000)
        this.repaint()
      }.onError { exp -> errorHandler(CpuAndMemoryError.CANNOT_CONNECT_TO_CURRENT_VM, exp) }
    }
  }

  private fun updateChart(info: CpuAndMemoryInfo) {
    val currentTime = info.msecond

    // The monitor reports load as a fraction, so 0.37 becomes 37.0 on the 0–100 axis.
    cpu.add(info.msecond, info.processCpuLoad * 100)
    updateChartAxis(cpu, currentTime)
    // Keeps xMax at least one millisecond above xMin so the x range is never empty.
    cpu.ranges.xMax = maxOf(info.msecond, cpu.ranges.xMin + 1)

    mem.getDataset("Used").add(info.msecond to info.usedHeapMemory)
    updateChartAxis(mem, currentTime)
    // The heap axis tops out at the current max heap, so the fill shows usage relative to it.
    mem.ranges.yMax = info.heapMemoryMax
    mem.ranges.xMax = maxOf(info.msecond, mem.ranges.xMin + 1)
  }

  private fun updateChartAxis(chart: XYLineChart<Long, *>, currentTime: Long) {
    // With seconds = 300 and now = 1,000,000 ms, xMin becomes 700,000; a negative seconds would
    // instead pin the axis start to the first sample.
    if (seconds > -1) {
      chart.ranges.xMin = currentTime - (seconds * 1000)
    }
    else {
      val firstDataPoint = chart.datasets.firstOrNull()?.data?.firstOrNull()?.x
      if (firstDataPoint != null) {
        chart.ranges.xMin = firstDataPoint
      }
    }
  }

  /**
   * Closing the monitor as a worker task queues it behind any in-flight sample, and the worker is
   * disposed only after that close has run.
   */
  override fun dispose() {
    cancel()
    edtWorker.updateAsync {
      val javaProcessMonitor = javaProcessMonitor
      this@JavaProfilerWidgetLiveChart.javaProcessMonitor = null
      javaProcessMonitor?.close()
    }.onSuccess { Disposer.dispose(edtWorker) }
  }

  @NlsSafe
  fun getDisplayName(vmd: VirtualMachineDescriptor, maxLength: Int = 90, suffixLength: Int = 30): String {
    // Builds "pid displayName" and shortens it to maxLength characters, keeping the last
    // suffixLength characters after the ellipsis.
    val s = String.format("%s %s", vmd.id(), vmd.displayName())
    return StringUtil.shortenTextWithEllipsis(
      s,
      maxLength,
      suffixLength
    )
  }

  private fun time(v: Long): String {
    // A Long given to a %t conversion is read as epoch milliseconds, so this prints the sample
    // time as HH:MM:SS in the default time zone.
    return String.format("%1\$tH:%1\$tM:%1\$tS", v)
  }

  private inner class ValueSliderWithDotPainter<T : Number>(
    val data: Dataset<Coordinates<Long, T>>,
    val postfix: String,
    private val position: ChartPosition,
    private val dotColor: Color,
    private val dotBorderColor: Color,
    private val digits: Int = 2
  ) : Overlay<LineChart<Long, T, *>>() {
    init {
      dotPainters.add(this)
    }

    /**
     * Both charts paint a slider for the same hovered time, each taking the point from its own
     * dataset; with digits below zero only the dot is drawn.
     */
    override fun paintComponent(g: Graphics2D) {
      val res = findHoveredCoordinate()
      if (res != null) {
        val xy = chart.findMinMax()
        if (!xy.isInitialized) return

        val p = chart.findLocation(xy, res)

        if (digits >= 0) {
          g.color = JBColor.foreground()

          // The postfix sits inside the format string, so "%%" prints one percent sign: 37.4 with
          // digits 0 gives "37%" and 512 gives "512 MB".
          val text = "%.${digits}f$postfix".format(res.y.toDouble())
          val fontMetrics = g.fontMetrics
          val bounds = fontMetrics.getStringBounds(text, null)
          // The label is centered on the point and placed one text height above it, but never
          // higher than text height plus 30 pixels from the top.
          g.drawString(text, p.x.roundToInt() - (bounds.width / 2).toInt(), maxOf(p.y.roundToInt() - bounds.height.toInt(), (bounds.height + 30).toInt()))

          val tm = time(res.x)
          val bounds2 = fontMetrics.getStringBounds(tm, null)
          when (position) {
            ChartPosition.VERTICAL_TOP -> {
              g.paint = UIUtil.getLabelDisabledForeground()
              g.drawString(tm, p.x.roundToInt() - (bounds2.width / 2).toInt(), chart.margins.top + bounds2.height.toInt())
            }
            else -> {
            }
          }

          g.paint = TimelineColors.TimelineSlider.lineColor
          // The top chart's line starts below its time label; the bottom chart's line spans only
          // the area inside the top and bottom margins.
          when (position) {
            ChartPosition.VERTICAL_TOP -> g.drawLine(p.x.roundToInt(), chart.margins.top + bounds2.height.toInt() + 5, p.x.roundToInt(), chart.height)
            ChartPosition.VERTICAL_BOTTOM -> g.drawLine(p.x.roundToInt(), chart.margins.top, p.x.roundToInt(), chart.height - chart.margins.bottom)
            else -> {
            }
          }
        }

        // Centered on the point, an 8-pixel circle filled with dotColor and outlined with
        // dotBorderColor.
        val radius = 4

        g.paint = dotColor
        g.fillOval(p.x.roundToInt() - radius, p.y.roundToInt() - radius, radius * 2, radius * 2)

        g.paint = dotBorderColor
        g.drawOval(p.x.roundToInt() - radius, p.y.roundToInt() - radius, radius * 2, radius * 2)
      }
    }

    private fun findHoveredCoordinate(): Coordinates<Long, T>? {
      // Whichever painter has a mouse location marks the hovered chart; its geometry turns the
      // mouse x into a time that every painter then uses.
      val hoveredPainter = dotPainters.find { it.mouseLocation != null } ?: return null
      val mouseLocation = hoveredPainter.mouseLocation ?: return null
      val hoveredChart = hoveredPainter.chart

      val xy = hoveredChart.findMinMax()
      if (!xy.isInitialized) return null

      val left = hoveredChart.margins.left
      val right = hoveredChart.width - hoveredChart.margins.right
      if (left <= mouseLocation.x && right >= mouseLocation.x) {
        val x = mouseLocation.x - hoveredChart.margins.left
        // With width 400, no side margins and mouse x 100, rat is 0.25; for xMin 700,000 and xMax
        // 1,000,000 the time is 775,000.
        val rat = x * 1.0 / (hoveredChart.width - (hoveredChart.margins.left + hoveredChart.margins.right))
        val value = ((xy.xMax - xy.xMin) * rat).roundToLong() + xy.xMin
        // Picks the first sample after that time, or null when the mouse is past the last sample.
        return data.data.firstOrNull { it.x > value }
      }

      return null
    }
  }

  /**
   * Selects where the slider draws its time label and vertical line; only the top chart shows the
   * time label.
   */
  private enum class ChartPosition {
    VERTICAL_TOP, VERTICAL_BOTTOM
  }

  /**
   * How cancel leaves the charts: NONE keeps them as they are, CLEAR empties them and DISABLE
   * greys them out.
   */
  enum class ChartsTerminationStrategy { NONE, CLEAR, DISABLE }

  companion object {
    /**
     * Number of ping attempts of the current VM through the list of available VMs.
     * Each attempt is split by [PING_VMS_DELAY_MS] ms delay.
     */
    private const val PING_VMS_COUNT = 5
    private const val PING_VMS_DELAY_MS = 1000L
  }
}
