/*
 * Stand-in for the Aliyun OSS Android SDK client (com.alibaba.sdk.android.oss.OSSClient), which no
 * registry serves: only doesObjectExist, asked of the stand-in server's object storage
 * (HEAD <endpoint>oss/<bucket>/<key>, see standin.StorageRoutes).
 */
package com.alibaba.sdk.android.oss;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient {

    private final String endpoint;

    /** endpoint: the storage server's base URL, ending with '/'. */
    public OSSClient(String endpoint) {
        this.endpoint = endpoint;
    }

    /** True when the object exists, false when the server has none; other answers throw. */
    public boolean doesObjectExist(String bucketName, String objectKey) throws IOException {
        // Sends an unsigned HEAD with no credentials, unlike the OSS SDK, whose requests are
        // signed and whose failures are ClientException or ServiceException.
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "oss/" + bucketName + "/" + objectKey).openConnection();
        try {
            connection.setRequestMethod("HEAD");
            int status = connection.getResponseCode();
            if (status == 200) return true;
            if (status == 404) return false;
            throw new IOException("object storage answered " + status);
        } finally {
            connection.disconnect();
        }
    }
}
