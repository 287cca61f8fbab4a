/*
 * Extends BaseResponse with two lists, of MemberAward and ScratchCard, plus an AwardContent_
 * object and a CardResult object.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.AwardContent_;
import com.belredex.app.android.domain.CardResult;
import com.belredex.app.android.domain.MemberAward;
import com.belredex.app.android.domain.ScratchCard;

import java.util.ArrayList;

public class GetScratchCardResponse extends BaseResponse {

	public ArrayList<MemberAward> MemberAwardList;//领取时不需要该参数
	public CardResult ScratchCardResult;//成功时结构
	public AwardContent_ AwardContent;// 领取时不需要该参数
	public ArrayList<ScratchCard> ScratchCardList;//领取时不需要该参数

	/**
	 * Prints all four fields in a fixed order. Any field left unset shows as null, which is
	 * expected when only the card result comes back.
	 */
	@Override
	public String toString() {
		return "GetScratchCardResponse [AwardContent=" + AwardContent
				+ ", MemberAwardList=" + MemberAwardList + ", ScratchCardList="
				+ ScratchCardList + ", ScratchCardResult=" + ScratchCardResult
				+ "]";
	}

	
}
