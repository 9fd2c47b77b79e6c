package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The SDK's paged file: bytes written from the start of a new file, across a page, read back whole. */
public class PagedRandomAccessFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test(timeout = 10000)
    public void bytesWrittenOneByOneReadBackWhole() throws Exception {
        byte[] data = new byte[5000]; // more than one 4096-byte page
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        File f = dir.newFile();
        try (PagedRandomAccessFile file = new PagedRandomAccessFile(f.getPath(), "rw")) {
            for (byte b : data) file.write(new byte[] {b}); // the first at position 0 of the new file
            file.seek(0);
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192]; // larger than what is left
            for (int n; (n = file.read(chunk)) != -1; ) read.write(chunk, 0, n);
            assertArrayEquals(data, read.toByteArray());
        }
        assertArrayEquals(data, Files.readAllBytes(f.toPath()));
    }
}
