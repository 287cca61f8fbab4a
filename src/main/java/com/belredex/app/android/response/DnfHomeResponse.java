/*
 * Response whose data holds a top picture URL, descriptive text and a list of groups, each holding
 * its own list of servers.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 地下城首页获取data响应
 * @fileName DnfHomeResponse.java
 */
public class DnfHomeResponse extends OKHttpBaseRespnse {
    public DnfHomeData data;

    public class DnfHomeData {
        public String topPicUrl;
        public List<Group> groupList;
        public String buyDesc;
        public String monthSales;
    }

    /**
     * Groups and servers are non-static inner classes linked only through the serverList field.
     */
    public class Group {
        public String groupId;
        public String groupName;
        public List<Server> serverList;
    }

    public class Server {
        public String serverId;
        public String serverName;
    }
}
