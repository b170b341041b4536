/*
 * Checks a login bean and logs the user in through the injected login API, reporting each outcome
 * through the listener. The one exception is a missing session, which is only logged and leaves
 * the listener uncalled. Checks run in order: null bean, empty username or password, empty serial
 * number. Exceptions from loginApi.login choose the reply: invalid parameters give invalidJson, a
 * forbidden login gives code 16 with a retry delay and then closes the channel, and other
 * NovaExceptions give a success result whose flags describe the conflict. Any other exception
 * gives an error. onDisconnect logs the channel out.
 */
package nova.android.logincontroller

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNoSessionException
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.logincontroller.bean.LoginBean
import nova.android.logincontroller.bean.LoginResult
import nova.android.logincontroller.bean.RejectBean
import nova.android.loginservice.external.api.ILoginApi
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult

/**
 * 描述：登录的业务逻辑
 */
class LoginController {


    private val logger= LoggerManager.getRunningLogger("LoginController")
    private val context = BaseApplication.getAppContext()
    lateinit var businessApi: ILocalBusinessApi

    lateinit var loginApi: ILoginApi
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 登录，并通过listener返回登录结果
     * */
    fun login(channelTag:String,loginBean: LoginBean?, listener: ResponseListener) {
        if(loginBean==null){
            listener.response(ResponseResult.invalidJson())
            return
        }
        if(loginBean.username.isNullOrEmpty() ||
            loginBean.password.isNullOrEmpty()
        ){
            listener.response(ResponseResult.invalidJson(context.getString(R.string.invalid_username_password)))
            return
        }
        if(loginBean.sn.isNullOrEmpty()){
            listener.response(ResponseResult.invalidJson(context.getString(R.string.invalid_sn)))
            return
        }
        try {
            loginApi.login(loginBean.username,
                loginBean.password, loginBean.sn,
                loginBean.loginType, channelTag,loginBean.source)
            // On success all three flags are true and the current login users for this login type
            // are attached.
            listener.response(ResponseResult.success(LoginResult(
                loginBean.sn,loginBean.username,loginBean.password,
                true,true,true,
                loginApi.getLoginUsers(loginBean.loginType))))
        }catch (e:NovaNoSessionException){
            logger.info("not response")
        }
        catch (e:NovaInvalidParamsException){
            listener.response(ResponseResult.invalidJson(e.message))
        }catch (e: NovaForbiddenException){
            // The forbidden message is read as a count of seconds; a null or non-numeric message
            // gives 0, so a message of "30" yields RejectBean(30, ...).
            val seconds= e.message?.toIntOrNull()?:0
            listener.response(ResponseResult.create(16,RejectBean(seconds,context.getString(R.string.login_retry,seconds))))
            try {
                //短暂休眠后再关闭连接
                Thread.sleep(20)
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("sleep exception",e)
            }
            // The channel is closed after the reject reply is sent, and after the short sleep even
            // if that sleep was interrupted.
            businessApi.close(channelTag)
        }catch (e: NovaException) {
            // A check exception reports the first two flags as false and attaches the login
            // encryption data. Other NovaExceptions report them as true with no encryption data,
            // and the third flag is false in both cases.
            val isCheck = e is NovaCheckException
            // The existing logins for this type are only logged here; a null list skips the loop.
            val infos=loginApi.getLoginInfos(loginBean.loginType)
            if(null!=infos) {
                for (info in infos) {
                    logger.info("logined(${loginBean.loginType})： ${info.channelTag}")
                }
            }
            listener.response(ResponseResult.success(LoginResult(loginBean.sn,loginBean.username,loginBean.password,
                !isCheck,
                !isCheck,
                false,
                loginApi.getLoginUsers(loginBean.loginType),
                if(isCheck) loginApi.getLoginEncrypt(loginBean.loginType) else null)))
        }catch (e:java.lang.Exception) {
            e.printStackTrace()
            listener.response(ResponseResult.error(e.message))
        }
    }


    /**
     * 连接断开时登出
     * */
    fun onDisconnect(channelTag:String){
        logger.info("$channelTag disconnect")
        // The logout is keyed by channel tag, the same tag passed to login.
        loginApi.logout(channelTag)
    }

}
