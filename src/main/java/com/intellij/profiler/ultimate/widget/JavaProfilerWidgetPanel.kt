/*
 * Builds the profiler widget for a running Java configuration: a timer badge, a recording button
 * that switches between cards, and a live CPU and memory chart. State changes from the profiler
 * process come into updatePanel, which runs on the EDT and passes them to every MyWidgetPart
 * through its attached, detached or terminated callback. Parts are registered as Disposer children
 * of the panel, so disposing the panel disposes each part. The timer and controller read
 * profilerProcess each time they need it. A listener on the target process handler records the
 * exit code.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.FontPreferences
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.Disposed
import com.intellij.profiler.api.Inactive
import com.intellij.profiler.api.ParsingData
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.Terminated
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin
import com.intellij.profiler.statistics.SnapshotImportSource
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetLiveChart.ChartsTerminationStrategy.DISABLE
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetLiveChart.ChartsTerminationStrategy.NONE
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetPanel.MyControllerButtonStates.SHOW_RESULTS
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetPanel.MyControllerButtonStates.START_RECORDING
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetPanel.MyControllerButtonStates.STOP_RECORDING
import com.intellij.ui.CardLayoutPanel
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.util.concurrency.EdtExecutorService
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.time.Duration
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent

/**
 * This panel is implemented via a group of sub-components called 'parts'.
 * Each part implements its own behavior depending on the provided state of the profiler process.
 */
