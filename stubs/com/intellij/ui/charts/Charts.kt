// Stand-in for the host (the IDE platform): a small line chart. Its component paints each dataset as
// a line with its fill under it, inside the ranges and the margins, then its overlays on top.
package com.intellij.ui.charts

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Paint
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.Path2D
import java.awt.geom.Point2D
import javax.swing.JComponent

data class Coordinates<X : Number, Y : Number>(val x: X, val y: Y)

infix fun <X : Number, Y : Number> X.to(that: Y): Coordinates<X, Y> = Coordinates(this, that)

/** The x and y bounds of a chart; a bound left unset is taken from the data. */
class MinMax<X : Number, Y : Number> {
  lateinit var xMin: X
  lateinit var xMax: X
  lateinit var yMin: Y
  lateinit var yMax: Y
  val yMaxInitialized: Boolean get() = ::yMax.isInitialized
  val isInitialized: Boolean get() = ::xMin.isInitialized && ::xMax.isInitialized && ::yMin.isInitialized && yMaxInitialized

  internal fun completedBy(points: List<Coordinates<X, Y>>) = MinMax<X, Y>().also {
    if (points.isNotEmpty()) {
      it.xMin = points.minBy { p -> p.x.toDouble() }.x
      it.xMax = points.maxBy { p -> p.x.toDouble() }.x
      it.yMin = points.minBy { p -> p.y.toDouble() }.y
      it.yMax = points.maxBy { p -> p.y.toDouble() }.y
    }
    if (::xMin.isInitialized) it.xMin = xMin
    if (::xMax.isInitialized) it.xMax = xMax
    if (::yMin.isInitialized) it.yMin = yMin
    if (yMaxInitialized) it.yMax = yMax
  }
}

abstract class Dataset<T> {
  var label: String? = null
  protected val points = mutableListOf<T>()
  val data: Iterable<T> get() = points

  open fun add(vararg values: T) {
    points += values
  }

  internal fun clear() = points.clear()
}

class LineDataset<X : Number, Y : Number> : Dataset<Coordinates<X, Y>>() {
  var lineColor: Paint? = null
  var fillColor: Paint? = null
  /** When set, a value at an x that the dataset already has replaces the old one instead of adding a point. */
  var isModificationFirst = false

  override fun add(vararg values: Coordinates<X, Y>) = values.forEach { value ->
    val i = if (isModificationFirst) points.indexOfFirst { it.x == value.x } else -1
    if (i >= 0) points[i] = value else points += value
  }
}

abstract class Overlay<C : LineChart<*, *, *>> {
  lateinit var chart: C
  /** Where the mouse is over the chart, or null. */
  var mouseLocation: Point? = null

  abstract fun paintComponent(g: Graphics2D)
}

abstract class LineChart<X : Number, Y : Number, D : LineDataset<X, Y>> {
  var datasets: List<D> = emptyList()
  val ranges = MinMax<X, Y>()
  var margins = Insets(0, 0, 0, 0)
  var borderPainted = false
  var overlays: List<Overlay<*>> = emptyList()
    set(value) {
      @Suppress("UNCHECKED_CAST")
      value.forEach { (it as Overlay<LineChart<X, Y, D>>).chart = this }
      field = value
    }
  val component: JComponent = ChartComponent()
  val width: Int get() = component.width
  val height: Int get() = component.height

  fun findMinMax(): MinMax<X, Y> = ranges.completedBy(datasets.flatMap { it.data })

  fun findLocation(xy: MinMax<X, Y>, value: Coordinates<X, Y>): Point2D.Double {
    fun part(v: Number, min: Number, max: Number) =
      if (max.toDouble() > min.toDouble()) (v.toDouble() - min.toDouble()) / (max.toDouble() - min.toDouble()) else 0.0
    val w = width - margins.left - margins.right
    val h = height - margins.top - margins.bottom
    return Point2D.Double(margins.left + w * part(value.x, xy.xMin, xy.xMax), margins.top + h * (1 - part(value.y, xy.yMin, xy.yMax)))
  }

  private inner class ChartComponent : JComponent() {
    init {
      val mouse = object : MouseAdapter() {
        override fun mouseMoved(e: MouseEvent) = overlays.forEach { it.mouseLocation = e.point }

        override fun mouseExited(e: MouseEvent) = overlays.forEach { it.mouseLocation = null }
      }
      addMouseListener(mouse)
      addMouseMotionListener(mouse)
    }

    override fun paintComponent(g: Graphics) {
      val w = width - margins.left - margins.right
      val h = height - margins.top - margins.bottom
      val plot = g.create(margins.left, margins.top, w, h) as Graphics2D
      plot.translate(-margins.left, -margins.top)
      val xy = findMinMax()
      if (xy.isInitialized) {
        for (dataset in datasets) {
          val line = Path2D.Double()
          dataset.data.map { findLocation(xy, it) }.forEachIndexed { i, p -> if (i == 0) line.moveTo(p.x, p.y) else line.lineTo(p.x, p.y) }
          val last = line.currentPoint ?: continue
          dataset.fillColor?.let {
            val bottom = (margins.top + h).toDouble()
            val area = Path2D.Double(line).apply { lineTo(last.x, bottom); lineTo(findLocation(xy, dataset.data.first()).x, bottom); closePath() }
            plot.paint = it
            plot.fill(area)
          }
          dataset.lineColor?.let { plot.paint = it; plot.draw(line) }
        }
      }
      if (borderPainted) {
        plot.color = foreground
        plot.drawRect(margins.left, margins.top, w - 1, h - 1)
      }
      plot.dispose()
      val top = g.create() as Graphics2D
      overlays.forEach { it.paintComponent(top) }
      top.dispose()
    }
  }
}

class XYLineChart<X : Number, Y : Number> : LineChart<X, Y, LineDataset<X, Y>>() {
  fun clear() = datasets.forEach { it.clear() }

  /** Adds a point to the first dataset. */
  fun add(x: X, y: Y) = datasets.first().add(x to y)

  fun getDataset(label: String): LineDataset<X, Y> = datasets.first { it.label == label }
}

fun <X : Number, Y : Number> lineChart(init: XYLineChart<X, Y>.() -> Unit): XYLineChart<X, Y> = XYLineChart<X, Y>().apply(init)

fun <X : Number, Y : Number> XYLineChart<X, Y>.ranges(init: MinMax<X, Y>.() -> Unit) = ranges.init()

fun <X : Number, Y : Number> XYLineChart<X, Y>.dataset(init: LineDataset<X, Y>.() -> Unit) {
  datasets = datasets + LineDataset<X, Y>().apply(init)
}

/** Groups the dataset {} blocks of a chart. */
fun <X : Number, Y : Number> XYLineChart<X, Y>.datasets(init: XYLineChart<X, Y>.() -> Unit) = init()
