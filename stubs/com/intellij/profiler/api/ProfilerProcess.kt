// Stand-in for the host (the profiler around the widget): a profiler session, its states and the
// kinds of process it profiles.
package com.intellij.profiler.api

import java.util.concurrent.CopyOnWriteArrayList

sealed class ProfilerState
object Inactive : ProfilerState()
object Attached : ProfilerState()
object ReadingData : ProfilerState()
object ParsingData : ProfilerState()
class DataReady : ProfilerState()
class ProfilerError : ProfilerState()
object Disposed : ProfilerState()
object Terminated : ProfilerState()

/** A process that a profiler works on. */
interface TargetProcess

/** A process that the profiler can attach to again after a recording. */
interface AttachableTargetProcess : TargetProcess

abstract class ProfilerProcess<T : TargetProcess>(val targetProcess: T) {
  private val listeners = CopyOnWriteArrayList<(ProfilerState, ProfilerState) -> Unit>()

  /** When the profiler last attached, in epoch milliseconds. */
  @Volatile
  var attachedTimestamp = 0L

  /** Setting it tells each listener the old and the new state, on the setter's thread. */
  @Volatile
  var state: ProfilerState = Inactive
    set(value) {
      val old = field
      if (value == Attached) attachedTimestamp = System.currentTimeMillis()
      field = value
      listeners.forEach { it(old, value) }
    }

  fun addStateChangedListener(listener: (ProfilerState, ProfilerState) -> Unit) {
    listeners += listener
  }
}
