// Stand-in for the host (the IDE platform): something that frees its resources when disposed.
package com.intellij.openapi

interface Disposable {
  fun dispose()
}
