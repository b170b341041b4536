/*
 * Plain data holders for the transfer exchange: each nested class carries one request or reply
 * payload and does no work beyond storing and returning its fields. Playlist descriptions form a
 * chain of subclasses. BaseProgramInfo holds source, name and identifier, ConfirmedInfo adds URLs
 * and an MD5 flag, and ProgramInfo and AppliedInfo each add a status code. RequestTransferData,
 * ResponseTransferData and EndTransferData hold these descriptions together with directory or play
 * settings. No state is shared between instances, and the setters may be called in any order.
 */
package nova.android.playcomponent.external.bean;

import java.util.List;

/**
 * 迁播的实体类
 */
public  class TransferInfo {
	/**
	 * 数据上传
	 */
	public static class RequestTransferData {
		/**
		 * Neither constructor sets this, so it stays 0 until setProgramType is called.
		 */
		private int programType;
		private String deviceIdentifier;
		private long totalSize;
		private String type;
		private int source;
		/**
		 * Typed as the base class, so any subclass such as ConfirmedInfo or ProgramInfo can be
		 * stored here, and the field keeps that instance itself, not a copy.
		 */
		private BaseProgramInfo solutions;

		/**
		 * Leaves every field at its default: null for references, 0 for numbers.
		 */
		public RequestTransferData(){

		}
		public RequestTransferData(String deviceIdentifier, long totalSize, String type, int source, BaseProgramInfo solutions) {
			this.deviceIdentifier = deviceIdentifier;
			this.totalSize = totalSize;
			this.type = type;
			this.source = source;
			this.solutions = solutions;
		}

		public String getDeviceIdentifier() {
			return deviceIdentifier;
		}

		public void setDeviceIdentifier(String deviceIdentifier) {
			this.deviceIdentifier = deviceIdentifier;
		}

		public long getTotalSize() {
			return totalSize;
		}

		public void setTotalSize(long totalSize) {
			this.totalSize = totalSize;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getSource() {
			return source;
		}

		public void setSource(int source) {
			this.source = source;
		}

		public BaseProgramInfo getSolutions() {
			return solutions;
		}

		public void setSolutions(BaseProgramInfo solutions) {
			this.solutions = solutions;
		}

		public int getProgramType() {
			return programType;
		}

		public void setProgramType(int programType) {
			this.programType = programType;
		}

		@Override
		public String toString() {
			return "RequestTransferData{" +
					"deviceIdentifier='" + deviceIdentifier + '\'' +
					", totalSize=" + totalSize +
					", type='" + type + '\'' +
					", source=" + source +
					", solutions=" + solutions +
					'}';
		}
	}

	/**
	 * 返回的数据
	 */
	public static class ResponseTransferData {
		private boolean canTranster;
		private int errorCode;
		private String uploadMediaUrl;
		private AppliedInfo appliedInfos;
		/**
		 * Holds the list passed in by reference, so changes the caller makes to that list
		 * afterwards show through getDirectoryInfos.
		 */
		private List<DirectoryInfo> directoryInfos;

		public ResponseTransferData(boolean canTranster, int errorCode, String uploadMediaUrl, AppliedInfo appliedInfos, List<DirectoryInfo> directoryInfos) {
			this.canTranster = canTranster;
			this.errorCode = errorCode;
			this.uploadMediaUrl = uploadMediaUrl;
			this.appliedInfos = appliedInfos;
			this.directoryInfos = directoryInfos;
		}

		/**
		 * Leaves canTranster false, errorCode 0 and the other fields null.
		 */
		public ResponseTransferData() {
		}

		public boolean isCanTranster() {
			return canTranster;
		}

