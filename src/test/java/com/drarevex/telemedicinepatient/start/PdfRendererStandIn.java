package com.drarevex.telemedicinepatient.start;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of the platform's PDF renderer (not part of the app): Robolectric doesn't
 * implement android.graphics.pdf.PdfRenderer, whose pdfium library is Android's own and whose hand-over of the
 * file (ParcelFileDescriptor.detachFd) needs Android's FileDescriptor. A Robolectric shadow of PdfProcessor, the
 * class through which PdfRenderer and its Page reach that library: it opens the document, finds its pages and
 * their sizes (each page's MediaBox, in points, read as PdfiumStandIn reads them) and draws nothing, so
 * PdfRenderer's own code runs. Registered for every run in robolectric.properties.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class PdfRendererStandIn {

    private List<float[]> pages;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        pages = PdfiumStandIn.pageSizes(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getNumPages() { return pages.size(); }

    @Implementation
    protected int getPageWidth(int page) { return (int) pages.get(page)[0]; }

    @Implementation
    protected int getPageHeight(int page) { return (int) pages.get(page)[1]; }

    @Implementation
    protected void retainPage(int page) {}

    @Implementation
    protected void releasePage(int page) {}

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean renderFormFields) {}
}
