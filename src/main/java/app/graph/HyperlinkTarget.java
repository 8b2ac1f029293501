package app.graph;

/**
 * A diagram element a hyperlink can point at.
 */
public interface HyperlinkTarget
{
}
