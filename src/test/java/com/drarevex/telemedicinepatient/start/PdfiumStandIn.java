package com.drarevex.telemedicinepatient.start;

import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.util.Size;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of the PDF renderer (not part of the app): pdfium-android's libraries are
 * built for Android's ABIs only and don't load on this host. A Robolectric shadow of PdfiumCore's native
 * methods that opens the document, finds its pages and their sizes (each page's MediaBox, in points) and
 * draws nothing, so the PDF view's own code runs. Registered for every run in robolectric.properties.
 */
@Implements(className = "com.shockwave.pdfium.PdfiumCore", isInAndroidSdk = false)
public class PdfiumStandIn {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]");
    private static final Map<Integer, ParcelFileDescriptor> files = new ConcurrentHashMap<>();
    /** Open documents (their pages' sizes) and pages, by the numbers handed out for them. */
    private static final Map<Long, List<float[]>> documents = new ConcurrentHashMap<>();
    private static final Map<Long, float[]> pages = new ConcurrentHashMap<>();
    private static final AtomicInteger fds = new AtomicInteger();
    private static final AtomicLong pointers = new AtomicLong();

    /** This JVM's FileDescriptor has no Android "descriptor" field to read: the file is kept under a number of the stand-in's. */
    @Implementation
    protected static int getNumFd(ParcelFileDescriptor fd) {
        int n = fds.incrementAndGet();
        files.put(n, fd);
        return n;
    }

    @Implementation
    protected long nativeOpenDocument(int fd, String password) throws IOException {
        ParcelFileDescriptor file = files.remove(fd);
        if (file == null) throw new IOException("File is not open");
        return open(new FileInputStream(file.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) throws IOException {
        return open(data);
    }

    private static long open(byte[] data) throws IOException {
        long doc = pointers.incrementAndGet();
        documents.put(doc, pageSizes(data));
        return doc;
    }

    /** The document's pages' sizes in points (PdfRendererStandIn reads them here too). */
    static List<float[]> pageSizes(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("File not in PDF format or corrupted.");
        Matcher any = BOX.matcher(text);
        float[] inherited = any.find() ? size(any) : new float[] {612, 792};
        List<float[]> sizes = new ArrayList<>();
        for (String object : text.split("endobj")) {
            if (!PAGE.matcher(object).find()) continue;
            Matcher box = BOX.matcher(object);
            sizes.add(box.find() ? size(box) : inherited);
        }
        return sizes;
    }

    private static float[] size(Matcher box) {
        return new float[] {Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)), Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))};
    }

    @Implementation
    protected void nativeCloseDocument(long doc) { documents.remove(doc); }

    @Implementation
    protected int nativeGetPageCount(long doc) { return documents.get(doc).size(); }

    @Implementation
    protected long nativeLoadPage(long doc, int index) {
        long page = pointers.incrementAndGet();
        pages.put(page, documents.get(doc).get(index));
        return page;
    }

    @Implementation
    protected long[] nativeLoadPages(long doc, int from, int to) {
        long[] loaded = new long[to - from + 1];
        for (int i = from; i <= to; i++) loaded[i - from] = nativeLoadPage(doc, i);
        return loaded;
    }

    @Implementation
    protected void nativeClosePage(long page) { pages.remove(page); }

    @Implementation
    protected void nativeClosePages(long[] loaded) { for (long page : loaded) pages.remove(page); }

    @Implementation
    protected int nativeGetPageWidthPixel(long page, int dpi) { return (int) (pages.get(page)[0] * dpi / 72); }

    @Implementation
    protected int nativeGetPageHeightPixel(long page, int dpi) { return (int) (pages.get(page)[1] * dpi / 72); }

    @Implementation
    protected int nativeGetPageWidthPoint(long page) { return (int) pages.get(page)[0]; }

    @Implementation
    protected int nativeGetPageHeightPoint(long page) { return (int) pages.get(page)[1]; }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long doc, int index, int dpi) {
        float[] size = documents.get(doc).get(index);
        return new Size((int) (size[0] * dpi / 72), (int) (size[1] * dpi / 72));
    }

    @Implementation
    protected long[] nativeGetPageLinks(long page) { return new long[0]; }
}
