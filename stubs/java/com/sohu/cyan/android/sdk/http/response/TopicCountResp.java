// Stand-in for Sohu Changyan TopicCountResp: the comment count of a topic.
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
    public int count;
}
