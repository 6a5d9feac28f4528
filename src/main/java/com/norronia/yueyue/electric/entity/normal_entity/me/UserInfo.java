/*
 * A serializable holder for one user's profile, account and activity values: identity, VIP state,
 * counters, sign-in, invite and money figures. Most values are kept as strings, including ones
 * that look numeric such as coin and the counters, so callers must parse them before doing
 * arithmetic. Each field is filled through its setter or, for package-private fields, directly by
 * classes in the same package. Seven setters return the instance so calls can be chained:
 * login_imei, sign_coin, sign_status, share_num and the three path setters. The rest return
 * nothing.
 */
package com.norronia.yueyue.electric.entity.normal_entity.me;

import java.io.Serializable;

public class UserInfo implements Serializable {
  /**
   * Java serialization compares this value when reading stored instances, so changing it makes
   * previously serialized UserInfo objects fail to deserialize.
   */
  private static final long serialVersionUID = 69815602508030L;

  /**
   * Fields without a modifier are package-private, so other classes in this package can read and
   * write them without the accessors. Those without an initializer stay null until set.
   */
  String name;
  String phone;
  String uid;
  String sex;
  /**
   * These three paths are private, so they can only be set through their chaining setters further
   * down.
   */
  private String play_path;
  private String like_path;
  private String down_path;
  String coin;
  String login_imei;
  String path;
  String intro;
  String birthday;
  String vip_status;
  String vip_level;
  String vip_end;
  /**
   * The four counters start as the string "0" rather than null, so a user object that never
   * received them still reports zero.
   */
  String message_num = "0";
  String follow_num = "0";
  String fans_num = "0";
  String order_num = "0";
  /**
   * Unlike the string counters, share_num is an int and defaults to 0.
   */
  private int share_num;
  String sign_coin = "0";
  /**
   * Starts as "2" and sign_coin starts as "0", so a fresh object carries these values until the
   * setters overwrite them.
   */
  String sign_status = "2";
  /**
   * Stored as an int, unlike invite_code and the money values, which stay strings.
   */
  int invite_num;
  String invite_code;
  String day_dividend_money;
  String dance_dividend_money;
  String cash_money;
  String all_dance_dividend_money;
  String share_coin;

  public String getAll_dance_dividend_money() {
    return all_dance_dividend_money;
  }

  public void setAll_dance_dividend_money(String all_dance_dividend_money) {
    this.all_dance_dividend_money = all_dance_dividend_money;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public String getCoin() {
    return coin;
  }

  public void setCoin(String coin) {
    this.coin = coin;
  }

  public String getLogin_imei() {
    return login_imei;
  }

  /**
   * Returns this so the call can be chained with the other fluent setters.
   */
  public UserInfo setLogin_imei(String login_imei) {
    this.login_imei = login_imei;
    return this;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getVip_status() {
    return vip_status;
  }

  public void setVip_status(String vip_status) {
    this.vip_status = vip_status;
  }

  public String getVip_level() {
    return vip_level;
  }

  public void setVip_level(String vip_level) {
    this.vip_level = vip_level;
  }

  public String getVip_end() {
    return vip_end;
  }

  public void setVip_end(String vip_end) {
    this.vip_end = vip_end;
  }

  public String getMessage_num() {
    return message_num;
  }

  public void setMessage_num(String message_num) {
    this.message_num = message_num;
  }

  public String getFollow_num() {
    return follow_num;
  }

  public void setFollow_num(String follow_num) {
    this.follow_num = follow_num;
  }

  public String getFans_num() {
    return fans_num;
  }

  public void setFans_num(String fans_num) {
    this.fans_num = fans_num;
  }

  public String getOrder_num() {
    return order_num;
  }

  public void setOrder_num(String order_num) {
    this.order_num = order_num;
  }

  public String getSign_coin() {
    return sign_coin;
  }

  public UserInfo setSign_coin(String sign_coin) {
    this.sign_coin = sign_coin;
    return this;
  }

  public String getSign_status() {
    return sign_status;
  }

  public UserInfo setSign_status(String sign_status) {
    this.sign_status = sign_status;
    return this;
  }

  public int getInvite_num() {
    return invite_num;
  }

  public void setInvite_num(int invite_num) {
    this.invite_num = invite_num;
  }

  public String getInvite_code() {
    return invite_code;
  }

  public void setInvite_code(String invite_code) {
    this.invite_code = invite_code;
  }

  public String getDay_dividend_money() {
    return day_dividend_money;
  }

  public void setDay_dividend_money(String day_dividend_money) {
    this.day_dividend_money = day_dividend_money;
  }

  public String getDance_dividend_money() {
    return dance_dividend_money;
  }

  public void setDance_dividend_money(String dance_dividend_money) {
    this.dance_dividend_money = dance_dividend_money;
  }

  public String getCash_money() {
    return cash_money;
  }

  public void setCash_money(String cash_money) {
    this.cash_money = cash_money;
  }

  public String getShare_coin() {
    return share_coin;
  }

  public void setShare_coin(String share_coin) {
    this.share_coin = share_coin;
  }


  public int getShare_num() {
    return share_num;
  }

  public UserInfo setShare_num(int share_num) {
    this.share_num = share_num;
    return this;
  }

  public String getPlay_path() {
    return play_path;
  }

  public UserInfo setPlay_path(String play_path) {
    this.play_path = play_path;
    return this;
  }

  public String getLike_path() {
    return like_path;
  }

  public UserInfo setLike_path(String like_path) {
    this.like_path = like_path;
    return this;
  }

  public String getDown_path() {
    return down_path;
  }

  public UserInfo setDown_path(String down_path) {
    this.down_path = down_path;
    return this;
  }
}
