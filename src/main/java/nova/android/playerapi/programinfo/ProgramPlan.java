/*
 * Pairs a Plan, the file to fetch, with the Source it came from, on top of whatever OrderIdBean
 * adds. Plan holds the file name, md5, url, program name and whether its index file supports md5
 * checks. No field here has a fastjson annotation, and everything stays null or false until set.
 */
package nova.android.playerapi.programinfo;

import nova.android.commonlibrary.bean.OrderIdBean;

/**
 * Description:节目方案
 *
 *
 */
public class ProgramPlan extends OrderIdBean {
	/**
	 * Null until set.
	 */
	private Plan plan;
	// 来源
	private Source source;

	public Plan getPlan() {
		return plan;
	}

	public void setPlan(Plan plan) {
		this.plan = plan;
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public ProgramPlan() {
		super();
	}

	public ProgramPlan(Plan plan, Source source) {
		super();
		this.plan = plan;
		this.source = source;
	}

	/**
	 * Static, so a Plan can be built and used without any ProgramPlan.
	 */
	public static class Plan {
		// 文件名
		private String fileName;
		// md5
		private String md5;
		/**
		 * 文件地址
		 */
		private String url;
		/**
		 * 节目单名
		 */
		private String programName;
		
		//方案所在数据索引文件是否支持md5校验
		private boolean isSupportMd5Checkout;
		

		public String getFileName() {
			return fileName;
		}

		public String getMd5() {
			return md5;
		}

		public String getUrl() {
			return url;
		}

		public String getProgramName() {
			return programName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setProgramName(String programName) {
			this.programName = programName;
		}
		

		/**
		 * Bean naming exposes this as supportMd5Checkout, without the is prefix.
		 */
		public boolean isSupportMd5Checkout() {
			return isSupportMd5Checkout;
		}

		public void setSupportMd5Checkout(boolean isSupportMd5Checkout) {
			this.isSupportMd5Checkout = isSupportMd5Checkout;
		}

		public Plan() {
			super();
		}

		/**
		 * The last argument, isSupportMd5, is stored in isSupportMd5Checkout.
		 */
		public Plan(String fileName, String md5, String url, String programName, boolean isSupportMd5) {
			super();
			this.fileName = fileName;
			this.md5 = md5;
			this.url = url;
			this.programName = programName;
			this.isSupportMd5Checkout = isSupportMd5;
		}
	}
}
