package ad.viewability;

/**
 * How the tracker treats a view it walks: a parent of an ad view, a view that may cover it, or a
 * view beneath it (left out).
 */
public enum ViewType {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
