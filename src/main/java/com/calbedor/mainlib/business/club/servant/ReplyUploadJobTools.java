package com.calbedor.mainlib.business.club.servant;

/**
 * Shared settings of the club reply uploads.
 */
public class ReplyUploadJobTools {
    /** The club upload host. */
    public static String baseUrl = "https://club.api.carportal.example";
}
