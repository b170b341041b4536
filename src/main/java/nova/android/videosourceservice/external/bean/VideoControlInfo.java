/*
 * Carries one video window setting on top of whatever OrderIdBean holds: window mode, source
 * channel number, stretch flag, X and Y offsets, enabling conditions, an enable flag and a Source.
 * Getters and setters store and return the fields as given, with no checks or copies.
 */
package nova.android.videosourceservice.external.bean;

import java.util.List;

import nova.android.commonlibrary.bean.OrderIdBean;
import nova.android.commonlibrary.bean.Source;

public class VideoControlInfo extends OrderIdBean {

  private int videoMode; //视窗模式
  private int videoSource;//支路号
  private boolean isScale;//是否拉伸
  private int offsetX;//偏移X
  private int offsetY;//偏移Y

  private List<VideoSourceCondition> conditions; //启用条件
  /**
   * True by default only through the no-argument constructor; the full constructor overwrites it
   * with its enable argument.
   */
  private boolean enable = true;
  /**
   * Not set by either constructor; it stays null until setSource is called.
   */
  private Source source;

  public VideoControlInfo() {
  }

  public VideoControlInfo(int videoMode, int videoSource, boolean isScale, int offsetX,
      int offsetY, List<VideoSourceCondition> conditions, boolean enable) {
    this.videoMode = videoMode;
    this.videoSource = videoSource;
    this.isScale = isScale;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.conditions = conditions;
    this.enable = enable;
  }

  public int getVideoMode() {
    return videoMode;
  }

  public void setVideoMode(int videoMode) {
    this.videoMode = videoMode;
  }

  public int getVideoSource() {
    return videoSource;
  }

  public void setVideoSource(int videoSource) {
    this.videoSource = videoSource;
  }

  public boolean isScale() {
    return isScale;
  }

  /**
   * The boolean field isScale follows the JavaBean naming, so its setter is setScale.
   */
  public void setScale(boolean scale) {
    isScale = scale;
  }

  public int getOffsetX() {
    return offsetX;
  }

  public void setOffsetX(int offsetX) {
    this.offsetX = offsetX;
  }

  public int getOffsetY() {
    return offsetY;
  }

  public void setOffsetY(int offsetY) {
    this.offsetY = offsetY;
  }

  public List<VideoSourceCondition> getConditions() {
    return conditions;
  }

  /**
   * Keeps the caller's list itself, so later changes to that list show through getConditions.
   */
  public void setConditions(List<VideoSourceCondition> conditions) {
    this.conditions = conditions;
  }

  public Source getSource() {
    return source;
  }

  public void setSource(Source source) {
    this.source = source;
  }

  public boolean isEnable() {
    return enable;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }
}
