package com.belredex.app.android.domain;

/**
 * Declares no fields of its own.
 */
public class GetMessageListData {
}
