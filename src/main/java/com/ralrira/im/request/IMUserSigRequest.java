/*
 * Extends the base request with one identifier string beside the inherited mid.
 */
package com.ralrira.im.request;

public class IMUserSigRequest extends AsyncTaskCommRequest {

    public String identifier;
}
