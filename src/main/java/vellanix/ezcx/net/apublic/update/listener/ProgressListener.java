package vellanix.ezcx.net.apublic.update.listener;

/**
 * Progress of a download: bytes read so far of contentLength, and whether it has finished.
 */
public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
