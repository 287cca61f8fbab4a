/*
 * Response for a comment search: data holds two lists of comments, common and hots, plus total and
 * like counts. Each comment nests its author, its replies with sender and recipient users, and its
 * attachments; all are non-static inner classes sharing Comment_UserInfo.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * @fileName Comment_CommentSearchResponse.java
 */
public class Comment_CommentSearchResponse {
    public String code;
    public String msg;
    public Comment_CommentSearchData data;

    public class Comment_CommentSearchData {
        public List<Comment_CommentSearchHotData> common;
        public List<Comment_CommentSearchHotData> hots;
        public String total;
        public String likeCount;
        public String hotLikeCount;
    }

    public class Comment_CommentSearchHotData {
        public String id;
        public Comment_UserInfo user;
        public String time;
        public String content;
        public String likeCount;
        public String replyCount;
        public List<Comment_ReplyInfo> replies;
        public List<Comment_AttachmentInfo> attachments;
        public String isHot;
        /**
         * Set by the field initializer, so it reads "0" until the value is overwritten.
         */
        public String isSupport = "0";
    }

    public class Comment_UserInfo {
        public String id;
        public String nick;
        public String avator;
        public String deviceModel;
    }

    public class Comment_ReplyInfo {
        public String id;
        public Comment_UserInfo user;
        /**
         * Same Comment_UserInfo shape as user, holding the user being replied to.
         */
        public Comment_UserInfo toUser;
        public String time;
        public String content;
    }

    public class Comment_AttachmentInfo {
        public String type;
        public String url;
    }
}
