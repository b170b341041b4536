/*
 * Turns resolution strings into a Point of width and height, either from a given string or from
 * the resolution currently set through ApiSetting. It also reads the real pixel size of the
 * default display. Each method returns a Point of 0,0 rather than null when nothing can be read.
 */
package nova.publ.util;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import novj.platform.vxkit.common.bean.DisplayModeBean;
import novj.platform.vxkit.common.bean.ResolutionBean;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.setting.ApiSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 与分辨率有关的Util工具类
 * 
 * 
 */
public class ResolutionUtil {

	private static Logger logger = LoggerFactory.getLogger("ResolutionUtil");
	
	
	/**
	 * 分辨率字符串解析为Point(由长宽组成)
	 * 
	 * @param resolution
	 * @return
	 */
	public static Point parseResolution(String resolution) {

		Point point = new Point();
		if (!TextUtils.isEmpty(resolution)) {

			// Example: "1920x1080p-60" splits into "1920" and "1080p-60". Any string without
			// exactly one "x" returns 0,0.
			String[] resutionArr = resolution.split("x");

			if (resutionArr == null || (resutionArr != null && resutionArr.length != 2)) {

				return point;
			}

			int width = 0;
			int height = 0;

			if (!TextUtils.isEmpty(resutionArr[0])) {
				width = Integer.parseInt(resutionArr[0]);
			}

			if (!TextUtils.isEmpty(resutionArr[1])) {
				String[] array = null;
				// The height is read only when a "p-" or "i-" suffix follows it: "1080p-60" gives
				// 1080, while plain "1920x1080" leaves height at 0. Non-numeric parts throw
				// NumberFormatException, which is not caught here.
				if(resutionArr[1].contains("p-")){
					array = resutionArr[1].split("p-");
				}else if(resutionArr[1].contains("i-")){
					array = resutionArr[1].split("i-");
				}
				
				if (array != null && array.length == 2) {
					if (!TextUtils.isEmpty(array[0])) {
						height = Integer.parseInt(array[0]);
					}
				}
			}

			point.x = width;
			point.y = height;
		}
		return point;
	}
	
	/**
	 * 获取设置的分辨率并解析
	 * @return
	 */
	public static Point parseResolution(){
		Point point = new Point();
		String curResolution = "";
		// 获取分辨率 
		// 显示模式类-查询类
		DisplayModeBean displayModeBean = new DisplayModeBean(4);
		ApiSetting api = new ApiSetting();
		DefaultResult<ResolutionBean> currentResolution = api.getCurrentResolution(displayModeBean);
		// On a failed query or an empty resolution the result stays 0,0.
		if (currentResolution.isSuccess()) {
			curResolution = currentResolution.getResponse().getResolution();
			logger.info("curResolution:{}", curResolution);
		}
		
		if(!TextUtils.isEmpty(curResolution)){
			point = parseResolution(curResolution);
		}
		return point;
	}
	
	public static Point getCurrentWindow(Context context){
		Point point = new Point();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if(windowMgr != null) {
			// getRealMetrics gives the full display size, including the areas taken by system
			// bars.
			windowMgr.getDefaultDisplay().getRealMetrics(dm);
			point.x = dm.widthPixels;
			point.y = dm.heightPixels;
			logger.info("getCurrentWindow, width:{}, height:{}", point.x, point.y);
		}else {
			logger.info("WindowManager windowMgr == null");
		}
		return point;
	}

}
