package com.belredex.app.android.response;

public class PhoneIspResponse {
	public String code;
	/**信息*/
	public String msg;
	/**返回值data*/
	public PhoneIspData data;
	/**
	 * Its code field is separate from the response's code; inside this class, code means this one.
	 */
	public class PhoneIspData{
		/**编号    */
		public String code;
		/**手机号码    */
		public String phone;
		/**运营商 */
		public String isp;
		/**省份*/
		public String  province;
		/**城市*/
		public String city;
		/**邮编*/
		public String zip;
		/**卡类型*/
		public String types;
		
	}

}