class JavaProfilerWidgetPanel(private val configuration: RunConfigurationBase<*>,
                              initialProfilerProcess: JavaProfilerProcess<*>) : JBPanelWithEmptyText(BorderLayout()), Disposable {
  private var profilerProcess: JavaProfilerProcess<*> = initialProfilerProcess

  /**
   * A provider lambda rather than a value, so each timer tick reads profilerProcess at that
   * moment.
   */
  private val timer = MyTimer { profilerProcess }
  private val controller = MyRecordingController()
  /**
   * The chart is bound to the process held at construction time.
   */
  private val cpuAndMemoryPanel = MyCpuAndMemoryPanel(JavaProfilerWidgetLiveChart(profilerProcess))
  /**
   * Callbacks reach the parts in this list order: timer, controller, then chart.
   */
  internal val myParts: List<MyWidgetPart> = listOf(timer, controller, cpuAndMemoryPanel)
  /**
   * Stays -1 until the termination listener stores the exit code; volatile so a write from the
   * listener's thread is visible to readers on other threads.
   */
  @Volatile
  internal var processExitCode = -1

  /**
   * Holds the button on the top left, the timer to its right, and the chart below; the insets are
   * 16 top, 13 on each side and 10 at the bottom.
   */
  private val panel = BorderLayoutPanel().apply {
    border = JBUI.Borders.empty(16, 13, 10, 13)
    val topPanel = BorderLayoutPanel().apply {
      addToLeft(controller.panel)
      addToCenter(timer)
    }
    addToTop(topPanel)
    addToCenter(cpuAndMemoryPanel)
    // Let the panel background show through the nested components
    UIUtil.forEachComponentInHierarchy(this) { (it as? JComponent)?.isOpaque = false }
  }

  /**
   * Always returns the theme background, whatever background was set on the panel.
   */
  override fun getBackground() = JBColor.background()

  init {
    // Fixes the minimum width at 400 and keeps the current minimum height.
    minimumSize = Dimension(400, minimumSize.height)

    for (widget in myParts) {
      Disposer.register(this, widget)
    }

    // Renders the process's current state first, then follows its changes.
    initProfilerProcess(initialProfilerProcess)
    initialProfilerProcess.targetProcessHandler.addProcessListener(object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) {
        processExitCode = event.exitCode
      }
    })
  }

  /**
   * Applies the state the process has now, then subscribes so each later state goes through
   * updatePanel too.
   */
  internal fun initProfilerProcess(profilerProcess: ProfilerProcess<*>) {
    val state = profilerProcess.state
    updatePanel(state)
    profilerProcess.addStateChangedListener { _, newState -> updatePanel(newState) }
  }

  private fun updatePanel(newState: ProfilerState) {
    // Once the target process is terminating or terminated, further state changes are dropped, but
    // for Disposed and Terminated. This check runs on the caller's thread before switching to the EDT.
    if (newState != Disposed && newState != Terminated &&
        profilerProcess.targetProcessHandler.run { isProcessTerminating || isProcessTerminated }) {
      return
    }
    // Runs at once on the EDT, otherwise queues the block there, because every branch changes
    // Swing components.
    UIUtil.invokeLaterIfNeeded {
      when (newState) {
        // Removing all children leaves only the empty text, so the waiting message is what shows.
        Inactive -> {
          panel.isEnabled = false
          emptyText.clear().appendText(commonProfilerMessage("run.profiler.waiting"))
          removeAll()
        }
        Attached -> {
          panel.isEnabled = true
          add(panel, BorderLayout.CENTER)
          myParts.forEach { it.profilerAttached() }
        }
        // Every post-recording state counts as a detach; the exact state is passed on so the
        // controller can react to DataReady.
        ReadingData, ParsingData, is DataReady, is ProfilerError -> myParts.forEach { it.profilerDetached(newState) }
        Disposed, Terminated -> myParts.forEach { it.processTerminated() }
        else -> {
        }
      }

      // Runs for every state that passes the early check, including the states the when ignores.
      revalidate()
      repaint()
    }
  }

  override fun dispose() {
  }

  internal interface MyWidgetPart : Disposable {
    fun profilerAttached()

    fun profilerDetached(exactState: ProfilerState)

    fun processTerminated()
  }

  /**
   * Paints a right-aligned rounded badge holding the record icon and the elapsed time since
   * attach, refreshed once per second while attached.
   */
  internal class MyTimer(private val currentProcessProvider: () -> ProfilerProcess<*>) : BorderLayoutPanel(), MyWidgetPart {
    private var myTimeString = "00:00"
    /**
     * paintComponent requires that setActive or setInactive has run, or reading these lateinit
     * fields throws.
     */
    private lateinit var myIcon: Icon
    private lateinit var myForeground: Color
    /**
     * Kept so doTerminate can cancel the per-second refresh.
     */
    private var durationUpdater: ScheduledFuture<*>? = null

    companion object {
      private val FONT = Font("JetBrains Mono", Font.PLAIN, FontPreferences.DEFAULT_FONT_SIZE)
      private const val TIMER_HEIGHT = 24
      private const val LEFT_RIGHT_BORDER = 6
      private const val ICON_TEXT_GAP = 7
      private const val ARC_SIZE = 3
    }

    override fun paintComponent(g: Graphics) {
      super.paintComponent(g)
      if (g is Graphics2D) {
        g.apply {
          setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        }
      }

      g.color = JavaProfilerWidgetColors.Timer.background
      g.font = FONT

      val time = myTimeString
      val icon = myIcon
      val fm = g.fontMetrics
      val timeWidth = fm.stringWidth(time)
      // The badge width is the icon, the gap, the text and a border on each side; with a 16 px
      // icon and 40 px of text it is 6+16+7+40+6 = 75.
      val totalWidth = LEFT_RIGHT_BORDER + myIcon.iconWidth + ICON_TEXT_GAP + timeWidth + LEFT_RIGHT_BORDER
      val totalHeight = TIMER_HEIGHT
      // With the component 30 px high, y = 3 centres the 24 px badge vertically.
      val y = (height - TIMER_HEIGHT) / 2
      // Subtracting y leaves a right margin equal to the top margin: at 200 px wide the badge ends
      // at 197 and starts at 197 - 75 = 122.
      val componentWidth = width - y
      val x = componentWidth - totalWidth
      g.fillRoundRect(x, y, totalWidth, totalHeight, ARC_SIZE, ARC_SIZE)

      val iconX = componentWidth - totalWidth + LEFT_RIGHT_BORDER
      val iconY = (height - icon.iconHeight) / 2
      icon.paintIcon(this, g, iconX, iconY)

      g.color = myForeground

      val timeX = iconX + myIcon.iconWidth + ICON_TEXT_GAP
      // Centres the text's ascent plus descent box vertically and then shifts down to the
      // baseline.
      val timeY = (height - (fm.ascent + fm.descent)) / 2 + fm.ascent
      g.drawString(time, timeX, timeY)
    }

    override fun profilerAttached() {
      setActive()
      // Starts with no delay and repeats every second on the EDT executor, so the first value
      // appears at once and repaint is called on the EDT.
      durationUpdater = EdtExecutorService.getScheduledExecutorInstance()
        .scheduleWithFixedDelay(this::updateProfilingDuration, 0, 1, TimeUnit.SECONDS)
    }

    override fun profilerDetached(exactState: ProfilerState) = doTerminate()

    override fun processTerminated() = doTerminate()

    /**
     * Cancelling and clearing the future lets this run more than once; the last time string stays
     * and is only greyed by setInactive.
     */
    private fun doTerminate() {
      durationUpdater?.cancel(true)
      durationUpdater = null
      setInactive()
    }

    override fun dispose() = doTerminate()

    private fun updateProfilingDuration() {
      // Elapsed time comes from the attach timestamp of the current process, e.g. 125,000 ms gives
      // 0 h 2 m 5 s.
      val duration = Duration.ofMillis(System.currentTimeMillis() - currentProcessProvider().attachedTimestamp)
      val hours = duration.toHours()
      val minutes = duration.toMinutesPart()
      val seconds = duration.toSecondsPart()
      // Hours appear only when non-zero: 125,000 ms shows "02:05" and 3,725,000 ms shows
      // "01:02:05"; hours never wrap, while minutes and seconds stay within 0–59.
      myTimeString = if (hours == 0L) {
        "%02d:%02d".format(minutes, seconds)
      }
      else {
        "%02d:%02d:%02d".format(hours, minutes, seconds)
      }
      repaint()
    }

    private fun setInactive() {
      myIcon = AllIcons.Profiler.RecInactive
      myForeground = JavaProfilerWidgetColors.Timer.disabledForeground
    }

    private fun setActive() {
      myIcon = AllIcons.Profiler.Rec
      myForeground = JavaProfilerWidgetColors.Timer.foreground
    }
  }

  enum class MyControllerButtonStates {
    START_RECORDING, STOP_RECORDING, SHOW_RESULTS
  }

  /**
   * An inner class, so it reads the outer profilerProcess and configuration each time it is used.
   */
  internal inner class MyRecordingController : MyWidgetPart {
    /**
     * In this class its listener only sets the flag, so the next DataReady opens the results.
     */
    private val stopRecordingShowResultsButton: JButton by lazy {
      JButton().apply {
        addActionListener { switchWindowOnDataReadyRequired = true }
      }
    }
    private val startRecordingButton: JButton by lazy { JButton() }
    private val showResultsButton: JButton by lazy {
      JButton().apply {
        addActionListener { showToolWindowContent() }
      }
    }

    // Each controller state is shown as a separate card
    val panel: CardLayoutPanel<MyControllerButtonStates, MyControllerButtonStates, JButton> =
      object : CardLayoutPanel<MyControllerButtonStates, MyControllerButtonStates, JButton>() {
        // The key is its own model, and create returns the lazily built button for that card.
        override fun prepare(key: MyControllerButtonStates): MyControllerButtonStates = key

        override fun create(state: MyControllerButtonStates): JButton = when (state) {
          START_RECORDING -> startRecordingButton
          STOP_RECORDING -> stopRecordingShowResultsButton
          SHOW_RESULTS -> showResultsButton
        }
      }

    /**
     * Set by a stop click and cleared once results are shown or the process ends, so at most one
     * automatic switch follows each click.
     */
    var switchWindowOnDataReadyRequired = false

    override fun profilerAttached() {
      panel.select(STOP_RECORDING, true)
    }

    /**
     * Targets that can be attached to again go back to the start card; any other target can only
     * show its results.
     */
    override fun profilerDetached(exactState: ProfilerState) {
      if (profilerProcess.targetProcess is AttachableTargetProcess) {
        panel.select(START_RECORDING, true)
      }
      else {
        panel.select(SHOW_RESULTS, true)
      }
      if (exactState is DataReady && switchWindowOnDataReadyRequired) {
        // Cleared before showing so a later DataReady does not switch windows again.
        switchWindowOnDataReadyRequired = false
        showToolWindowContent()
      }
    }

    override fun processTerminated() {
      switchWindowOnDataReadyRequired = false
      panel.select(SHOW_RESULTS, true)
    }

    /**
     * Finds the "Profiler" tool window and this process's content in it, selects that content and
     * activates the window; each lookup that fails ends the call through its handler.
     */
    internal fun showToolWindowContent() {
      val toolWindowManager = ToolWindowManager.getInstance(configuration.project)
      val toolWindow = toolWindowManager.getToolWindow("Profiler")
      if (toolWindow == null) {
        onCannotFindToolWindow()
        return
      }
      val contentManager = ProfilerToolWindowManager.getInstance(configuration.project)
      val content = contentManager.findToolWindowContent(toolWindow, profilerProcess)
      if (content == null) {
        onCannotFindContent()
        return
      }

      toolWindow.contentManager.setSelectedContent(content)
      toolWindow.activate(null)
    }

    private fun onCannotFindToolWindow() {
    }

    /**
     * With no content left for this process, it imports the dump file the process left on exit,
     * tagged as an external source reopened from the widget.
     */
    private fun onCannotFindContent() {
      val importOrigin = SnapshotImportOrigin.REOPEN_FROM_WIDGET
      val importSource = SnapshotImportSource.External
      ImportProfilerResultAction.importProfilerDump(profilerProcess.project, profilerProcess.dumpFileWhenTargetProcessFinished,
                                                    importEventData = SnapshotImportEventData(importOrigin, importSource))
    }

    override fun dispose() {
    }
  }

  /**
   * Wraps the live chart; on any chart error the chart is removed, leaving only this panel's empty
   * text.
   */
  internal inner class MyCpuAndMemoryPanel(private val liveChart: JavaProfilerWidgetLiveChart) : JBPanelWithEmptyText(BorderLayout()),
                                                                                                MyWidgetPart {
    init {
      border = JBUI.Borders.empty(0, 3)
      add(liveChart, BorderLayout.CENTER)

      liveChart.errorHandler = { _, _ ->
        remove(liveChart)
        revalidate()
        repaint()
      }
    }

    override fun profilerAttached() {
      // Each attach restarts the chart, and only process termination disables it; a detach leaves
      // the chart as it is.
      liveChart.restart(NONE)
    }

    override fun profilerDetached(exactState: ProfilerState) = Unit

    override fun processTerminated() {
      liveChart.cancel(DISABLE)
    }

    override fun dispose() {
      // Disposing this part also disposes the chart it wraps.
      Disposer.dispose(liveChart)
    }
  }

  companion object {
    private val LOG = Logger.getInstance(JavaProfilerWidgetPanel::class.java)
  }
}
