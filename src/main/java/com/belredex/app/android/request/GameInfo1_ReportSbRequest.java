/*
 * Report request carrying infoID, an infoType code from 0 to 5, telphone and typeCode strings.
 */
package com.belredex.app.android.request;

public class GameInfo1_ReportSbRequest  extends AsyncTaskCommRequest{
	public String infoID;//资讯ID
	public String infoType;//0:包内容,1:不实时间,2:内容下流,3:链接不过或者下锈,4:资讯不相关,5:其他
	public String telphone;//手机号
	public String typeCode;//app客户端
}
