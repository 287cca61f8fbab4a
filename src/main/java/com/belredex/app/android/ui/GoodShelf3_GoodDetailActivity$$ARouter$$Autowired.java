/*
 * Fills five string fields of the goods-detail activity from the launch intent's extras when
 * ARouter injects it, leaving null for any extra that is absent. Before that it looks up ARouter's
 * SerializationService on each call and keeps it in a field.
 */
package com.belredex.app.android.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodShelf3_GoodDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Fetched anew on every inject call, overwriting the previous reference.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodShelf3_GoodDetailActivity substitute = (GoodShelf3_GoodDetailActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.catalogId = substitute.getIntent().getStringExtra("catalogId");
    substitute.interceptors = substitute.getIntent().getStringExtra("interceptors");
    substitute.typeCode = substitute.getIntent().getStringExtra("typeCode");
    substitute.entryName = substitute.getIntent().getStringExtra("entryName");
  }
}
