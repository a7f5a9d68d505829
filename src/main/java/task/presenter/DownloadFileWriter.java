/*
 * A map step for a stream of Retrofit Responses that passes each one, with the fixed target file,
 * to CacheFileUtil.write.
 */
package task.presenter;

import io.reactivex.functions.Function;

import java.io.File;

import retrofit2.Response;

public final class DownloadFileWriter implements Function {
    public final File file;

    public DownloadFileWriter(File file) {
        this.file = file;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        Response response = (Response)value;
        CacheFileUtil.write(this.file, response);
        // The response itself is the result, so the downstream chain keeps the same element.
        return response;
    }
}
