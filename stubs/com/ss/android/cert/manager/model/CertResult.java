// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.model;

/** A verification's end: its code (0 passed), message, ticket and what the SDK measured. */
public class CertResult {
    private int code;
    private String message;
    private String ticket;
    private String sdkData;
    private String videoPath;
    private int certStatus;
    private int manualStatus;
    private String ageRange;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public String getSdkData() { return sdkData; }
    public void setSdkData(String sdkData) { this.sdkData = sdkData; }
    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public int getCertStatus() { return certStatus; }
    public int getManualStatus() { return manualStatus; }
    public String getAgeRange() { return ageRange; }
}
