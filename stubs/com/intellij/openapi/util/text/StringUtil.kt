// Stand-in for the host (the IDE platform): string helpers.
package com.intellij.openapi.util.text

object StringUtil {
  /** Cuts [text] to [maxLength] characters: its start, an ellipsis, and its last [suffixLength] characters. */
  @JvmStatic
  fun shortenTextWithEllipsis(text: String, maxLength: Int, suffixLength: Int): String =
    if (text.length <= maxLength) text
    else text.take(maxLength - suffixLength - 1) + "\u2026" + text.takeLast(suffixLength)
}
