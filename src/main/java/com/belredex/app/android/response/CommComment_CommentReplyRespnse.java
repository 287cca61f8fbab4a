/*
 * Response with code, msg and one CommComment_CommentData object as data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.CommComment_CommentData;

/**
 * @fileName CommComment_CommentReplyRespnse.java
 */
public class CommComment_CommentReplyRespnse {
    public String code;
    public String msg;
    public CommComment_CommentData data;
}
