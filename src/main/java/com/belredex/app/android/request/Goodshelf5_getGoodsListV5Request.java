/*
 * Holds catalogId and the client system and version strings for a goods list.
 */
package com.belredex.app.android.request;

public class Goodshelf5_getGoodsListV5Request extends AsyncTaskCommRequest {
    public String systemName;
    public String versionName;
    public String currentVersionNumber;
    public String catalogId;
}
