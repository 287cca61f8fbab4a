/*
 * Holds name, idNumber, cashAccount and four photo fields, each photo carried as a string.
 */
package com.belredex.app.android.request;

public class SaveRealAuthRequest extends AsyncTaskCommRequest {
    public String cashAccount;
    public String photoBack;
    public String name;
    public String handPhotoFront;
    public String handPhotoBack;
    public String idNumber;
    public String photoFront;
}
