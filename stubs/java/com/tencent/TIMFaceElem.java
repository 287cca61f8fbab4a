// Stand-in for Tencent IM SDK TIMFaceElem: a face (emoticon) element carrying its data bytes.
package com.tencent;

public class TIMFaceElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
