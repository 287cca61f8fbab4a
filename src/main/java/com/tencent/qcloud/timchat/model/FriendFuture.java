/*
 * Wraps a pending friendship item from the IM SDK, caching its type and exposing its display name,
 * request wording and identifier. The avatar URL is looked up in the EveryoneInfo cache rather
 * than read from the item. compareTo puts incoming pendencies ahead of other types.
 */
package com.tencent.qcloud.timchat.model;

import android.text.TextUtils;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;

public class FriendFuture implements Comparable {

    /**
     * 类型
     */
    private TIMFutureFriendType type;

    TIMFriendFutureItem futureItem;

    public FriendFuture(TIMFriendFutureItem futureItem) {
        this.futureItem = futureItem;
        this.type = futureItem.getType();
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public void setType(TIMFutureFriendType type) {
        this.type = type;
    }

    /**
     * Picks the remark, then the nickname, then the identifier, skipping null or empty strings;
     * for example, an empty remark and the nickname "Ann" yield "Ann".
     */
    public String getName(){
        return !TextUtils.isEmpty(futureItem.getProfile().getRemark())
                ? futureItem.getProfile().getRemark()
                : !TextUtils.isEmpty(futureItem.getProfile().getNickName())
                ? futureItem.getProfile().getNickName()
                : futureItem.getProfile().getIdentifier();
    }

    public String getFaceUrl(){

        // Gives an empty string, not null, when EveryoneInfo holds no profile for this identifier.
        EveryoneProfile profile = EveryoneInfo.getInstance().getProfile(futureItem.getIdentifier());

        return profile==null?"":profile.getAvatarUrl();
    }

    public String getMessage(){
        return futureItem.getAddWording();
    }

    public String getIdentify(){
        return futureItem.getIdentifier();
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof FriendFuture) {
            FriendFuture future = (FriendFuture) another;
            // Two incoming pendencies compare by add time, later first: another at 5 and this at 3
            // gives 1, so this sorts after. An incoming item beats any other type, two
            // non-incoming items tie, and a non-FriendFuture argument gives -1.
            if (TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE == future.type
                    && TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE == type){
                return future.futureItem.getAddTime() > futureItem.getAddTime() ? 1 : -1;
            } else if (TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE == future.type){
                return 1;
            } else if (TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE == type){
                return -1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }
}
