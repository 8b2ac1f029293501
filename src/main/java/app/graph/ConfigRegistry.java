package app.graph;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Configuration registry for <code>EditorSession</code>s.
 * <p>
 * Used to share strategy instances with several <code>EditorSession</code>s.
 */
public final class ConfigRegistry
{
   private static final ConfigRegistry INSTANCE = new ConfigRegistry();

   private final ConfigSet defaultConfig;

   Map configs;
   Set configNames;

   /**
    * Private constructor, so only this class can create instances.
    */
   private ConfigRegistry()
   {
      defaultConfig = new ConfigSet("DEFAULT");
      // The default set holds only a bend handler and a path calculator; every other strategy
      // stays null.
      defaultConfig.bendHandler = new DefaultBendHandler();
      defaultConfig.pathCalculator = new DefaultPathCalculator();

      configs = new HashMap();
      // Live read-only view of the keys, so it reflects later addConfig and removeConfig calls.
      configNames = Collections.unmodifiableSet(configs.keySet());
   }

   /**
    * Returns the registry shared by all sessions.
    */
   public static ConfigRegistry getInstance()
   {
      return INSTANCE;
   }

   /**
    * Creates mapping containing default instances for PathCalculator
    * and BendHandler.
    * @return Map containing default instances
    */
   public Map createDefaultConfigs()
   {
      // Builds new instances on every call and supplies the two entries that addConfig requires.
      Map defaultConfigs = new HashMap();

      defaultConfigs.put(
         BendHandler.class,
         new DefaultBendHandler());

      defaultConfigs.put(
         PathCalculator.class,
         new DefaultPathCalculator());

      return defaultConfigs;
   }

   /**
    * Adds config set with provided name and configs.
    * @param name name of config set to add
    * @param config mapping containing instances to add to set
    */
   public void addConfig(String name, Map config)
   {
      // Keys missing from config leave fields null; a value of the wrong type throws
      // ClassCastException.
      ConfigSet set = new ConfigSet(name);

      set.edgeRouter = 
         (EdgeRouter)config.get(EdgeRouter.class);

      set.labelPainter =
         (LabelPainter)config.get(LabelPainter.class);

      set.nodeLayout =
         (NodeLayout)config.get(NodeLayout.class);

      set.linkStyle =
         (LinkStyle)config.get(LinkStyle.class);

      set.lineStyler =
         (LineStyler)config.get(LineStyler.class);

      set.pathCalculator =
         (PathCalculator)config.get(PathCalculator.class);

      set.connectorFactory =
         (ConnectorFactory)config.get(ConnectorFactory.class);

      set.nodeFactory =
         (NodeFactory)config.get(NodeFactory.class);

      set.resizeHandler =
         (ResizeHandler)config.get(ResizeHandler.class);

      set.zoomPolicy =
         (ZoomPolicy)config.get(ZoomPolicy.class);

      set.bendHandler =
         (BendHandler)config.get(BendHandler.class);

      set.clipboard = (ClipboardHandler) config.get(ClipboardHandler.class);

      set.eventFilter = (EventFilter) config.get(EventFilter.class);
      
      set.edgeLabelListener = (EdgeLabelListener) config.get(EdgeLabelListener.class);
      
      set.undoManager = (UndoManager) config.get(UndoManager.class);
    
      set.pathFinder = (PathFinder) config.get(PathFinder.class);


      // Validation runs before put, so a rejected set leaves the registry unchanged.
      if(set.pathCalculator == null) {
         throw new IllegalArgumentException("Need PathCalculator instance!");
      }
      if(set.bendHandler == null) {
         throw new IllegalArgumentException("Need BendHandler instance!");
      }

      // An existing set with the same name is replaced.
      configs.put(name, set);
   }

   /**
    * Returns instance of type for config set under name.
    * @param name config set name
    * @param type instance type
    * @return instance
    */
   public Object getConfig(String name, Class type)
   {
      ConfigSet ctx = (ConfigSet)configs.get(name);

      // Null for an unknown name, for an unrecognized type, or when the set has no instance of
      // that type.
      if(ctx == null) return null;

      if(type == EdgeRouter.class) {
         return ctx.edgeRouter;
      } else if(type == LabelPainter.class) {
         return ctx.labelPainter;
      } else if(type == NodeLayout.class) {
         return ctx.nodeLayout;
      } else if(type == LinkStyle.class) {
         return ctx.linkStyle;
      } else if(type == LineStyler.class) {
         return ctx.lineStyler;
      } else if(type == PathCalculator.class) {
         return ctx.pathCalculator;
      } else if(type == ConnectorFactory.class) {
         return ctx.connectorFactory;
      } else if(type == NodeFactory.class) {
         return ctx.nodeFactory;
      } else if(type == ResizeHandler.class) {
         return ctx.resizeHandler;
      } else if(type == ZoomPolicy.class) {
         return ctx.zoomPolicy;
      } else if(type == BendHandler.class) {
         return ctx.bendHandler;
      } else if(type == ClipboardHandler.class) {
         return ctx.clipboard;
      } else if(type == EventFilter.class) {
         return ctx.eventFilter;
      } else if(type == EdgeLabelListener.class) {
          return ctx.edgeLabelListener;
      } else if(type == UndoManager.class) {
          return ctx.undoManager;
      } else if(type == PathFinder.class) {
          return ctx.pathFinder;
      } else {
         return null;
      }
   }

   ConfigSet getDefaultConfig()
   {
      return defaultConfig;
   }

   /**
    * Apply strategies from config set with name to session.
    * <p>
    * Resets the session if necessary!
    * @param session session
    * @param name config set name
    */
   public void apply(EditorSession session, String name)
   {
      ConfigSet set = (ConfigSet)configs.get(name);

      if(set == null) throw new IllegalArgumentException();

      // Identity check: reapplying the current set does nothing, not even a reset.
      if(EditorSession.sessionConfig(session) != set) {
         EditorSession.setConfig(session, set);
         if(EditorSession.sessionConfig(session).edgeLabelListener != null) {
             // The listener is attached after the set is installed and before reset.
             EditorSession.sessionConfig(session).edgeLabelListener.attach(session);
         }
         session.reset();
      }

   }

   /**
    * Return set of available config set names.
    * @return set of available config set names
    */
   public Set getConfigNames()
   {
      return configNames;
   }
   
   public void removeConfig(String name)
   {
	   // Removing an unknown name has no effect.
	   configs.remove(name);
   }
}
