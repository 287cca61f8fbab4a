/*
 * Declares the callbacks for cashier-desk and bind-card results, and the listener list that
 * implementations share.
 */
package com.baidu.android.pay.data;

import android.content.Context;
import android.os.Message;

import com.baidu.android.pay.model.CashdeskResponse;

import java.util.ArrayList;

/**
 * 缓存数据 接口
 * 
 * 
 */
public interface IDataCache {

	/**
	 * Called on the main thread by DataCache, once per registration, after which the registration
	 * is discarded.
	 */
	static interface UserInfoChangedListener {
		void onChangeSucceed(CashdeskResponse.Content content);

		void onChangeFailed(Message msg);
	}

	static interface BindCardChangedListener {
		void onChangeSucceed();

		void onChangeFailed(String msg);
	}

	/**
	 * Fields of an interface are implicitly public static final, so this one list is shared by all
	 * implementers and accessed without locking.
	 */
	static ArrayList<UserInfoChangedListener> mListeners = new ArrayList<UserInfoChangedListener>();

	CashdeskResponse.Content getUserInfo(Context context,
			UserInfoChangedListener listener);

	/**
	 * 注册/Unregister数据集变化事件 注意unregister没有考虑重复注册
	 * @param listener
	 */
	void registerCashDeskChange(UserInfoChangedListener listener);
	void unregisterCashDeskChange(UserInfoChangedListener listener);
}
