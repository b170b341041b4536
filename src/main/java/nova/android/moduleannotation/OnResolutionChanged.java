/*
 * Method annotation naming a generator. The type member is a required int array, and the field
 * constants are implicitly public static final.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.ResolutionChangedInjectGenerator")
public @interface OnResolutionChanged {

    int INSIDE_VIDEO      = 0;    // 内部视频源变化

    int HDMI_VIDEO        = 1;    // hdmi视频源变化

    int[] type();

    /**
     * TYPE, WIDTH and HEIGHT hold 0, 1 and 2, which overlap the values of INSIDE_VIDEO and
     * HDMI_VIDEO.
     */
    int TYPE = 0;
    int WIDTH = 1;
    int HEIGHT = 2;

}
