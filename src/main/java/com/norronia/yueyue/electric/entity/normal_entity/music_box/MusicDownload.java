/*
 * Extends the shared music model with the state of one download: total and current byte progress,
 * the saved file name, a completion flag, a cipher value, an interval that starts at 500 and an
 * update timestamp. The clone factory copies the sixteen base values from any BaseMusic into the
 * full constructor. The download fields are left at their defaults there, so callers set them
 * afterwards. Code that rebuilds finished downloads from files instead uses the no-argument
 * constructor, then sets base fields one by one and marks the record completed.
 */
package com.norronia.yueyue.electric.entity.normal_entity.music_box;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

import java.io.Serializable;

public class MusicDownload extends BaseMusic implements Serializable {

  private static final long serialVersionUID = 79815600508031L;
  private String sum_coin;
  private String sum_size;
  /**
   * Callers can store TOTAL_ERROR here in place of a size; any progress-to-total ratio must check
   * for it before dividing.
   */
  private long total;// 文件总大小
  static final public long TOTAL_ERROR = -1;//获取进度失败
  private String fileName;//保存的文件名
  private long progress;// 当前下载好的进度
  private boolean completed;// 下载任务是否已经结束
  private int cipher;
  /**
   * Defaults to 500 for every new instance, including those made by clone, until setInterval
   * changes it.
   */
  private int interval = 500;
  private long updateTime;

  public int getCipher() {
    return cipher;
  }

  /**
   * Returns this so it can be chained, unlike the other setters in this class.
   */
  public MusicDownload setCipher(int cipher) {
    this.cipher = cipher;
    return this;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getSum_coin() {
    return sum_coin;
  }

  public void setSum_coin(String sum_coin) {
    this.sum_coin = sum_coin;
  }

  public String getSum_size() {
    return sum_size;
  }

  public void setSum_size(String sum_size) {
    this.sum_size = sum_size;
  }

  public long getTotal() {
    return total;
  }

  public void setTotal(long total) {
    this.total = total;
  }

  public long getProgress() {
    return progress;
  }

  public void setProgress(long progress) {
    this.progress = progress;
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public int getInterval() {
    return interval;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public MusicDownload() {
    super();
  }

  /**
   * Reads each base value through its getter and passes it to the full constructor in the same
   * order as the parameters. The exclusive_status value goes into the parameter named status.
   * Download-specific fields such as progress and fileName are not copied.
   */
  public static MusicDownload clone(BaseMusic model) {
    return new MusicDownload(model.getDown_url(),
      model.getUrl(),
      model.getSinger_name(),
      model.getSinger_id(),
      model.getId(),
      model.getName(),
      model.getPath(),
      model.getUrl_type(),
      model.getDown_type(),
      model.getPlay_type(),
      model.getSinger_hits(),
      model.getHits(),
      model.isPlay(),
      model.isSelected(),
      model.getExclusive_status(),
      model.getCreatetime());
  }

  public MusicDownload(String down_url, String url, String singer_name, String singer_id, String id, String name, String path, String url_type, String down_type, String play_type, String singer_hits, String hits, boolean isPlay, boolean isSelected, String status, String createtime) {
    super(down_url, url, singer_name, singer_id, id, name, path, url_type, down_type,
      play_type, singer_hits, hits, isPlay, isSelected, status, createtime);
  }

  @Override
  public String toString() {
    // Lists the download fields and then appends the base class's own text. The interval field is
    // not included.
    return "MusicDownload{" +
      "sum_coin='" + sum_coin + '\'' +
      ", sum_size='" + sum_size + '\'' +
      ", total=" + total +
      ", fileName='" + fileName + '\'' +
      ", progress=" + progress +
      ", completed=" + completed +
      ", cipher=" + cipher +
      ", updateTime=" + updateTime +
      "} " + super.toString();
  }
}
