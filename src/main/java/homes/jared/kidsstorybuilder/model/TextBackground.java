/*
 * Colour behind a page's sentence, mapped to a drawable; null acts as Pink.
 */
package homes.jared.kidsstorybuilder.model;

public enum TextBackground {
    Pink,
    Blue,
    White,
    Green,
    Orange,
    Black
}
