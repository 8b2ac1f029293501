package app.graph;

import javax.swing.JPanel;

/**
 * The panel that shows the diagram's label placement; it is what gets printed.
 */
class LabelPlacementPanel extends JPanel
{
}
