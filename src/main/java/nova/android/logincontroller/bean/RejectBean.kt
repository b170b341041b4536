/*
 * Error description that also carries mRemainTime, passed in with the description text.
 */
package nova.android.logincontroller.bean

import nova.android.exceptioncomponent.bean.ErrorDescriptionBean

class RejectBean(val mRemainTime: Int,description: String) : ErrorDescriptionBean(description)