		public void setCanTranster(boolean canTranster) {
			this.canTranster = canTranster;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public String getUploadMediaUrl() {
			return uploadMediaUrl;
		}

		public void setUploadMediaUrl(String uploadMediaUrl) {
			this.uploadMediaUrl = uploadMediaUrl;
		}

		public AppliedInfo getAppliedInfos() {
			return appliedInfos;
		}

		public void setAppliedInfos(AppliedInfo appliedInfos) {
			this.appliedInfos = appliedInfos;
		}

		public List<DirectoryInfo> getDirectoryInfos() {
			return directoryInfos;
		}

		public void setDirectoryInfos(List<DirectoryInfo> directoryInfos) {
			this.directoryInfos = directoryInfos;
		}

		@Override
		public String toString() {
			return "ResponseTransferData{" +
					"canTranster=" + canTranster +
					", errorCode=" + errorCode +
					", uploadMediaUrl='" + uploadMediaUrl + '\'' +
					", appliedInfos=" + appliedInfos +
					", directoryInfos=" + directoryInfos +
					'}';
		}

		/**
		 * 目录信息
		 */
		public static class DirectoryInfo {
			String type;
			String directoryUrl;
			long totalSize;
			long availableSize;
			long reserveSize;
			long criticalSize;

			/**
			 * Sets all six fields at once; with no setters and package-private fields, only code
			 * in this package can change them afterwards.
			 */
			public DirectoryInfo(String type, String directoryUrl, long totalSize, long availableSize, long reserveSize, long criticalSize) {
				this.type = type;
				this.directoryUrl = directoryUrl;
				this.totalSize = totalSize;
				this.availableSize = availableSize;
				this.reserveSize = reserveSize;
				this.criticalSize = criticalSize;
			}

			@Override
			public String toString() {
				return "DirectoryInfo{" +
						"type='" + type + '\'' +
						", directoryUrl='" + directoryUrl + '\'' +
						", totalSize=" + totalSize +
						", availableSize=" + availableSize +
						", reserveSize=" + reserveSize +
						'}';
			}
		}
	}

	/**
	 * 基本的节目单信息
	 */
	public static class BaseProgramInfo {
		/**
		 * 方案来源
		 */
		protected int source;

		/**
		 * 方案名称
		 */
		protected String name;

		/**
		 * 方案标识
		 */
		protected String identifier;

		/**
		 * Leaves source 0 and name and identifier null, to be filled through the setters.
		 */
		public BaseProgramInfo() {
		}

		/**
		 * Does not take source, which stays 0; subclasses that need it assign the protected field
		 * directly after calling this.
		 */
		public BaseProgramInfo(String name, String identifier) {
			this.name = name;
			this.identifier = identifier;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIdentifier() {
			return identifier;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}


		public int getSource() {
			return source;
		}

		public void setSource(int source) {
			this.source = source;
		}

		@Override
		public String toString() {
			// Prints the fields in the order name, identifier, source, e.g.
			// BaseProgramInfo{name='a', identifier='b', source=0}.
			return "BaseProgramInfo{" +
					"name='" + name + '\'' +
					", identifier='" + identifier + '\'' +
					", source=" + source +
					'}';
		}
	}

	/**
	 * 已确认列表下载完成之后的信息
	 */
	public static class ConfirmedInfo extends BaseProgramInfo {
		/**
		 * 拉取配置信息接口的URL
		 */
		protected String planListUrl;

		/**
		 * 节目单缩略图url
		 */
		protected String thumbnailUrl;

		/**
		 * 是否支持md5校验
		 */
		protected boolean isSupportMd5Checkout;

		public ConfirmedInfo() {
		}

		/**
		 * Leaves source at 0; the next constructor sets it.
		 */
		public ConfirmedInfo(String name, String identifier, String planListUrl, String thumbnailUrl, boolean isSupportMd5Checkout) {
			super(name, identifier);
			this.planListUrl = planListUrl;
			this.thumbnailUrl = thumbnailUrl;
			this.isSupportMd5Checkout = isSupportMd5Checkout;
		}

		/**
		 * Calls the two-argument parent constructor and then writes source itself, because the
		 * parent has no constructor that takes source.
		 */
		public ConfirmedInfo(String name, String identifier, String planListUrl, String thumbnailUrl, int source, boolean isSupportMd5Checkout) {
			super(name, identifier);
			this.planListUrl = planListUrl;
			this.thumbnailUrl = thumbnailUrl;
			this.source = source;
			this.isSupportMd5Checkout = isSupportMd5Checkout;
		}

		public String getPlanListUrl() {
			return planListUrl;
		}

		public void setPlanListUrl(String planListUrl) {
			this.planListUrl = planListUrl;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}

		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}

		/**
		 * The field and this getter share one name; the matching setter is setSupportMd5Checkout.
		 */
		public boolean isSupportMd5Checkout() {
			return isSupportMd5Checkout;
		}

		public void setSupportMd5Checkout(boolean supportMd5Checkout) {
			isSupportMd5Checkout = supportMd5Checkout;
		}

		@Override
		public String toString() {
			// Each subclass builds its whole string instead of calling super.toString, so a field
			// added to BaseProgramInfo has to be added to each override as well.
			return "ConfirmedInfo{" +
					"name='" + name + '\'' +
					", identifier='" + identifier + '\'' +
					", source=" + source +
					", planListUrl='" + planListUrl + '\'' +
					", thumbnailUrl='" + thumbnailUrl + '\'' +
					", isSupportMd5Checkout=" + isSupportMd5Checkout +
					'}';
		}
	}

