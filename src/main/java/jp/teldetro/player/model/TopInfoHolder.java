/*
 * Wraps a HomeContent that must be non-null; the reference is final, and the getter returns that
 * same reference.
 */
package jp.teldetro.player.model;

import kotlin.jvm.internal.Intrinsics;

import jp.teldetro.feed.HomeContent;

public final class TopInfoHolder {
  private final HomeContent topInfo;

  public TopInfoHolder(HomeContent topInfo) {
    Intrinsics.checkNotNullParameter(topInfo, "topInfo");
    this.topInfo = topInfo;
  }

  public final HomeContent getTopInfo() {
    return this.topInfo;
  }
}
