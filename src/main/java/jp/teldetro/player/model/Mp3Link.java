/*
 * Holds an mp3 URL string that cannot change; the constructor rejects null through the Kotlin null
 * check.
 */
package jp.teldetro.player.model;

import kotlin.jvm.internal.Intrinsics;

public final class Mp3Link {
  private final String url;

  public Mp3Link(String mp3URLString) {
    Intrinsics.checkNotNullParameter(mp3URLString, "mp3URLString");
    this.url = mp3URLString;
  }

  public final String getUrl() {
    return this.url;
  }
}
