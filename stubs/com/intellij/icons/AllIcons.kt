// Stand-in for the host (the IDE platform): its icons. The art is missing here, so each icon is a
// blank, transparent image of icon size.
package com.intellij.icons

import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.ImageIcon

object AllIcons {
  object Profiler {
    @JvmField val Rec: Icon = blank()
    @JvmField val RecInactive: Icon = blank()
  }

  private fun blank(): Icon = ImageIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
}
