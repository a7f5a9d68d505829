package task.presenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Saves the body of a downloaded response to a file, for CacheFileWriter and DownloadFileWriter.
 */
public final class CacheFileUtil {

    private CacheFileUtil() {
    }

    /**
     * Replaces the file with the body, making its folder when missing. A response without a body
     * (an error answer) writes nothing. The body is read up and closed.
     */
    public static void write(File file, Response response) throws IOException {
        Object body = response.body();
        if (!(body instanceof ResponseBody)) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (ResponseBody responseBody = (ResponseBody) body;
             InputStream in = responseBody.byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
