// Stand-in for the host (the IDE platform): a panel that shows one card at a time. The card of a
// key is made once, from prepare(key) and then create(...), and select(key) shows it.
package com.intellij.ui

import java.awt.CardLayout
import java.awt.Component
import javax.swing.JPanel

abstract class CardLayoutPanel<K, UI, V : Component> : JPanel(CardLayout()) {
  private val cards = HashMap<K, V>()

  protected abstract fun prepare(key: K): UI

  protected abstract fun create(state: UI): V

  fun select(key: K, requestFocus: Boolean) {
    val card = cards.getOrPut(key) { create(prepare(key)).also { add(it, "card${cards.size}") } }
    components.forEach { it.isVisible = it === card }
    if (requestFocus) card.requestFocusInWindow()
    revalidate()
    repaint()
  }
}
