/*
 * Checks, by reflection on private fields, the timer's text, icon and colour while attached, after
 * ReadingData, and after a second back-dated attach.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.icons.AllIcons
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.ReadingData
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** The recording timer. */
class RecordingTimerTest {
  @Test
  fun `shows the time since the attach and the recording icon`() = WidgetFixture().use { w ->
    // Both on the event thread, so the attach's first tick already sees the earlier timestamp.
    fun attachedSecondsAgo(seconds: Long) = edt {
      w.process.state = Attached
      // Set after the state, because setting Attached stamps the current time and would overwrite
      // an earlier value.
      w.process.attachedTimestamp = System.currentTimeMillis() - seconds * 1000
    }
    // 125 s is 2 min 5 s, shown as 02:05.
    attachedSecondsAgo(125)
    waitUntil { w.timer.field("myTimeString") == "02:05" }
    assertSame(AllIcons.Profiler.Rec, w.timer.field("myIcon"))
    assertEquals(JavaProfilerWidgetColors.Timer.foreground, w.timer.field("myForeground"))
    w.state(ReadingData)
    assertSame(AllIcons.Profiler.RecInactive, w.timer.field("myIcon"))
    assertEquals(JavaProfilerWidgetColors.Timer.disabledForeground, w.timer.field("myForeground"))
    // 3725 s is 1 h 2 min 5 s, so hours appear.
    attachedSecondsAgo(3725)
    waitUntil { w.timer.field("myTimeString") == "01:02:05" }
  }
}
