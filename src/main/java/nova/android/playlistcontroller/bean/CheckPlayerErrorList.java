/*
 * Wraps a PlayErrorBean list, keeping the caller's reference itself, so null or later changes
 * carry through.
 */
package nova.android.playlistcontroller.bean;

import java.util.List;

import nova.android.playcomponent.external.bean.PlayErrorBean;

public class CheckPlayerErrorList {

    public List<PlayErrorBean> list;

    public CheckPlayerErrorList(List<PlayErrorBean> list) {
        this.list = list;
    }

}
