/*
 * Carries folder data as a Parcelable route bean: sort order, title, token, item count, level,
 * starred and pinned flags, position and description, filled through setters or rebuilt from a
 * Parcel. writeToParcel appends these fields after the superclass state, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same sequence, so the two methods
 * must change together.
 */
package com.bytedance.ee.bear.list.folder;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.route.RouteBean;

public class FolderRouteBean extends RouteBean {

  /**
   * Android rebuilds beans through this creator, which hands the Parcel to the protected
   * constructor; newArray only allocates an empty array of the given size.
   */
  public static final Parcelable.Creator<FolderRouteBean> CREATOR;

  private int sortOrder;
  private String title;
  private int count;
  private int level;
  private boolean starred;
  private boolean pinned;
  private int position;
  private String description;
  private String token;

  static {
    Covode.recordClassIndex(21673);
    CREATOR = new Parcelable.Creator<FolderRouteBean>() {
      static {
        Covode.recordClassIndex(21674);
      }

      @Override
      public FolderRouteBean createFromParcel(Parcel source) {
        return new FolderRouteBean(source);
      }

      @Override
      public FolderRouteBean[] newArray(int size) {
        return new FolderRouteBean[size];
      }
    };
  }

  /**
   * Leaves every field at its default (0, false or null) until the setters fill it.
   */
  public FolderRouteBean() {
  }

  public String getToken() {
    return token;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setStarred(boolean starred) {
    this.starred = starred;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  public String getTitle() {
    return title;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getCount() {
    return count;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * Reads the superclass part first, then each field in writeToParcel order; token comes right
   * after title here even though it is declared last, and any mismatch shifts every later read.
   */
  protected FolderRouteBean(Parcel in) {
    super(in);
    this.sortOrder = in.readInt();
    this.title = in.readString();
    this.token = in.readString();
    this.count = in.readInt();
    this.level = in.readInt();
    // Booleans travel as one byte: true is written as 1, and any nonzero byte reads back as true.
    this.starred = in.readByte() != 0;
    this.pinned = in.readByte() != 0;
    this.position = in.readInt();
    this.description = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getLevel() {
    return level;
  }

  public boolean isStarred() {
    return starred;
  }

  public boolean isPinned() {
    return pinned;
  }

  public int getPosition() {
    return position;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Superclass state must come first because the Parcel constructor calls super(in) before
    // reading these fields.
    super.writeToParcel(dest, flags);
    dest.writeInt(this.sortOrder);
    dest.writeString(this.title);
    dest.writeString(this.token);
    dest.writeInt(this.count);
    dest.writeInt(this.level);
    dest.writeByte(this.starred ? (byte) 1 : (byte) 0);
    dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
    dest.writeInt(this.position);
    dest.writeString(this.description);
  }
}
