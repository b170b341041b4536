/*
 * Holds one error description string that can be set by constructor or setter; the class has no
 * getter.
 */
package novj.platform.vxkit.common.bean;

public class ErrorDescriptionBean {
    private String errorDiscription;

    /**
     * Leaves the description null until setErrorDiscription is called.
     */
    public ErrorDescriptionBean() {
    }

    public ErrorDescriptionBean(String errorDiscription) {
        this.errorDiscription = errorDiscription;
    }

    public void setErrorDiscription(String errorDiscription) {
        this.errorDiscription = errorDiscription;
    }
}
