/*
 * Request body for deleting pickers, carrying an array of picker type strings.
 */
package nova.android.pickercontroller.bean;

public class DeletePickerInfo {
    public String[] type;
    public DeletePickerInfo(String[] type) {
        this.type = type;
    }
}
