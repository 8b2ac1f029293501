/*
 * Moves a widget's profiler session through its states, on the event thread through the fixture,
 * and checks which parts the panel holds, which controller card shows, whether the timer's
 * durationUpdater is cleared and whether the chart is enabled. It also checks that state changes
 * are ignored once the target is terminating or terminated, and that disposing the panel clears
 * the timer's updater.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.Disposed
import com.intellij.profiler.api.ParsingData
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.Terminated
import com.intellij.profiler.commonProfilerMessage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** The panel follows the profiler's state. */
class WidgetPanelStateTest {
  @Test
  fun `waits while inactive and shows its parts once attached`() = WidgetFixture().use { w ->
    edt { } // the initial state reaches the panel through the event queue
    assertEquals(0, w.panel.componentCount)
    assertEquals(commonProfilerMessage("run.profiler.waiting"), w.panel.emptyText.text)
    w.state(Attached)
    assertEquals(1, w.panel.componentCount)
    assertSame(w.card("stopRecordingShowResultsButton"), w.shownCard())
  }

  @Test
  fun `every post-recording state detaches every part`() = WidgetFixture().use { w ->
    for (state in listOf(ReadingData, ParsingData, DataReady(), ProfilerError())) {
      w.state(Attached)
      w.state(state)
      assertNull(w.timer.field("durationUpdater"), "$state")
      assertSame(w.card("startRecordingButton"), w.shownCard(), "$state")
    }
  }

  @Test
  fun `disposed and terminated terminate every part, also once the target has exited`() {
    // Four cases, each on its own fixture, since one case kills its target.
    for (state in listOf(Disposed, Terminated)) for (exited in listOf(false, true)) WidgetFixture().use { w ->
      w.state(Attached)
      if (exited) {
        w.target.destroy()
        // destroy only requests an exit; the handler learns of it asynchronously, so this waits
        // until it reports terminated.
        waitUntil { w.handler.isProcessTerminated }
      }
      w.state(state)
      assertNull(w.timer.field("durationUpdater"), "$state")
      assertSame(w.card("showResultsButton"), w.shownCard(), "$state")
      assertFalse(w.chartPanel.getComponent(0).isEnabled, "$state")
    }
  }

  @Test
  fun `state changes are dropped once the target is terminating or terminated`() {
    // Once it has said so, the target ignores the request to stop, so it stays terminating.
    val stubborn = ProcessBuilder("sh", "-c", "trap '' TERM; echo; exec sleep 60").start().apply { inputStream.read() }
    WidgetFixture(stubborn).use { w ->
      w.handler.destroyProcess()
      w.state(Attached)
      assertEquals(0, w.panel.componentCount)
    }
    WidgetFixture().use { w ->
      w.target.destroy()
      w.target.waitFor()
      waitUntil { w.handler.isProcessTerminated }
      w.state(Attached)
      assertEquals(0, w.panel.componentCount)
    }
  }

  @Test
  fun `disposing the panel disposes its parts`() = WidgetFixture().use { w ->
    w.state(Attached)
    edt { Disposer.dispose(w.panel) }
    assertNull(w.timer.field("durationUpdater"))
  }
}
