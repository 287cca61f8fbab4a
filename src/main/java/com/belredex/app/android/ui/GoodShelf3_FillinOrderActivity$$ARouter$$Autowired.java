package com.belredex.app.android.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;

public class GoodShelf3_FillinOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject, and null when no SerializationService is registered.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodShelf3_FillinOrderActivity substitute = (GoodShelf3_FillinOrderActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.catalogId = substitute.getIntent().getStringExtra("catalogId");
    substitute.catalogName = substitute.getIntent().getStringExtra("catalogName");
    substitute.account = substitute.getIntent().getStringExtra("account");
    // 0 when the extra is absent.
    substitute.templateCode = substitute.getIntent().getIntExtra("templateCode", 0);
    substitute.OrderEntrance = substitute.getIntent().getStringExtra("OrderEntrance");
    substitute.enterType = substitute.getIntent().getStringExtra("enterType");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.interceptors = substitute.getIntent().getStringExtra("interceptors");
    // Info objects are read here as JSON strings. Without the service they are left untouched and
    // only an error is logged, which is why the activity falls back to Serializable extras.
    if (null != serializationService) {
      substitute.parInfo = serializationService.json2Object(substitute.getIntent().getStringExtra("parInfo"), GoodShelf_ParvalueInfo.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'parInfo' in class 'GoodShelf3_FillinOrderActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.payStoreInfo = serializationService.json2Object(substitute.getIntent().getStringExtra("payStoreInfo"), GoodShelf_PaystoreInfo.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'payStoreInfo' in class 'GoodShelf3_FillinOrderActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
