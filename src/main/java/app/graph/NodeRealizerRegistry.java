package app.graph;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import A.T.*;

/**
 * Registry where the configurations for node realizers are found.
 */
public final class NodeRealizerRegistry
{
    private static final NodeRealizerRegistry INSTANCE = new NodeRealizerRegistry();

    /**
     * Configuration for node realizers that is returned if a node without a
     * configuration is queried.
     */
    private final RealizerConfiguration defaultConfiguration = 
        new RealizerConfiguration("DEFAULT");

    /**
     * Map mapping from realizer configurations names to their configurations.
     */
    Map configurations = new HashMap();

    /**
     * A set of the configuration names.
     */
    Set configurationNames =
        Collections.unmodifiableSet(configurations.keySet());

    /**
     * The constructor is private, so instances can only be created from inside this class.
     */
    private NodeRealizerRegistry()
    {
    }

    /**
     * Returns the registry shared by all nodes.
     */
    public static NodeRealizerRegistry getInstance()
    {
        return INSTANCE;
    }

    /**
     * Creates a new realizer configuration map.
     * Such maps can be used in the
     * {@link #addConfiguration(String,Map) realizer registration method}
     * of this class.
     */
    public Map newConfigMap()
    {
        // Each call returns a new, empty map. Its keys are the realizer Class objects that
        // createConfiguration looks up, and a value whose type differs from its key makes
        // createConfiguration throw ClassCastException.
        return new HashMap();
    }

    /**
     * Register a new realizer configuration with the given name.
     */
    public void addConfiguration(String name, Map realizerMap)
    {
        // The configuration is built before it is stored, so a map value of the wrong type throws
        // and leaves the registry unchanged. The realizers are read out of the map once, so later
        // changes to realizerMap do not reach this configuration.
        RealizerConfiguration configuration =
            createConfiguration(name, realizerMap);
        // Adding under an existing name replaces the entry. Nodes already holding the old
        // configuration object keep it until they are assigned again.
        configurations.put(name, configuration);
    }

    /**
     * Returns the specified subcomponent of the configuration with
     * the specified name.
     */
    public Object getComponent(String name, Class clazz)
    {
        // An unknown name yields null here, unlike getConfiguration, which throws.
        RealizerConfiguration config = (RealizerConfiguration)configurations.get(name);
        if (config == null)
        {
            return null;
        }
        // Each Class is loaded once and cached in a static field on GraphNode. Matching is by
        // identity, so a subclass or interface of a listed type matches none of these branches.
        if(clazz == (GraphNode.nodeRealizerClass == null ? GraphNode.nodeRealizerClass = GraphNode.loadClass("A.T.bG") : GraphNode.nodeRealizerClass))
        {
            return config.nodeRealizer;
        }
        if(clazz == (GraphNode.edgeRealizerClass == null ? GraphNode.edgeRealizerClass = GraphNode.loadClass("A.T.G") : GraphNode.edgeRealizerClass))
        {
            return config.edgeRealizer;
        }
        if(clazz == (GraphNode.labelRealizerClass == null ? GraphNode.labelRealizerClass = GraphNode.loadClass("A.T.Yz") : GraphNode.labelRealizerClass))
        {
            return config.labelRealizer;
        }
        if(clazz == (GraphNode.portRealizerClass == null ? GraphNode.portRealizerClass = GraphNode.loadClass("A.T.AE") : GraphNode.portRealizerClass))
        {
            return config.portRealizer;
        }
        if(clazz == (GraphNode.bendRealizerClass == null ? GraphNode.bendRealizerClass = GraphNode.loadClass("A.T.bT") : GraphNode.bendRealizerClass))
        {
            return config.bendRealizer;
        }
        if(clazz == (GraphNode.decoratorRealizerClass == null ? GraphNode.decoratorRealizerClass = GraphNode.loadClass("A.T.kF") : GraphNode.decoratorRealizerClass))
        {
            return config.decoratorRealizer;
        }
        if(clazz == (GraphNode.styleRealizerClass == null ? GraphNode.styleRealizerClass = GraphNode.loadClass("A.T.KA") : GraphNode.styleRealizerClass))
        {
            return config.styleRealizer;
        }
        if(clazz == (GraphNode.portConstraintClass == null ? GraphNode.portConstraintClass = GraphNode.loadClass("A.T.kz") : GraphNode.portConstraintClass))
        {
            return config.portConstraint;
        }
        if(clazz == (GraphNode.handleRealizerClass == null ? GraphNode.handleRealizerClass = GraphNode.loadClass("A.T.HS") : GraphNode.handleRealizerClass))
        {
            return config.handleRealizer;
        }
        if(clazz == (GraphNode.arrowRealizerClass == null ? GraphNode.arrowRealizerClass = GraphNode.loadClass("A.T.TA") : GraphNode.arrowRealizerClass))
        {
            return config.arrowRealizer;
        }
        if(clazz == (GraphNode.graphicsRealizerClass == null ? GraphNode.graphicsRealizerClass = GraphNode.loadClass("A.T.Ty") : GraphNode.graphicsRealizerClass))
        {
            return config.graphicsRealizer;
        }
        if(clazz == (GraphNode.shapeRealizerClass == null ? GraphNode.shapeRealizerClass = GraphNode.loadClass("A.T.A.Y") : GraphNode.shapeRealizerClass))
        {
            return config.shapeRealizer;
        }
        if(clazz == (GraphNode.groupRealizerClass == null ? GraphNode.groupRealizerClass = GraphNode.loadClass("A.T.KL") : GraphNode.groupRealizerClass))
        {
            return config.groupRealizer;
        }
        if(clazz == (GraphNode.listenerClass == null ? GraphNode.listenerClass = GraphNode.loadClass("A.T.Yx") : GraphNode.listenerClass))
        {
            return config.listener;
        }
        if(clazz == (GraphNode.paintRealizerClass == null ? GraphNode.paintRealizerClass = GraphNode.loadClass("A.T.j0") : GraphNode.paintRealizerClass))
        {
            return config.paintRealizer;
        }
        if(clazz == (GraphNode.layoutRealizerClass == null ? GraphNode.layoutRealizerClass = GraphNode.loadClass("A.T.Tt") : GraphNode.layoutRealizerClass))
        {
            return config.layoutRealizer;
        }
        if(clazz == (GraphNode.viewRealizerClass == null ? GraphNode.viewRealizerClass = GraphNode.loadClass("A.T.Am") : GraphNode.viewRealizerClass))
        {
            return config.viewRealizer;
        }
        // A null or unlisted class gives null, and so does a listed component that was never set.
        // Callers cannot tell these cases apart.
        return null;
    }

