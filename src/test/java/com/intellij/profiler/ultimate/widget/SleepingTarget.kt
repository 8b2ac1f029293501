package com.intellij.profiler.ultimate.widget

/** The JVM that the live chart tests sample: it only sleeps. */
fun main() = Thread.sleep(120_000)
