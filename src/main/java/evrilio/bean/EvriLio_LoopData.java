package evrilio.bean;

import java.util.Map;

public class EvriLio_LoopData {

    public String response;
    public EvriLio_InsertOrderBean orderData;
    public String cookie;
    public String t;
    public String time;
    public Map<String, String> cookieStore;
    public String step;
    public String fid;
    public String pageIndex;

    public String content;
    public String cashback;
    public String timestamp;
    public String Location;
    public String cookieReq;
}