    /**
     * Returns the default configuration.
     */
    RealizerConfiguration getDefaultConfiguration()
    {
        // The default configuration is never put into the map. It is therefore not listed by
        // getConfigurationNames, cannot be removed, and is not the one a caller gets by asking for
        // the name "DEFAULT".
        return defaultConfiguration;
    }

    /**
     * Returns the configuration with the specified name.
     *
     * @throws IllegalArgumentException
     *         if there is no configuration with the specifed name.
     */
    RealizerConfiguration getConfiguration(String name)
    {
        RealizerConfiguration config = (RealizerConfiguration)configurations.get(name);
        if (config == null)
        {
            // setConfiguration relies on this throw, so an unknown name leaves the node's
            // configuration as it was.
            throw new IllegalArgumentException("Given configuration for "
                +"GenericNodeRealizer does not exist: \""
                +name+"\"");
        }
        return config;
    }

    /**
     * Sets the configuration of the specified node.
     * @param node the node which should be assigned a configuration
     * @param configurationName name of the configuration which should be assigned
     */
    public void setConfiguration(final GraphNode node, final String configurationName)
    {
        RealizerConfiguration config = getConfiguration(configurationName);
        // The comparison is by reference. Assigning the same object again skips the listener and
        // the refresh, while a configuration re-added under the same name is a new object and does
        // trigger them.
        if (node.realizerConfiguration != config)
        {
            node.realizerConfiguration = config;
            // notify the listener and refresh the node
            refreshNode(node);
        }
    }

    /**
     * Returns a set containing all names of the configurations
     * known by this instance.
     */
    public Set getConfigurationNames()
    {
        // This is a read-only view over the live key set, so it reflects later adds and removes.
        // Iterating it while configurations change throws ConcurrentModificationException.
        return configurationNames;
    }

    /**
     * Removes a configuration from this registry.
     * Unknown names are ignored.
     */
    public void removeConfiguration(String name)
    {
        // Nodes that already use this configuration keep referencing it.
        configurations.remove(name);
    }

    /**
     * Helper method that notifies the {@link Yx} listener
     * and refreshes the graphical realization of the specified node.
     * @param node the node that should be refreshed
     */
    static void refreshNode(final GraphNode node)
    {
        // The node must already have a configuration, because a null one throws
        // NullPointerException here.
        Yx listener = node.realizerConfiguration.listener;
        if (listener != null)
        {
            // notify listener
            listener.realizerChanged(node);
        }
        // refresh graphical realization to reflect changes by listener
        node.updateShape();
        node.updateLabels();
    }

