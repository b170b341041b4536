/*
 * Provider contract for capturing screenshots at a given width, height and rotation, uploading
 * them and reporting results; outcomes arrive through callback or listener objects rather than
 * return values.
 */
package nova.android.screenshotservice.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.moduleapi.IProvider
import nova.android.screenshotservice.external.bean.ScreenshotSdkBean
import nova.android.screenshotservice.external.bean.ScreenshotVnnoxBean
import nova.android.screenshotservice.external.contract.IScreenShotServiceInjector

interface ScreenShotServiceApi : IProvider {
     companion object {
      /**
       * Values intended for the PictureType-marked type parameter of screenShot.
       */
      const val PICTURE_TYPE_JPG = "JPG"
      const val PICTURE_TYPE_PNG = "PNG"
   }

   /**
    * Source retention drops this marker when compiling, so nothing checks type strings at runtime.
    */
   @Retention(AnnotationRetention.SOURCE)
   annotation class PictureType

   fun screenShot(
         width: Int,
         height: Int,
         rotation: Int,
         @PictureType type: String,
         fileName: String?,
         listener: ResultCallBack<String?>
   )


   fun uploadScreenShot(
         width: Int,
         height: Int,
         rotation: Int,
         listener: ResultListener<String?>
   )
   /**
    * OSS upload details and session ID come from the ScreenshotVnnoxBean argument.
    */
   fun uploadScreenShot2OSS(width: Int,height: Int,rotation: Int,screenshotBean: ScreenshotVnnoxBean,listener: ResultListener<String?>)

   fun uploadScreenShotToSdk(
       rotation: Int,
       screenShotPath:String,
       screenshotBean: ScreenshotSdkBean,
       listener: ResultListener<String?>
   )

   fun reportScreenshotInfo(ossDir: String)
   fun reportScreenshotHistory(res: Boolean, orderId: Long)

   /**
    * Supplies current program, video source and time zone details that an implementation can
    * query.
    */
   fun setInjector(injector: IScreenShotServiceInjector)

   fun reportScreenshotState(ossDir: String, orderId: Long)

}
