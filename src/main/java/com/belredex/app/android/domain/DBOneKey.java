package com.belredex.app.android.domain;

/** A one-key (shortcut) record as OneKeyResponse lists it: the stored Shortcut row. */
public class DBOneKey extends Shortcut {
}
