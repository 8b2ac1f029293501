/*
 * Tests which card the recording controller shows and how it brings up the session's profiler tool
 * window content, driving a WidgetFixture through process states. A tool window named Profiler is
 * registered in the fixture's project where a test needs one. activationCount shows whether the
 * window was brought up, and the shared imports list of ImportProfilerResultAction shows whether a
 * dump was imported again.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.TargetProcess
import com.intellij.profiler.api.Terminated
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin.REOPEN_FROM_WIDGET
import com.intellij.profiler.statistics.SnapshotImportSource.External
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import javax.swing.JButton

/** The recording controller. */
class RecordingControllerTest {
  private fun WidgetFixture.profilerWindow() = ToolWindowManager.getInstance(project).registerToolWindow("Profiler")

  /**
   * Clicks whatever card is shown; the tests call it after Attached, where it acts as stop.
   */
  private fun WidgetFixture.stop() = edt { (shownCard() as JButton).doClick() }

  @Test
  fun `stop then data ready switches to the session's content once`() = WidgetFixture().use { w ->
    val window = w.profilerWindow()
    val content = ProfilerToolWindowManager.getInstance(w.project).addContent(window, w.process)
    w.state(Attached)
    w.stop()
    // Data arriving after a stop switches back to the start card and selects the session's
    // content.
    w.state(DataReady())
    assertSame(w.card("startRecordingButton"), w.shownCard())
    assertSame(content, window.contentManager.selected)
    assertEquals(1, window.activationCount)
    // Without a new stop, further data does not activate the window again.
    w.state(Attached)
    w.state(DataReady())
    assertEquals(1, window.activationCount)
  }

  @Test
  fun `a target that cannot be attached again offers the results after a detach`() =
    WidgetFixture(targetProcess = object : TargetProcess {}).use { w ->
      w.state(Attached)
      // A TargetProcess with only its default members: after a detach, reading data shows the
      // results card.
      w.state(ReadingData)
      assertSame(w.card("showResultsButton"), w.shownCard())
    }

  @Test
  fun `with its content gone the dump is imported again, with no tool window nothing happens`() {
    val imports = ImportProfilerResultAction.imports
    WidgetFixture().use { w ->
      val window = w.profilerWindow()
      val content = ProfilerToolWindowManager.getInstance(w.project).addContent(window, w.process)
      // With its content removed, showing the content imports the dump file again, marked as
      // reopened from the widget, and the window is not activated.
      window.contentManager.removeContent(content)
      edt { w.controller.showToolWindowContent() }
      val expected = ImportProfilerResultAction.Import(w.project, w.process.dumpFileWhenTargetProcessFinished,
                                                       SnapshotImportEventData(REOPEN_FROM_WIDGET, External))
      assertEquals(expected, imports.last())
      assertEquals(0, window.activationCount)
    }
    WidgetFixture().use { w ->
      val before = imports.size
      edt { w.controller.showToolWindowContent() }
      assertEquals(before, imports.size)
    }
  }

  @Test
  fun `a termination drops a pending switch and offers the results`() = WidgetFixture().use { w ->
    val window = w.profilerWindow()
    ProfilerToolWindowManager.getInstance(w.project).addContent(window, w.process)
    w.state(Attached)
    w.stop()
    // A termination after stop shows the results card and drops the pending switch, so later data
    // activates nothing.
    w.state(Terminated)
    assertSame(w.card("showResultsButton"), w.shownCard())
    w.state(DataReady())
    assertEquals(0, window.activationCount)
  }
}
