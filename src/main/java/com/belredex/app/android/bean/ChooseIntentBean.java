/*
 * Carries one chosen recharge target between screens as six private strings: account, face value,
 * game name, chat ID, server name and server ID, each read and written through its own getter and
 * setter pair.
 */
package com.belredex.app.android.bean;

/**页面输入信息传递实体类**/
public class ChooseIntentBean{
	/**
	 * Every field starts null, so a getter returns null for any value a screen never set.
	 */
	private String account;//账号
	private String parvalue;//面值
	private String gameName;//游戏名
	private String cID;//聊天ID
	private String serverName;//服务器名称
	private String serverID;//服务器ID
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getParvalue() {
		return parvalue;
	}
	public void setParvalue(String parvalue) {
		this.parvalue = parvalue;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getcID() {
		return cID;
	}
	public void setcID(String cID) {
		this.cID = cID;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getServerID() {
		return serverID;
	}
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
	
}
