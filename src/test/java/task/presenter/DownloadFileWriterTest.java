/*
 * Checks the response file writers. A successful body is written byte for byte into a file whose
 * parent folder does not exist yet, and the same response object is returned so the caller can
 * pass it on. For an error response, no file is created.
 */
package task.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadFileWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheBodyIntoANewFolderAndPassesTheResponseOn() throws Exception {
        // The text mixes multi-byte characters with a newline, so any change of encoding or line
        // ends would fail the byte comparison.
        byte[] data = "第一行\nsecond line".getBytes(StandardCharsets.UTF_8);
        Response<ResponseBody> response = Response.success(ResponseBody.create(MediaType.get("text/plain"), data));
        // The cache folder does not exist under the temporary root, so the writer must create it
        // before writing.
        File file = new File(folder.getRoot(), "cache/ticket.txt");

        assertSame(response, new DownloadFileWriter(file).apply(response));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anErrorAnswerWritesNothing() throws Exception {
        // A 404 response carries its body as the error body, and the file must not be created from
        // it.
        Response<ResponseBody> response = Response.error(404, ResponseBody.create(MediaType.get("text/plain"), "gone"));
        File file = new File(folder.getRoot(), "ticket.txt");

        new CacheFileWriter(file).apply(response);
        assertFalse(file.exists());
    }
}
