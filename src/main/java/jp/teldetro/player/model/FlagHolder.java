/*
 * Wraps one boolean that is fixed when the object is constructed.
 */
package jp.teldetro.player.model;

public final class FlagHolder {
	private final boolean flag;

	public FlagHolder(boolean flag) {
		this.flag = flag;
	}

	public final boolean getFlag() {
		return this.flag;
	}
}
