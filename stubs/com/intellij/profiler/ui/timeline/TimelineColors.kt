// Stand-in for the host (the profiler around the widget): the colours of its timeline.
package com.intellij.profiler.ui.timeline

import java.awt.Color

object TimelineColors {
  object TimelineSlider {
    val lineColor: Color = Color(0x808080)
  }
}
