/*
 * Horizontal placement of a page's sentence; null acts as Centre.
 */
package homes.jared.kidsstorybuilder.model;

public enum TextAlignment {
    Centre,
    Left,
    Right
}
