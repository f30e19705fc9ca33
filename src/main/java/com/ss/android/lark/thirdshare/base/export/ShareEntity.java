package com.ss.android.lark.thirdshare.base.export;

import android.graphics.Bitmap;

/**
 * What is shared: a text (title, content and link) or an image.
 */
public class ShareEntity {

  private final Bitmap image;
  private final String title;
  private final String content;
  private final String url;

  private ShareEntity(Bitmap image, String title, String content, String url) {
    this.image = image;
    this.title = title;
    this.content = content;
    this.url = url;
  }

  public static ShareEntity text(String title, String content, String url) {
    return new ShareEntity(null, title, content, url);
  }

  public static ShareEntity image(Bitmap image) {
    return new ShareEntity(image, null, null, null);
  }

  public boolean isTextShare() {
    return image == null;
  }

  public boolean isImageShare() {
    return image != null;
  }

  public Bitmap getImage() {
    return image;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public String getUrl() {
    return url;
  }
}