	/**
	 * 节目单详细信息
	 */
	public static class ProgramInfo extends ConfirmedInfo {
		/**
		 * Only this subclass has it; a plain ConfirmedInfo carries no status code.
		 */
		private int statusCode;

		/**
		 * Sets only the status code, so name, identifier and both URLs stay null and the MD5 flag
		 * stays false.
		 */
		public ProgramInfo(int statusCode) {
			this.statusCode = statusCode;
		}

		public ProgramInfo() {
		}

		/**
		 * The fourth argument picks the overload: a String there lands here as planListUrl with
		 * statusCode 0, while an int picks the next constructor and becomes statusCode.
		 */
		public ProgramInfo(String name, String identifier, String planListUrl, String thumbnailUrl, boolean isSupportMd5Checkout) {
			super(name, identifier, planListUrl, thumbnailUrl, isSupportMd5Checkout);
		}

		/**
		 * Passes null for planListUrl, so only the thumbnail URL is kept, and source stays 0.
		 */
		public ProgramInfo(String name, String identifier, String thumbnailUrl, int statusCode, boolean isSupportMd5Checkout) {
			super(name, identifier, null, thumbnailUrl, isSupportMd5Checkout);
			this.statusCode = statusCode;
		}

		/**
		 * Same as the constructor above, but it also writes the inherited source after the super
		 * call.
		 */
		public ProgramInfo(String name, String identifier, String thumbnailUrl, int statusCode, int source, boolean isSupportMd5Checkout) {
			super(name, identifier, null, thumbnailUrl, isSupportMd5Checkout);
			this.statusCode = statusCode;
			this.source = source;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		@Override
		public String toString() {
			return "ProgramInfo{" +
					"name='" + name + '\'' +
					", identifier='" + identifier + '\'' +
					", source=" + source +
					", planListUrl='" + planListUrl + '\'' +
					", thumbnailUrl='" + thumbnailUrl + '\'' +
					", isSupportMd5Checkout=" + isSupportMd5Checkout +
					", statusCode=" + statusCode +
					'}';
		}
	}

	/**
	 * 方案详细信息
	 */
	public static class ProgramInfos {
		/**
		 * Holds the caller's list itself, not a copy, and is null when built with the no-argument
		 * constructor until it is set.
		 */
		private List<ProgramInfo> programInfos;

		public ProgramInfos(List<ProgramInfo> programInfos) {
			this.programInfos = programInfos;
		}

		public ProgramInfos() {
		}

		public List<ProgramInfo> getProgramInfos() {
			return programInfos;
		}

		public void setProgramInfos(List<ProgramInfo> programInfos) {
			this.programInfos = programInfos;
		}
	}

	/**
	 * 已经接收到的方案信息
	 */
	public static class AppliedInfo extends BaseProgramInfo {
		private String uploadUrl;
		private int statusCode;

		/**
		 * Sets only the upload URL and status code, so name, identifier and source keep their
		 * defaults.
		 */
		public AppliedInfo(String uploadUrl, int statusCode) {
			this.uploadUrl = uploadUrl;
			this.statusCode = statusCode;
		}

		public AppliedInfo() {
		}

		/**
		 * Unlike the ConfirmedInfo chain, no constructor here takes source, so it is set only
		 * through setSource.
		 */
		public AppliedInfo(String name, String identifier, String uploadUrl, int statusCode) {
			super(name, identifier);
			this.uploadUrl = uploadUrl;
			this.statusCode = statusCode;
		}

		public String getUploadUrl() {
			return uploadUrl;
		}

		public void setUploadUrl(String uploadUrl) {
			this.uploadUrl = uploadUrl;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}
	}

	/**
	 * 要删除的方案信息
	 */
	public static class DeleteSolution {
		/**
		 * Typed with the base class, so the list may hold any mix of BaseProgramInfo and its
		 * subclasses.
		 */
		private List<BaseProgramInfo> solutions;

		/**
		 * Keeps the list passed in; passing null leaves getSolutions returning null.
		 */
		public DeleteSolution(List<BaseProgramInfo> solutions) {
			this.solutions = solutions;
		}

		public DeleteSolution() {
		}

		public List<BaseProgramInfo> getSolutions() {
			return solutions;
		}

