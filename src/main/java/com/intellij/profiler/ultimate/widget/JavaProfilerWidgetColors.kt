package com.intellij.profiler.ultimate.widget

import java.awt.Color

object JavaProfilerWidgetColors {
  /** The recording timer: its pill, its text while recording, and its text after the recording. */
  object Timer {
    val background = Color(0xE4E6EB)
    val foreground = Color(0x1E1F22)
    val disabledForeground = Color(0x8C8C8C)
  }
}
