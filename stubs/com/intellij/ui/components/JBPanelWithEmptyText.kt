// Stand-in for the host (the IDE platform): a panel that paints its status text while it has no
// children.
package com.intellij.ui.components

import com.intellij.util.ui.UIUtil
import java.awt.Graphics
import java.awt.LayoutManager
import javax.swing.JPanel

open class JBPanelWithEmptyText(layout: LayoutManager) : JPanel(layout) {
  val emptyText = StatusText()

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (componentCount == 0) {
      val text = emptyText.text
      g.color = UIUtil.getLabelDisabledForeground()
      g.drawString(text, (width - g.fontMetrics.stringWidth(text)) / 2, height / 2)
    }
  }
}

class StatusText {
  var text = ""
    private set

  fun clear(): StatusText = apply { text = "" }

  fun appendText(text: String): StatusText = apply { this.text += text }
}
