/*
 * Declares no fields or methods and serves only as the element type of Command's condition list.
 */
package novj.platform.vxkit.monitor.entity;

public class PolicyCondition {
}
