// Stand-in for Tencent IM SDK TIMElem: one element of a message.
package com.tencent;

import java.io.Serializable;

public abstract class TIMElem implements Serializable {
    public abstract TIMElemType getType();
}
