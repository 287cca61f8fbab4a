/*
 * Copies six string extras of the launching Intent into the same-named public fields of a
 * Props1_NYActivity; an extra that is missing leaves its field null.
 */
package com.belredex.app.android.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Props1_NYActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is fetched on each inject and kept in a field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Props1_NYActivity substitute = (Props1_NYActivity)target;
    substitute.entryId = substitute.getIntent().getStringExtra("entryId");
    substitute.entryName = substitute.getIntent().getStringExtra("entryName");
    substitute.interceptors = substitute.getIntent().getStringExtra("interceptors");
    substitute.typeCode = substitute.getIntent().getStringExtra("typeCode");
    substitute.supplyId = substitute.getIntent().getStringExtra("supplyId");
    substitute.goodsName = substitute.getIntent().getStringExtra("goodsName");
  }
}
