/*
 * Enumerates six content categories, the last of which is None.
 */
package jp.teldetro.category;

public enum Category {
    Podcast,
    News,
    Goods,
    Event,
    Premium,
    None,
}
