/*
 * Extends the base request with an otherMid string beside the inherited mid.
 */
package com.ralrira.im.request;

public class MedalAndPowerRequest extends AsyncTaskCommRequest {

    public String otherMid;
}
