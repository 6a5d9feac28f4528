/*
 * An album whose uid falls back to the inherited singer id whenever none has been set.
 */
package com.norronia.yueyue.electric.entity.normal_entity.singer;

import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;

public class SingerAlbum extends DailyAlbum {


  private String uid;

  public String getUid() {
    return uid == null ? getSinger_id() : uid;
  }

  public SingerAlbum setUid(String uid) {
    this.uid = uid;
    return this;
  }
}
