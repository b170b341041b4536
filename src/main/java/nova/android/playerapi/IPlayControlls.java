package nova.android.playerapi;

import android.graphics.Rect;

import nova.android.moduleapi.IProvider;
import nova.android.playerapi.player.aidl.IPlayerManager;
import nova.android.playerapi.player.aidl.PreloadInfo;

/**
 * Players are addressed by an int key. The ById methods and getSmartPlayerKeys share one key set,
 * and getSmartPlayerSize counts that same set. Every control call reports its outcome as a
 * boolean. isSyncPlay and setSyncPlayStatus read and set the sync flag that the pause and start
 * calls depend on.
 */
public interface IPlayControlls extends IProvider {
	/**
	 * 创建一个播放器
	 * 创建的时候，可以预加载新的素材进行播放
	 *
	 * @param path     上一个播放文件路径
	 * @param fileName
	 * @param identifier
	 * @param rect     位置坐标
	 * @param eofAgain
	 * @param type
	 * @param islocked 是否下载完成
	 * @return
	 */
	boolean createPreloadPlay(String path, String fileName, String identifier, Rect rect, boolean eofAgain, int type, boolean islocked);

	/**
	 * 创建一个播放器 兼容无预加载策略 (创建一个播放器 并播放的策略)
	 *
	 * @param path
	 * @param rect
	 * @return
	 */
	boolean createSmartPlayer(String path, Rect rect);

	/**
	 * 创建一个播放器 带键值标识 兼容无预加载策略 (创建一个播放器 并播放的策略)
	 *
	 * @param key
	 * @param path
	 * @param rect
	 * @return
	 */
	boolean createSmartPlayerById(int key, String path, Rect rect);

	/**
	 * 更新(创建)一个播放器 带播放一个素材的策略
	 * 如果播放器不存在 则创建并播放
	 * 如果有播放器 则更新播放信息
	 *
	 * @param key
	 * @param path
	 * @param identifier
	 * @param eofAgain
	 * @param type
	 * @param rect
	 * @return
	 */
	boolean updateSmartPlayerById(int key, String path, String identifier, boolean eofAgain, int type, Rect rect);

	/**
	 * 通过键值进行预加载素材播放
	 *
	 * @param key
	 * @param preloadInfo
	 * @return
	 */
	boolean preloadPlayById(int key, PreloadInfo preloadInfo);

	/**
	 * 暂停播放 同步开机后 如果是同步模式 则统一同步播放/暂停 否则暂停失败
	 */
	boolean pausePlay();

	/**
	 * 开始播放 同步开机后 如果是同步模式 则统一同步播放/暂停 否则播放失败
	 *
	 * @return
	 */
	boolean startPlay();

	/**
	 * 停止所有的Music播放器
	 *
	 * @return
	 */
	boolean stopPlay();

	/**
	 * preload中处理是否正在播放等问题
	 *
	 * @param preloadInfo
	 * @return
	 */
	boolean preloadPlay(PreloadInfo preloadInfo);


	/**
	 * 通过键值销毁一个播放器
	 *
	 * @param key
	 * @return
	 */
	boolean destroySmartPlayerById(int key);

	/**
	 * 销毁所有的Music
	 *
	 * @param withNotify
	 * @return
	 */
	boolean destroyAllSmartPlayer(boolean withNotify);

	/**
	 * 返回播放器集合的key
	 *
	 * @return
	 */
	int[] getSmartPlayerKeys();

	/**
	 * 返回播放器集合的个数
	 *
	 * @return
	 */
	int getSmartPlayerSize();


	/**
	 * 是否正在同步播放
	 *
	 * @return
	 */
	boolean isSyncPlay();

	/**
	 * 设置同步播放标记
	 *
	 * @return
	 */
	boolean setSyncPlayStatus(boolean sync);

	/**
	 * 在下载完成后 同步时间精确的切换素材
	 */
	void setSyncSwitchMedia();

	/**
	 * 设置其他机器的时间误差
	 *
	 * @param diff 差值
	 */
	void setSyncDifferentTime(long diff);

	/**
	 * 同步重启
	 */
	void restart();

	/**
	 * 设置所有Music的层级设置
	 */
	void setPlayerSize(Rect rect);

	/**
	 * 设置实例
	 * @param instance
	 */
	void setPlayerManager(IPlayerManager instance);
}
