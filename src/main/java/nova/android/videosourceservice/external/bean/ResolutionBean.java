/*
 * Holds a list of ValueBean entries together with the current resolution string.
 */
package nova.android.videosourceservice.external.bean;

import java.util.List;

import nova.android.commonlibrary.bean.ValueBean;

/**
 * @desc: 用来返回当前的分辨率
 */
public class ResolutionBean {


  private List<ValueBean> result;
  private String resolution;//当前的分辨率


  public ResolutionBean() {
  }

  /**
   * Only the list is set here; resolution stays null until setResolution is called.
   */
  public ResolutionBean(List<ValueBean> result) {
    this.result = result;
  }

  public List<ValueBean> getResult() {
    return result;
  }

  public void setResult(List<ValueBean> result) {
    this.result = result;
  }


  public String getResolution() {
    return resolution;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }




}
