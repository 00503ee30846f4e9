/*
 * Vertical placement of a page's sentence; null acts as Bottom.
 */
package homes.jared.kidsstorybuilder.model;

public enum TextLocation {
    Bottom,
    Centre,
    Top
}
