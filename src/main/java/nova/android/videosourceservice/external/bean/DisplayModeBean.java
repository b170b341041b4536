/*
 * Pairs an integer display mode with the current resolution string as one value object.
 */
package nova.android.videosourceservice.external.bean;

/**
 * @desc: 用来返回显示模式和分辨率的值
 */
public class DisplayModeBean {

  private int displayMode;//显示模式
  private String resolutionValue;//当前的分辨率

  public DisplayModeBean() {
  }

  /**
   * Leaves resolutionValue null; the no-argument constructor also leaves displayMode at 0.
   */
  public DisplayModeBean(int displayMode) {
    this.displayMode = displayMode;
  }

  public DisplayModeBean(int displayMode, String resolutionValue) {
    this.displayMode = displayMode;
    this.resolutionValue = resolutionValue;
  }


  public String getResolutionValue() {
    return resolutionValue;
  }

  public void setResolutionValue(String resolutionValue) {
    this.resolutionValue = resolutionValue;
  }

  public int getDisplayMode() {
    return displayMode;
  }

  public void setDisplayMode(int displayMode) {
    this.displayMode = displayMode;
  }






}
