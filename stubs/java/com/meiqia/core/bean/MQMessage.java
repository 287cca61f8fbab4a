// Stand-in for Meiqia MQMessage: one customer-service message.
package com.meiqia.core.bean;

public class MQMessage {
    private String content;
    private long created_on;

    public MQMessage(String content, long created_on) {
        this.content = content;
        this.created_on = created_on;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_on() {
        return created_on;
    }
}
