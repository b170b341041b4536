/*
 * Answers file-system queries on a caller-supplied path as ResponseResult replies: MD5 digest,
 * existence, directory check and deletion. Each method first rejects a missing path with an
 * invalid-params result whose message comes from a string resource, then acts on the path. Yes/no
 * answers are wrapped in ResultBean as 1 or 0. The methods share no state, so they can be called
 * in any order.
 */
package nova.android.sysfilecontroller

import java.io.File

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.UrlBean
import nova.android.exceptioncomponent.StatusCode
import nova.android.moduleapi.ResponseResult
import nova.android.sysfilecontroller.bean.MD5Bean
import nova.android.sysfilecontroller.bean.ResultBean
import nova.android.toolscomponent.FileUtils

/**
 * @Description: 系统文件操作控制类
 * 主要实现获取指定路径文件MD5编码，判断指定路径文件是否存在，删除指定路径文件等业务
 */
class SysFileOperateController {
    /**
     * 获取指定文件MD5编码
     */
    fun getMd5(data: UrlBean?): ResponseResult {
        return when {
            // A null UrlBean and a null url both give null here, which isNullOrEmpty treats like
            // an empty string, so the else branch only ever sees a non-empty path.
            data?.url.isNullOrEmpty() -> ResponseResult.invalidParams(BaseApplication.getAppContext().getString(R.string.empty_param, "url"))
            else -> ResponseResult.success(MD5Bean(FileUtils.getMd5(File(data?.url))))
        }
    }

    /**
     * 判断指定文件是否存在
     */
    fun isFileExisted(data: UrlBean?): ResponseResult {
        return when {
            data?.url.isNullOrEmpty() -> ResponseResult.invalidParams(BaseApplication.getAppContext().getString(R.string.empty_param, "url"))
            else -> ResponseResult.success(ResultBean(if (FileUtils.isFileExist(data?.url)) 1 else 0))
        }
    }

    /**
     * 判断指定路径是否为一个目录
     */
    fun isDirectory(data: UrlBean?): ResponseResult {
        return when {
            // File.isDirectory is false for a missing path too, so 0 means either no such path or
            // not a directory.
            data?.url.isNullOrEmpty() -> ResponseResult.invalidParams(BaseApplication.getAppContext().getString(R.string.empty_param, "url"))
            else -> ResponseResult.success(ResultBean(if (File(data?.url).isDirectory) 1 else 0))
        }
    }

    /**
     * 删除指定文件
     */
    fun deleteFile(data: UrlBean?): ResponseResult {
        return when {
            data?.url.isNullOrEmpty() -> ResponseResult.invalidParams(BaseApplication.getAppContext().getString(R.string.empty_param, "url"))
            else ->
                // 删除指定文件
                if (FileUtils.isFileExist(data?.url)) {
                    // Existence is checked first so a missing path gets ERR_NOT_EXISTED, while
                    // File.delete returning false, for example on a non-empty directory, gets the
                    // generic error.
                    if (File(data?.url).delete()) ResponseResult.success() else ResponseResult.error("delete file failed")
                } else ResponseResult.error(StatusCode.ERR_NOT_EXISTED, "${data?.url} not existed")
        }
    }
}
