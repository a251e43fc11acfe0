/*
 * Has no fields or methods, so an instance carries no data beyond its type.
 */
package jp.teldetro.player.model;

public final class EmptyInfo {
}
