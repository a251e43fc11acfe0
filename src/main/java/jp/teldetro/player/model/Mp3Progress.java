/*
 * Pairs an mp3 URL with a float progress value, both fixed at construction. Only the URL is
 * null-checked, and progress is stored without a range check.
 */
package jp.teldetro.player.model;

import kotlin.jvm.internal.Intrinsics;

public final class Mp3Progress {

  private final float progress;
  private final String mp3Url;

  public Mp3Progress(String mp3, float progress) {
    Intrinsics.checkNotNullParameter(mp3, "mp3");
    this.mp3Url = mp3;
    this.progress = progress;
  }

  public final String getMp3Url() {
    return this.mp3Url;
  }

  public final float getProgress() {
    return this.progress;
  }
}
