// Stand-in for the host (the IDE platform): the host's boolean settings, read from the system
// property of the same name; false unless it is set to "true".
package com.intellij.openapi.util.registry

object Registry {
  @JvmStatic
  fun `is`(key: String): Boolean = java.lang.Boolean.getBoolean(key)
}
