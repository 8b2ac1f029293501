package app.base;

import java.util.ArrayList;

/**
 * List of nodes.
 */
public class ElementList extends ArrayList<DiagramElement>
{
}
