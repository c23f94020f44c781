// Stand-in for the forked OkHttp's upload progress callback of a multipart body.
package okhttp3;

public interface IPostProgressHandler {
    void sendProgressMessage(long bytesWritten, long totalSize);
}
