// Stand-in for the host (the IDE platform): the editor's font settings.
package com.intellij.openapi.editor.colors

object FontPreferences {
  const val DEFAULT_FONT_SIZE = 13
}
