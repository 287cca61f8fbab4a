/*
 * An ORMLite table of goods rows shaped like the JSON sample below, keyed by a database-generated
 * _id. The unannotated fields isMin, GoodName, GoodsID and ParValue live only in memory and are
 * never stored.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 3、（手机充值表）
 * 
 */
@DatabaseTable
public class QQCoinGoods implements Serializable {
	/**
	 * ORMLite builds each row it reads through this no-argument constructor.
	 */
	public QQCoinGoods() {
		super();
	}
	/**
	 * Not a column, so every row read back starts again at 0.
	 */
	public int isMin = 0; // 默认不是最低价，1为最低价

	/**
	 * [{"id":"1182","tbID":"116599","vName":"完美国际手游","pName":"完美世界手机版","price":"50","parvalue":"50","shortName"
	 * :
	 * "完美世界手游50元点卡","isHot":"0","rateRank":7,"priceRank":119,"points":"2","unit":"点","isPoints"
	 * :"0","name":"手机点卡-完美世界手游50元点卡","rewardPoints":"0","bnPass":"xs","unitID":"0"}]
	 */
	@DatabaseField(generatedId = true)
	public int _id;
	/**
	 * The sample's id is only a plain column and may repeat, since _id is the key.
	 */
	@DatabaseField
	public int id;
	@DatabaseField
	public String tbID;
	@DatabaseField
	public String vName;
	@DatabaseField
	public String pName;
	@DatabaseField
	public String price;
	@DatabaseField
	public String parvalue;
	@DatabaseField
	public String shortName;
	@DatabaseField
	public String isHot;
	@DatabaseField
	public int rateRank;
	@DatabaseField
	public int priceRank;
	@DatabaseField
	public String points;
	@DatabaseField
	public String unit;
	@DatabaseField
	public String isPoints;
	@DatabaseField
	public String name;
	@DatabaseField
	public String rewardPoints;
	@DatabaseField
	public String bnPass;
	/** The points-goods list (/GetPointGoodsList/) names its goods in these fields. */
	public String GoodName;
	/**
	 * Like GoodName, these two fields have no annotation and are never saved.
	 */
	public String GoodsID;
	public String ParValue;

	 /**
	  * Stored under the column name ColumnID instead of cID.
	  */
	 @DatabaseField(columnName = "ColumnID")
	 public int cID;
	 /**
	  * A plain text column, unlike the foreign priceTable references in the price classes.
	  */
	 @DatabaseField
	public String priceTable;


	 
	 
	 
	 @DatabaseField
	public String  coupon;
	 @DatabaseField
	public String  inputFormat;
	 @DatabaseField
	public String extraFormat;
	 @DatabaseField
	 public String others;
	 @DatabaseField
	 public String   imgAddr;    
	 @DatabaseField
	 public String  remarks;   
	 @DatabaseField
	 public int   priority;   
	 @DatabaseField
	 public String   rate;    
	 @DatabaseField
	 public String   amount;   
	 @DatabaseField
	 public String img;
	 @DatabaseField
	 public String IsLocal;
	 @DatabaseField
	 public String supplier;

}
