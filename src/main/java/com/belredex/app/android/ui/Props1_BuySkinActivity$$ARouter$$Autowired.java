/*
 * Copies the four string extras of the launching Intent into the matching public fields of a
 * Props1_BuySkinActivity when ARouter injects that activity; an extra that is absent sets its
 * field to null.
 */
package com.belredex.app.android.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Props1_BuySkinActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up again on each inject call and kept in a field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Props1_BuySkinActivity substitute = (Props1_BuySkinActivity)target;
    substitute.catalogId = substitute.getIntent().getStringExtra("catalogId");
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.interceptors = substitute.getIntent().getStringExtra("interceptors");
  }
}
