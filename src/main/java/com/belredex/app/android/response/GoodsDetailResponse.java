/*
 * Extends BaseResponse with the requested goods ID, a version time and one GoodsDetail object.
 * toString prints all three.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GoodsDetail;

public class GoodsDetailResponse extends BaseResponse {

	public String id;// goodsId 传的商品id
	public String time;// id:客户端当前缓存版本号 time:服务返回的最新版本号，判断是否需要刷新数据
						// 两个不一样则刷新数据
	public GoodsDetail data;

	@Override
	public String toString() {
		return "GoodsDetailResponse [id=" + id + ", time=" + time + ", data="
				+ data + "]";
	}

}
