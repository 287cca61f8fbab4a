/*
 * Response whose data wraps a list of report reasons, each a code and a content string.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * @fileName Comment_CommentReportReasonResponse.java
 */
public class Comment_CommentReportReasonResponse {
    public String code;
    public String msg;
    public Comment_CommentReportReasonList data;

    /**
     * Non-static inner classes, so creating them in code needs an enclosing response.
     */
    public class Comment_CommentReportReasonList {
        public List<Comment_CommentReportReasonInfo> list;
    }

    public class Comment_CommentReportReasonInfo {
        public String code;
        public String content;
    }
}
