/*
 * Click handler for one feed item. It marks the item's mp3 URL hidden in the podcast store, then
 * posts an Mp3Link for that URL on the default EventBus.
 */
package jp.teldetro.ron;

import android.view.View;

import jp.teldetro.feed.KeywordFeed.KeywordItem;
import jp.teldetro.db.realm.PodcastRecord;
import jp.teldetro.player.model.Mp3Link;

import org.greenrobot.eventbus.EventBus;

final class RowDeleteClickListener implements View.OnClickListener {
   final KeywordItem podcast;

   @Override
   public final void onClick(View it) {
      PodcastRecord.DAO.markHidden(this.podcast.getMp3());
      EventBus.getDefault().post(new Mp3Link(this.podcast.getMp3()));
   }

   RowDeleteClickListener(KeywordItem podcast) {
      this.podcast = podcast;
   }
}
