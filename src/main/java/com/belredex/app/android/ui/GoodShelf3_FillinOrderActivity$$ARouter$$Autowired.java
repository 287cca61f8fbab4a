/*
 * Copies the launch intent's extras into the matching fields of the fill-in-order activity when
 * ARouter injects it. String extras that are absent become null, templateCode falls back to 0, and
 * the two info objects are cast from Serializable extras.
 */
package com.belredex.app.android.ui;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;

public class GoodShelf3_FillinOrderActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    // The cast fails with ClassCastException if inject is handed any other type.
    GoodShelf3_FillinOrderActivity substitute = (GoodShelf3_FillinOrderActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.catalogId = substitute.getIntent().getStringExtra("catalogId");
    substitute.catalogName = substitute.getIntent().getStringExtra("catalogName");
    substitute.account = substitute.getIntent().getStringExtra("account");
    // A missing templateCode extra yields 0, the same default onCreate uses.
    substitute.templateCode = substitute.getIntent().getIntExtra("templateCode", 0);
    substitute.OrderEntrance = substitute.getIntent().getStringExtra("OrderEntrance");
    substitute.enterType = substitute.getIntent().getStringExtra("enterType");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.interceptors = substitute.getIntent().getStringExtra("interceptors");
    // The starters put both info objects as Serializable extras.
    substitute.parInfo = (GoodShelf_ParvalueInfo) substitute.getIntent().getSerializableExtra("parInfo");
    substitute.payStoreInfo = (GoodShelf_PaystoreInfo) substitute.getIntent().getSerializableExtra("payStoreInfo");
  }
}
