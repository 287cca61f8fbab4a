/*
 * Callback with one method, update, taking a Context and an order id; Config keeps one instance in
 * a static field.
 */
package com.ralrira.im.event;

import android.content.Context;

public interface SystemMessageClickListener {
    void update(Context context, String orderId);
}
