package com.intellij.profiler.ultimate.widget

import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.Dataset
import com.intellij.ui.charts.LineChart
import com.intellij.ui.charts.Overlay
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.Nls
import java.awt.Graphics2D

internal class ValueDisplay<T: Number>(val data: Dataset<Coordinates<Long, T>>, @Nls val prefix: String) : Overlay<LineChart<Long, T, *>>() {
  override fun paintComponent(g: Graphics2D) {
    val current = data.data.lastOrNull()

    // Draws the prefix and the latest value, rounded, only when there is at least one point and the
    // chart's y range is initialized; the text sits 5 px above the bottom edge.
    if (current != null && chart.ranges.yMaxInitialized) {
      g.color = UIUtil.getLabelDisabledForeground()
      g.drawString("$prefix ${"%.0f".format(current.y.toDouble())}", chart.margins.left, chart.height - 5)
    }
  }
}
