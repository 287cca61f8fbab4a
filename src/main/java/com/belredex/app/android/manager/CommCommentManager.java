/*
 * Builds request objects for the comment feature (listing, replies, posting, liking, reporting,
 * counts and report reasons) and hands each one to AsyncTaskCommManager.httpGet with the caller's
 * callback. Every method except commentCount picks its URL under Config.API_FULUGOU. commentCount
 * takes its base from a system property instead. No method reads the reply, so parsing is left to
 * the callback. String arguments are copied into the request unchanged, so callers pass page
 * numbers and sizes already formatted as text.
 */
package com.belredex.app.android.manager;

import android.os.Build;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.Comment_CommentAddRequest;
import com.belredex.app.android.request.Comment_CommentCountRequest;
import com.belredex.app.android.request.Comment_CommentLikeRequest;
import com.belredex.app.android.request.Comment_CommentReplyRequest;
import com.belredex.app.android.request.Comment_CommentReportRequest;
import com.belredex.app.android.request.Comment_CommentSearchRequest;

public class CommCommentManager {
    //评论列表
    public static void commentSearch(String moduleCode , String topicId,String pageSize, String currentPage,String hotSize,String replyCount, final AsyncTaskCommManager.CallBack callBack) {
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "commentApi/commentSearch";
        } else {
            urlString = Config.API_FULUGOU +  "commentApi/commentSearch".replace("", "");
        }
        Comment_CommentSearchRequest request = new Comment_CommentSearchRequest();
        request.moduleCode = moduleCode;
        request.topicId = topicId;
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        request.replyCount = replyCount;
        request.hotSize = hotSize;
        request.device = "android";
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }
    //评论回复
    public static void commentReplay(String commentId,String pageSize,String currentPage, final AsyncTaskCommManager.CallBack callBack) {
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "commentApi/commentReply";
        } else {
            urlString = Config.API_FULUGOU +  "commentApi/commentReply".replace("", "");
        }
        Comment_CommentReplyRequest request = new Comment_CommentReplyRequest();
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        request.commentId = commentId;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    //评论添加
    public static void commentAdd(String moduleCode , String topicId,String parentId, String toMid,String commentType, String content,String attachments, final AsyncTaskCommManager.CallBack callBack) {
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "commentApi/commentAdd";
        } else {
            urlString = Config.API_FULUGOU +  "commentApi/commentAdd".replace("", "");
        }
        Comment_CommentAddRequest request = new Comment_CommentAddRequest();
        request.moduleCode = moduleCode;
        request.topicId = topicId;
        request.parentId = parentId;
        request.toMid = toMid;
        request.commentType = commentType;
        request.content = content;
        request.attachments = attachments;
        request.deviceModel = Build.MODEL;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }
    //评论喜欢
    public static void commentLike(String commentId,String likeType, final AsyncTaskCommManager.CallBack callBack) {
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "commentApi/commentLike";
        } else {
            urlString = Config.API_FULUGOU +  "commentApi/commentLike".replace("", "");
        }
        Comment_CommentLikeRequest request = new Comment_CommentLikeRequest();
        request.likeType = likeType;
        request.commentId = commentId;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    //评论举报
    public static void commentReport(String commentId,String reportType, final AsyncTaskCommManager.CallBack callBack) {
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "commentApi/commentReport";
        } else {
            urlString = Config.API_FULUGOU +  "commentApi/commentReport".replace("", "");
        }
        Comment_CommentReportRequest request = new Comment_CommentReportRequest();
        request.reportType = reportType;
        request.commentId = commentId;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    //评论数
    public static void commentCount(String topicIds, final AsyncTaskCommManager.CallBack callBack){
        // The base URL comes from the fulu.server system property and falls back to the given
        // default string when that property is unset. It ignores Config.curVersion and
        // API_FULUGOU, unlike the other calls here.
        String urlString = System.getProperty("fulu.server", "http://127.0.0.1:8080/") + "commentApi/commentCount";
        Comment_CommentCountRequest request = new Comment_CommentCountRequest();
        // topicIds goes out as one string.
        request.topicIds = topicIds;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    //评论举报原因
    public static void commentReportReason(final AsyncTaskCommManager.CallBack callBack) {
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "commentApi/commentReportReason";
        } else {
            urlString = Config.API_FULUGOU +  "commentApi/commentReportReason".replace("", "");
        }
        // Reuses the count request type with topicIds left unset, so the call carries no caller
        // data.
        Comment_CommentCountRequest request = new Comment_CommentCountRequest();
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }
}
