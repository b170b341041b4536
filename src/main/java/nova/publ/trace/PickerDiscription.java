/*
 * Declares an empty class with no fields or methods.
 */
package nova.publ.trace;

public class PickerDiscription {
}
