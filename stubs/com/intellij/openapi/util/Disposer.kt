// Stand-in for the host (the IDE platform): the tree of disposables. Disposing a parent disposes
// what was registered under it first, the latest registered first, then the parent itself.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.IdentityHashMap

object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
  private val parents = IdentityHashMap<Disposable, Disposable>()

  @JvmStatic
  fun register(parent: Disposable, child: Disposable) = synchronized(this) {
    parents.put(child, parent)?.let { children[it]?.remove(child) }
    children.getOrPut(parent) { mutableListOf() } += child
  }

  @JvmStatic
  fun dispose(disposable: Disposable) {
    val registered = synchronized(this) {
      parents.remove(disposable)?.let { children[it]?.remove(disposable) }
      children.remove(disposable).orEmpty()
    }
    registered.asReversed().forEach(::dispose)
    disposable.dispose()
  }
}

/** Marks text that needs no translation. */
annotation class NlsSafe
