// Stand-in for the host (the profiler around the widget): what an import of a profile reports.
package com.intellij.profiler.statistics

enum class SnapshotImportOrigin { REOPEN_FROM_WIDGET }

enum class SnapshotImportSource { External }

data class SnapshotImportEventData(val origin: SnapshotImportOrigin, val source: SnapshotImportSource)
