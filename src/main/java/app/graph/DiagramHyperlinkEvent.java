/*
 * Swing hyperlink event extended with a HyperlinkTarget that is fixed at construction and read
 * back through getTarget, while all other event data stays with HyperlinkEvent.
 */
package app.graph;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;

/**
 * Hyperlink event that additionally carries a <code>HyperlinkTarget</code>.
 *
 *
 * @see HyperlinkTarget
 */
public class DiagramHyperlinkEvent extends HyperlinkEvent {

   private final HyperlinkTarget m_target;

   public DiagramHyperlinkEvent(
      Object source,
      HyperlinkEvent.EventType type,
      URL url,
      String description, 
      Element element,
      HyperlinkTarget target)
   {
      super(source, type, url, description, element);
      m_target = target;
   }
   
   public HyperlinkTarget getTarget()
   {
      return m_target;
   }
   
   /**
    * Static lookup of the editor context for any event source, delegated to EditorContext.of; it
    * uses none of this event's fields.
    */
   public static EditorContext contextOf(Object source) { 
      return EditorContext.of(source);
   }
}
