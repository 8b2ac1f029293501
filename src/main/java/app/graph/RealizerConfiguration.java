package app.graph;

import A.T.*;

/**
 * A named set of the realizer parts a node is drawn with.
 */
class RealizerConfiguration
{
    final String name;
    bG nodeRealizer;
    G edgeRealizer;
    Yz labelRealizer;
    AE portRealizer;
    bT bendRealizer;
    kF decoratorRealizer;
    KA styleRealizer;
    kz portConstraint;
    HS handleRealizer;
    TA arrowRealizer;
    Ty graphicsRealizer;
    A.T.A.Y shapeRealizer;
    KL groupRealizer;
    Yx listener;
    j0 paintRealizer;
    Tt layoutRealizer;
    Am viewRealizer;

    RealizerConfiguration(String name)
    {
        this.name = name;
    }
}
