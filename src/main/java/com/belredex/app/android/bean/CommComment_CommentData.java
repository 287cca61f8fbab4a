/*
 * A comment with its author, attachments and replies. The reply, user and attachment types are
 * declared inside it.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class CommComment_CommentData {
   public String id;
   public String time;
   public String content;
   public String replyCount;
   public String replyLikeCount;
   public Comment_UserInfo user;
   public List<Comment_AttachmentInfo> attachments;
   public List<Comment_ReplyInfo> replies;

    /**
     * These nested types are non-static inner classes, so each instance holds a reference to an
     * enclosing CommComment_CommentData.
     */
    public class Comment_ReplyInfo {
        public String id;
        public String time;
        public String content;
        public String likeCount;
        public String replyCount;
        public String isSupport;
        public List<Comment_AttachmentInfo> attachments;
        public Comment_UserInfo user;
        /**
         * A reply carries two users: user for its own author and toUser beside it.
         */
        public Comment_UserInfo toUser;
    }

    public class Comment_UserInfo {
        public String id;
        public String nick;
        public String avator;
        public String deviceModel;
    }

    public class Comment_AttachmentInfo {
        public String url;
        public String type;
    }


}
