// Stand-in for Tencent IM SDK TIMElemType: kind of a message element.
package com.tencent;

public enum TIMElemType {
    Text, Face
}
