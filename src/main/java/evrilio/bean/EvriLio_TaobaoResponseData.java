package evrilio.bean;

import java.util.Map;

public class EvriLio_TaobaoResponseData {

    public String step;
    public String end;
    public String bizOrderId;
    public String alipay_trade_no;
    public String cookie2;
    public String url;
    public Map<String, String> headers;
}