		public void setSolutions(List<BaseProgramInfo> solutions) {
			this.solutions = solutions;
		}
	}

	/**
	 * 请求服务器节目单列表详情的实体类
	 */
	public static class PlaylistIdentifier {
		private String identifier;

		public PlaylistIdentifier(String identifier) {
			this.identifier = identifier;
		}

		public PlaylistIdentifier() {
		}

		public String getIdentifier() {
			return identifier;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
	}

	/**
	 * A playlist named by its name, as a start-by-name request carries it.
	 */
	public static class PlaylistByName {
		private String name;

		public PlaylistByName() {
		}

		/**
		 * Stores the name unchanged; a null name is accepted and returned as null.
		 */
		public PlaylistByName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * 迁播结束回复携带的数据
	 */
	public static class EndTransferData {
		/**
		 * Neither constructor checks confirmedInfos or playConfiguration for null; whatever is
		 * passed is stored as given.
		 */
		private boolean playImmediately;
		private ConfirmedInfo confirmedInfos;
		private PlayConfiguration playConfiguration;

		/**
		 * Stores both nested objects as given, so changes made to them after construction are
		 * visible here.
		 */
		public EndTransferData(boolean playImmediately, ConfirmedInfo confirmedInfos, PlayConfiguration playConfiguration) {
			this.playImmediately = playImmediately;
			this.confirmedInfos = confirmedInfos;
			this.playConfiguration = playConfiguration;
		}

		public EndTransferData() {
		}

		public boolean getPlayImmediately() {
			return playImmediately;
		}

		public void setPlayImmediately(boolean playImmediately) {
			this.playImmediately = playImmediately;
		}

		public ConfirmedInfo getConfirmedInfos() {
			return confirmedInfos;
		}

		public void setConfirmedInfos(ConfirmedInfo confirmedInfos) {
			this.confirmedInfos = confirmedInfos;
		}

		public PlayConfiguration getPlayConfiguration() {
			return playConfiguration;
		}

		public void setPlayConfiguration(PlayConfiguration playConfiguration) {
			this.playConfiguration = playConfiguration;
		}
	}

	/**
	 * 更新播放配置信息
	 */
	public static class PlayConfiguration {
		/**
		 * 需要新增的窗口id集合
		 */
		List<Integer> createIds;

		/**
		 * 需要修改的窗口id集合
		 */
		List<Integer> updateIds;

		/**
		 * 需要删除的窗口id集合
		 */
		List<Integer> deleteIds;

		/**
		 * 是否全部更新
		 */
		boolean isAllUpdate;

		/**
		 * uuid是否相同
		 */
		boolean uuidIsSame;

		/**
		 * Leaves the three id lists null rather than empty, and both flags false.
		 */
		public PlayConfiguration() {
		}

		/**
		 * Keeps the three lists by reference; if the same list is passed for more than one of
		 * them, it is shared between them.
		 */
		public PlayConfiguration(List<Integer> createIds, List<Integer> updateIds, List<Integer> deleteIds, boolean isAllUpdate, boolean uuidIsSame) {
			this.createIds = createIds;
			this.updateIds = updateIds;
			this.deleteIds = deleteIds;
			this.isAllUpdate = isAllUpdate;
			this.uuidIsSame = uuidIsSame;
		}

		public List<Integer> getCreateIds() {
			return createIds;
		}

		public void setCreateIds(List<Integer> createIds) {
			this.createIds = createIds;
		}

		public List<Integer> getUpdateIds() {
			return updateIds;
		}

		public void setUpdateIds(List<Integer> updateIds) {
			this.updateIds = updateIds;
		}

		public List<Integer> getDeleteIds() {
			return deleteIds;
		}

		public void setDeleteIds(List<Integer> deleteIds) {
			this.deleteIds = deleteIds;
		}

		public boolean isAllUpdate() {
			return isAllUpdate;
		}

		/**
		 * Writes isAllUpdate; because this setter and the getter drop the is prefix, bean-style
		 * tools see the property as allUpdate.
		 */
		public void setAllUpdate(boolean allUpdate) {
			isAllUpdate = allUpdate;
		}

		/**
		 * The getter isUuidIsSame and the setter setUuidIsSame both map to a property named
		 * uuidIsSame.
		 */
		public boolean isUuidIsSame() {
			return uuidIsSame;
		}

		public void setUuidIsSame(boolean uuidIsSame) {
			this.uuidIsSame = uuidIsSame;
		}
	}

}