    /**
     * Configures the specified nodes realizer set using the specified map.
     */
    static void setConfigurationWithMap(GraphNode node, String name, Map realizerMap)
    {
        // This configuration is private to the node. It is not registered, cannot be found by
        // name, and the refresh always runs, even when nothing changed.
        node.realizerConfiguration = createConfiguration(name, realizerMap);
        refreshNode(node);
    }

    /**
     * Creates a new <code>RealizerConfiguration</code> using the specified name
     * and realizer map.
     */
    private static RealizerConfiguration createConfiguration(String name, 
            Map realizerMap)
    {
        // Types missing from realizerMap leave their fields null.
        RealizerConfiguration config = new RealizerConfiguration(name);
        config.nodeRealizer = (bG)
            realizerMap.get(GraphNode.nodeRealizerClass == null ? GraphNode.nodeRealizerClass = GraphNode.loadClass("A.T.bG") : GraphNode.nodeRealizerClass);
        config.edgeRealizer = (G)
            realizerMap.get(GraphNode.edgeRealizerClass == null ? GraphNode.edgeRealizerClass = GraphNode.loadClass("A.T.G") : GraphNode.edgeRealizerClass);
        config.labelRealizer = (Yz)
            realizerMap.get(GraphNode.labelRealizerClass == null ? GraphNode.labelRealizerClass = GraphNode.loadClass("A.T.Yz") : GraphNode.labelRealizerClass);
        config.portRealizer = (AE)
            realizerMap.get(GraphNode.portRealizerClass == null ? GraphNode.portRealizerClass = GraphNode.loadClass("A.T.AE") : GraphNode.portRealizerClass);
        config.bendRealizer = (bT)
            realizerMap.get(GraphNode.bendRealizerClass == null ? GraphNode.bendRealizerClass = GraphNode.loadClass("A.T.bT") : GraphNode.bendRealizerClass);
        config.decoratorRealizer = (kF)
            realizerMap.get(GraphNode.decoratorRealizerClass == null ? GraphNode.decoratorRealizerClass = GraphNode.loadClass("A.T.kF") : GraphNode.decoratorRealizerClass);
        config.styleRealizer = (KA)
            realizerMap.get(GraphNode.styleRealizerClass == null ? GraphNode.styleRealizerClass = GraphNode.loadClass("A.T.KA") : GraphNode.styleRealizerClass);
        config.portConstraint = (kz)
            realizerMap.get(GraphNode.portConstraintClass == null ? GraphNode.portConstraintClass = GraphNode.loadClass("A.T.kz") : GraphNode.portConstraintClass);
        config.handleRealizer = (HS)
            realizerMap.get(GraphNode.handleRealizerClass == null ? GraphNode.handleRealizerClass = GraphNode.loadClass("A.T.HS") : GraphNode.handleRealizerClass);
        config.arrowRealizer = (TA)
            realizerMap.get(GraphNode.arrowRealizerClass == null ? GraphNode.arrowRealizerClass = GraphNode.loadClass("A.T.TA") : GraphNode.arrowRealizerClass);
        config.graphicsRealizer = (Ty)
            realizerMap.get(GraphNode.graphicsRealizerClass == null ? GraphNode.graphicsRealizerClass = GraphNode.loadClass("A.T.Ty") : GraphNode.graphicsRealizerClass);
        config.shapeRealizer = (A.T.A.Y)
            realizerMap.get(GraphNode.shapeRealizerClass == null ? GraphNode.shapeRealizerClass = GraphNode.loadClass("A.T.A.Y") : GraphNode.shapeRealizerClass);
        config.groupRealizer = (KL)
            realizerMap.get(GraphNode.groupRealizerClass == null ? GraphNode.groupRealizerClass = GraphNode.loadClass("A.T.KL") : GraphNode.groupRealizerClass);
        config.listener = (Yx)
            realizerMap.get(GraphNode.listenerClass == null ? GraphNode.listenerClass = GraphNode.loadClass("A.T.Yx") : GraphNode.listenerClass);
        config.paintRealizer = (j0)
            realizerMap.get(GraphNode.paintRealizerClass == null ? GraphNode.paintRealizerClass = GraphNode.loadClass("A.T.j0") : GraphNode.paintRealizerClass);
        config.layoutRealizer = (Tt)
            realizerMap.get(GraphNode.layoutRealizerClass == null ? GraphNode.layoutRealizerClass = GraphNode.loadClass("A.T.Tt") : GraphNode.layoutRealizerClass);
        config.viewRealizer = (Am)
            realizerMap.get(GraphNode.viewRealizerClass == null ? GraphNode.viewRealizerClass = GraphNode.loadClass("A.T.Am") : GraphNode.viewRealizerClass);
        return config;
    }
}
