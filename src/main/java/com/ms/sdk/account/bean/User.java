/*
 * Plain user profile record that Gson fills from and writes to JSON. The first four fields take
 * their JSON names from the Key constants, while from uses its own literal name. Each value has a
 * getter, a setter and a with* variant that calls the setter and returns the same object, so a
 * User can be built in one chained expression.
 */
package com.ms.sdk.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户对象类
 */
public class User {

  /**
   * Property keys for identifying user profile data
   */
  public static class Key {

    public static final String USERNAME = "username";
    public static final String UID = "uid";
    /**
     * Holds the text "provider", which differs from the JSON name "from" that the from field is
     * bound to below.
     */
    public static final String FROM = "provider";
    public static final String EMAIL = "email";
    public static final String AVATAR = "avatar";
  }

  @SerializedName(Key.USERNAME)
  private String username;
  @SerializedName(Key.EMAIL)
  private String email;
  @SerializedName(Key.UID)
  private String uid;
  @SerializedName(Key.AVATAR)
  private String avatar;
  /**
   * Bound to the literal JSON name "from", not to Key.FROM, so JSON carrying a "provider" field
   * leaves this null.
   */
  @SerializedName("from")
  private String from;

  public String getAvatar() {
    return avatar;
  }

  public String getEmail() {
    return email;
  }

  public String getFrom() {
    return from;
  }

  public String getUId() {
    return uid;
  }

  public String getUsername() {
    return username;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public void setUId(String uid) {
    this.uid = uid;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * The with* methods change this object rather than a copy and return it, so new
   * User().withUId(id).withEmail(mail) sets both fields on one instance.
   */
  public User withAvatar(String avatar) {
    setAvatar(avatar);
    return this;
  }

  public User withEmail(String email) {
    setEmail(email);
    return this;
  }

  public User withFrom(String from) {
    setFrom(from);
    return this;
  }

  public User withUId(String uid) {
    setUId(uid);
    return this;
  }

  public User withUsername(String username) {
    setUsername(username);
    return this;
  }
}
