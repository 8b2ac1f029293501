// Stand-in for the host (the IDE platform): a panel that fills its background (a JPanel's default).
package com.intellij.ui.components.panels

import javax.swing.JPanel

class OpaquePanel : JPanel()
