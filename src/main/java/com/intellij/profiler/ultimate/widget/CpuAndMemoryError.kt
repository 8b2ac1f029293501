package com.intellij.profiler.ultimate.widget

/** Why the widget's live charts stopped. */
enum class CpuAndMemoryError {
  /** The list of JVMs on this machine does not have the widget's own JVM. */
  CANNOT_FIND_CURRENT_VM,
  /** The target JVM could not be attached to or sampled. */
  CANNOT_CONNECT_TO_CURRENT_VM
}
