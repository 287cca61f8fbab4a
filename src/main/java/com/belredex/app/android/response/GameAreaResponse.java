/*
 * Extends BaseResponse with one list of GameSectionDO items, each nesting regions and their
 * servers.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.ptbdomain.GameSectionDO;

import java.util.ArrayList;

public class GameAreaResponse extends BaseResponse {

	// {"GameSectionDOs":[{"Gamesection":"梦幻西游","Regions":[{"Serverarea":"安徽区",
	// "Servers":[{"Servername":"福禄寿"},{"Servername":"逆鳞"},{"Servername":"福逆"}]}]}]}
	
	public ArrayList<GameSectionDO> gameSectionDOs;

	/**
	 * Concatenation renders an unset list as the text null rather than throwing.
	 */
	@Override
	public String toString() {
		return "GameAreaResponse [gameSectionDOs=" + gameSectionDOs + "]";
	}

}
