/*
 * Starts, stops, binds and unbinds services through a Context, and checks whether a service class
 * is running. Each operation comes in two addressing forms. A Class builds an explicit Intent to
 * that component, while an action string plus a package name restricts the Intent to that package.
 * Binding uses BIND_AUTO_CREATE, so the service is created if it is not already running. The
 * ServiceConnection passed to a bind must be the one later given to unbindService.
 */
package nova.android.toolscomponent.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 类描述：关于Service的工具类
 */
public class ServiceUtil {
	private static final String TAG = ServiceUtil.class.getSimpleName();

	private static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);

	/**
	 * 启动一个service
	 *
	 * @param service
	 *            要启动的service所在类
	 * @param context
	 *            上下文
	 */
	public static void startService(Context context, Class<?> service) {
		Intent serviceIntent = new Intent(context, service);
		context.startService(serviceIntent);
	}

	public static void startService(Context context, String packageName,
			String serviceName) {
		// The name is used as the Intent action, not as a class name; setPackage limits resolution
		// to that single package.
		Intent serviceIntent = new Intent(serviceName);
		serviceIntent.setPackage(packageName);
		context.startService(serviceIntent);
	}

	public static void stopService(Context context, String packageName,
			String serviceName) {
		Intent serviceIntent = new Intent(serviceName);
		serviceIntent.setPackage(packageName);
		context.stopService(serviceIntent);
	}

	/**
	 * 停止一个service
	 *
	 * @param context
	 *            上下文
	 * @param service
	 *            要停止的service所在类
	 */
	public static void stopService(Context context, Class<?> service) {
		Intent serviceIntent = new Intent(context, service);
		context.stopService(serviceIntent);
	}

	/**
	 * 绑定一个service
	 *
	 * @param context
	 * @param service
	 *            要绑定的service类
	 * @param serviceConnection
	 *            处理绑定的类
	 */
	public static boolean bindService(Context context, Class<?> service,
			ServiceConnection serviceConnection) {
		Intent serviceIntent = new Intent(context, service);
		// Returns whether the framework accepted the bind request; the connection's callbacks
		// arrive later and asynchronously.
		return context.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 将请求码携带到Service中
	 *
	 * @param context
	 * @param requestcode
	 * @param service
	 * @param serviceConnection
	 * @return
	 */
	public static boolean bindService(Context context, int requestcode,
			Class<?> service, ServiceConnection serviceConnection) {
		Intent serviceIntent = new Intent(context, service);
		// The value travels under the key "requestCode", so the service can read it from the
		// Intent it is bound with.
		serviceIntent.putExtra("requestCode", requestcode);
		return context.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 根据包名和服务名绑定service
	 *
	 * @param context
	 * @param packageName
	 * @param serviceName
	 * @param serviceConnection
	 * @return
	 */
	public static boolean bindService(Context context, String packageName,
			String serviceName, ServiceConnection serviceConnection) {
		Intent serviceIntent = new Intent(serviceName);
		serviceIntent.setPackage(packageName);
		return context.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解除绑定
	 *
	 * @param context
	 * @param serviceConnection
	 */
	public static void unbindService(Context context,
			ServiceConnection serviceConnection) {
		context.unbindService(serviceConnection);
	}

	/**
	 * 是否存活
	 *
	 * @param context
	 * @param serviceName
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = am
				.getRunningServices(30);
		if (serviceList == null || serviceList.size() == 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// serviceName must be the fully qualified class name, because it is compared exactly
			// with the component's class name.
			if (serviceList.get(i).service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

}
