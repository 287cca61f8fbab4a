package com.belredex.app.android.response;

import com.belredex.app.android.bean.CitySelect_SortModel;

import java.util.List;

/**
 * 获取城市数据的返回
 * 
 * @fileName CitySelectResponse.java
 */
public class CitySelectResponse {

	//地区用到的
	public List<CitySelect_SortModel> citys;
	
}
