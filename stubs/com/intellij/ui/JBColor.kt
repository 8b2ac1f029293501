// Stand-in for the host (the IDE platform): the colours of the current look and feel.
package com.intellij.ui

import java.awt.Color
import javax.swing.UIManager
import kotlin.math.roundToInt

object JBColor {
  @JvmField val GRAY: Color = Color.GRAY
  @JvmField val DARK_GRAY: Color = Color.DARK_GRAY

  @JvmStatic
  fun background(): Color = UIManager.getColor("Panel.background") ?: Color.WHITE

  @JvmStatic
  fun foreground(): Color = UIManager.getColor("Label.foreground") ?: Color.BLACK
}

object ColorUtil {
  @JvmStatic
  fun withAlpha(color: Color, alpha: Double): Color = Color(color.red, color.green, color.blue, (alpha * 255).roundToInt())
}
