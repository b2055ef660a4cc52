/*
 * Wraps one Camera2 camera as a video capturer that delivers preview frames and still pictures.
 * The constructor reads the camera's characteristics, rejects cameras whose auto-exposure ranges
 * look unusable, and prepares an orientation listener. startInternal opens the device and builds a
 * capture session, blocking on semaphores until the callbacks on the manager's handler report
 * back. It then runs a repeating preview request into a video ImageReader and can keep a second
 * ImageReader for pictures. onImageAvailable wraps each image in an LmiVideoFrame tagged with
 * orientation, and releaseFrame later closes it and updates the ImageReaderWrapper counts that
 * decide when a closed reader is really released.
 */
package com.mibevo.LmiDeviceManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Capturer backed by the Camera2 API; it is also the image-available listener for both of its
 * readers, so onImageAvailable tells them apart by comparing the reader with its two fields.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LmiVideoCapturerCamera2 extends LmiVideoCapturer implements ImageReader.OnImageAvailableListener {

    /**
     * Orders sizes by pixel area and is used with Collections.max to pick the largest picture
     * size; for example 4000x3000 (12,000,000) against 1920x1080 (2,073,600) gives 1, so 4000x3000
     * wins.
     */
    private class CompareRectArea implements Comparator<Size> {
        @Override
        public int compare(Size first, Size second) {
            // perform long arithmetic to avoid overflow
            return Long.signum((long)first.getWidth() * first.getHeight() -
                    (long)second.getWidth() * second.getHeight());
        }
    }

    /**
     * Filled lazily by getCapabilities; it stays null if enumeration throws, so the next call
     * tries again.
     */
    private LmiVideoCapturerCapability[] capabilityArray = null;
    /**
     * Filled lazily by getCapabilitiesCapture with JPEG sizes only; also left null when
     * enumeration fails.
     */
    private LmiVideoCapturerCapability[] capabilityArrayCapture = null;
    /**
     * Reset to false at every start and set true only by a stop that tears down the whole camera.
     */
    private boolean stopping = false;
    /**
     * Frame interval in nanoseconds; the default of 33,333,333 is about 30 fps. It is updated only
     * after a repeating request is accepted, and setTorchModeInternal reuses it when it rebuilds
     * the preview request.
     */
    private long frameInterval = 33333333;
    /**
     * Holds a CaptureRequest FLASH_MODE constant, not the 0/1 values of the torch API;
     * getTorchModeInternal and setTorchModeInternal translate between the two.
     */
    private int torchMode = CaptureRequest.FLASH_MODE_OFF;
    /**
     * Read once from SENSOR_ORIENTATION in the constructor and used by both orientation formulas.
     */
    private int cameraRotation = 0;     // camera rotation relative to device (0, 90, 180, 270)
    private boolean mirrored = false;
    /**
     * Any lens that is not back-facing, an external one included, is stored as 0.
     */
    private int facing = 0;             // 0: front, 1: back
    private String name = null;
    /**
     * Both start at Integer.MAX_VALUE to mean "not known yet"; the getters turn that into 0. They
     * are read and written only under rotationLock.
     */
    private Integer mDeviceRotation,  // current orientation, 0, 90, 180 or 270;
                    mAppUiRotation = mDeviceRotation = Integer.MAX_VALUE;  // app UI orientation, 0, 90, 180 or 270;
    /**
     * Last flash mode given to CapturePicture; startInternal reuses it when it re-issues pending
     * picture requests.
     */
    private int capturePictureFlashMode = 0;
    /**
     * Name of the picture format, converted with pixelFormatFromString each time the picture
     * reader is created.
     */
    private String capturePictureFormat = "JPEG";
    /**
     * Zero means no quality chosen; JPEG_QUALITY is only set once CapturePicture has stored a
     * value from 1 to 100.
     */
    private byte capturePictureQuality = 0;
    /**
     * Both semaphores are created with zero permits for each wait, so the starting thread blocks
     * until a camera callback releases one.
     */
    private Semaphore openComplete = null;
    private Semaphore createCaptureComplete = null;
    /**
     * Set true by onOpened and false by onConfigureFailed; startInternal checks it after each
     * semaphore wait. When the device is already open, the value left by the earlier open still
     * applies.
     */
    private boolean startSuccess = false;
    private CameraDevice cameraDevice = null;
    /**
     * Video frames reader, recreated by each start with video; its wrapper tracks frames still
     * held by consumers.
     */
    private ImageReader imagereader = null;
    private ImageReaderWrapper imageReaderWrapper = null;
    private CameraCaptureSession captureSession = null;
    /**
     * Picture reader; once created it is kept across starts until a full stop or a failed start
     * clears it.
     */
    private ImageReader imagereadercapture = null;
    private ImageReaderWrapper imageReaderCaptureWrapper = null;
    /**
     * Maximum images the video reader can hold at once; frames not yet released count against it.
     */
    private final int NUM_IMAGES = 8;

    final private String deviceId;
    final private Context context;
    final private CameraManager manager;
    /**
     * Read once in the constructor; setFrameRate, the capability enumeration and the advanced
     * parameters all work from this copy.
     */
    final private CameraCharacteristics cameraCharacteristics;

    /**
     * Reference counts for one ImageReader. count is the number of images handed out and not yet
     * released; countRequested is the number of picture requests still outstanding. close only
     * marks the wrapper when images are out, and the last decCount then closes the reader, so a
     * consumer never holds an image from a closed reader. Every method is synchronized on the
     * wrapper so the counts stay consistent between callers on different threads.
     */
    private class ImageReaderWrapper {
        private int  count = 0;
        private int  countRequested = 0;
        private boolean closed = false;
        private ImageReader reader;

        ImageReaderWrapper(ImageReader imageReader) {
            reader = imageReader;
        }

        /**
         * Example: with two frames out, count is 2, so close only sets closed; the reader is
         * closed when two releaseFrame calls bring count to 0. countRequested is cleared only on
         * the immediate path.
         */
        synchronized void close() {
            closed = true;
            if (count == 0) {
                countRequested = 0;
                reader.close();
            }
        }

        /**
         * startInternal clears this before re-issuing the pending picture requests, so they are
         * not counted on top of the old total.
         */
        synchronized void clearCountRequested() throws IllegalStateException {
            countRequested = 0;
        }

        synchronized int getCountRequested() throws IllegalStateException {
            return (countRequested);
        }

        /**
         * Counted per picture request in CapturePicture, which refuses new requests once this
         * reaches the reader's maxImages.
         */
        synchronized void incCountRequested() throws IllegalStateException {
            countRequested = countRequested + 1;
        }

        /**
         * Stops at zero, so video frames, which never raise this count, can call it from
         * releaseFrame without making it negative.
         */
        synchronized void decCountRequested() throws IllegalStateException {
            if (countRequested > 0)
                countRequested = countRequested - 1;
        }

        /**
         * Refuses to hand out a new image once close was called; onImageAvailable catches the
         * exception and closes the image itself.
         */
        synchronized void incCount() throws IllegalStateException {
            if (closed) {
                throw new IllegalStateException("count incremented after image reader wrapper closed");
            }
            count = count + 1;
        }

        /**
         * The last image returned after close is what actually closes the reader.
         */
        synchronized void decCount() {
            int curCount = --count;
            if (closed && curCount == 0) {
                reader.close();
            }
        }
    }

    /**
     * Created in the constructor but only enabled by startInternal; disabled again by a failed
     * start or a full stop.
     */
    private OrientationEventListener rotationNotifier;
    /**
     * Guards mDeviceRotation and mAppUiRotation, which the listener writes and the frame path
     * reads.
     */
    private final Object rotationLock = new Object();
    /**
     * Created on the first picture and released by a full stop.
     */
    private MediaActionSound shutterSound = null;

    /**
     * Throws CameraNotSupportedException when checkForKnownCameraBugs rejects the camera, and
     * CameraAccessException when its characteristics cannot be read.
     */
    public LmiVideoCapturerCamera2(final Context context, final String deviceId, long mibevoCameraPtr)
            throws CameraAccessException, CameraNotSupportedException {
        super(mibevoCameraPtr);

        Log.i(TAG, "constructing Camera2 capturer for camera " + deviceId);
        this.deviceId = deviceId;
        // Keeps the application context, which is later used for the permission check and the
        // window service.
        this.context = context.getApplicationContext();
        this.manager = LmiVideoCapturerManagerCamera2.getManager(context);
        this.cameraCharacteristics = manager.getCameraCharacteristics(deviceId);

        Integer facing = this.cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        // Back-facing maps to 1 and everything else to 0; the unboxing requires LENS_FACING to be
        // present.
        this.facing = (facing == CameraCharacteristics.LENS_FACING_BACK ? 1 : 0);
        this.cameraRotation = this.cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        // "Back" needs both a back lens and id "0", and "Front" needs a front lens and id "1";
        // anything else, such as a back camera with id "2", becomes "Camera 2".
        if (this.facing == 1 && this.deviceId.equals("0")) {
            this.name = "Back";
        } else if (this.facing == 0 && this.deviceId.equals("1")) {
            this.name = "Front";
        } else {
            this.name = String.format("Camera %s", deviceId);
        }

        // Runs after name is set, so its log lines carry the camera's name.
        checkForKnownCameraBugs();

        // The callback refreshes the UI rotation on every event, even while the device lies flat,
        // and then stores the snapped device rotation.
        rotationNotifier = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // we keep track of UI rotation, since jpeg rotation request is performed relative to UI rotation
                syncAppUiRotation();

                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return; // device is flat
                }

                // Snap device orientation to the nearest multiple of 90 degrees; %360 folds 360 back to 0.
                int newDeviceRotation = (orientation + 45) / 90 * 90 % 360;

                // The snap above maps 44 to (89 / 90) * 90 = 0, 46 to 90, and 350 to 360 % 360 =
                // 0. Only a changed value is logged and stored.
                synchronized(rotationLock) {
                    if (mDeviceRotation != newDeviceRotation) {
                        Log.i(LmiVideoCapturer.TAG,
                                String.format("Camera \"%s\" device rotation changed, new value %d (camera rotation %d, facing %s)",
                                        name, newDeviceRotation, cameraRotation,
                                        facing == 0 ? "Front" : "Back"));
                        mDeviceRotation = newDeviceRotation;
                    }
                }
            }
        };

        Log.i(TAG, "constructor exit");
    }

    /**
     * Maps the display rotation to degrees with 90 and 270 swapped: ROTATION_90 gives 270 and
     * ROTATION_270 gives 90. An unexpected value is logged and treated as 0. The value is stored
     * for getOrientationRelativeToInterface and also returned.
     */
    public int syncAppUiRotation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayRotation = wm.getDefaultDisplay().getRotation();
        int uiRotation = 0;
        switch (displayRotation) {
        case Surface.ROTATION_0:    uiRotation = 0;     break;
        case Surface.ROTATION_90:   uiRotation = 270;   break;
        case Surface.ROTATION_180:  uiRotation = 180;   break;
        case Surface.ROTATION_270:  uiRotation = 90;    break;
        default:
            Log.i(TAG, String.format("UNEXPECTED enum value %d from Display.getRotation().",
                    displayRotation));
        }

        synchronized(rotationLock) {
            if (mAppUiRotation != uiRotation) {
                Log.i(TAG, String.format("App's UI rotation changed from %d to %d (camera \"%s\", facing %s)",
                        mAppUiRotation, uiRotation, name, facing == 0 ? "Front" : "Back"));
                mAppUiRotation = uiRotation;
            }
        }
        return uiRotation;
    }

    /**
     * Rejects the camera unless at least one AE target range has a lower bound below 1000. For
     * example {[15,30],[30,30]} passes and {[15000,30000]} is rejected. Any other exception,
     * including a missing range list that makes the loop throw, becomes
     * CameraNotSupportedException too.
     */
    private void checkForKnownCameraBugs() throws CameraNotSupportedException {
        try {
            Range<Integer>[] ranges = this.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            boolean foundReasonableRange = false;
            for (Range<Integer> r : ranges) {
                if (r.getLower() < 1000) {
                    foundReasonableRange = true;
                    break;
                }
            }

            if (!foundReasonableRange) {
                Log.w(TAG, "Not using Camera2 API for camera " + this.name + ": absurd autoexposure ranges " + Arrays.toString(ranges));
                throw new CameraNotSupportedException();
            }
        } catch (CameraNotSupportedException e) {
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Exception checking for camera bugs for camera " + this.name, e);
            throw new CameraNotSupportedException();
        }
    }

    /**
     * May still return null when the enumeration failed.
     */
    @Override
    public LmiVideoCapturerCapability[] getCapabilities() {
        Log.i(TAG, "getCapabilities()");
        if (capabilityArray == null) {
            enumerateCapabilities();
        }
        return capabilityArray;
    }

    @Override
    public LmiVideoCapturerCapability[] getCapabilitiesCapture() {
        Log.i(TAG, "getCapabilitiesCapture()");
        if (capabilityArrayCapture == null) {
            enumerateCapabilitiesJPEG();
        }
        return capabilityArrayCapture;
    }

    /**
     * Static so a camera can be checked before a capturer is built; true only when enumeration
     * gives a non-null, non-empty list, and false when the characteristics cannot be read.
     */
    public static boolean hasCapabilities(CameraManager manager, String deviceId) {
        Log.i(TAG, "hasCapabilities()");
        try {
            LmiVideoCapturerCapability[] capabilities = enumerateCapabilitiesStatic(
                    manager.getCameraCharacteristics(deviceId), deviceId);
            return (capabilities != null) && (capabilities.length > 0);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks an AE fps range in three tiers: ranges containing the target, then ranges wholly below
     * it, then ranges wholly above it. It returns null only for a null or empty list, since every
     * range falls into one of the tiers.
     */
    private Range<Integer> findBestRange(Range<Integer>[] ranges, int targetFramerate) {
        if (ranges == null) {
            return null;
        }

        Range<Integer> bestRange = null;
        Range<Integer> bestNonContainingRange = null;
        Range<Integer> bestAboveTargetButNotContaining = null;
        for (Range<Integer> aeRange : ranges) {
            // Among containing ranges the smallest upper bound wins, and ties go to the smaller
            // lower bound. For target 30 with [15,30], [30,30] and [7,60], the result is [15,30].
            if (aeRange.contains(targetFramerate)) {
                if (bestRange == null ||
                        bestRange.getUpper() > aeRange.getUpper() ||
                        (bestRange.getUpper().equals(aeRange.getUpper()) && bestRange.getLower() > aeRange.getLower())) {
                    bestRange = aeRange;
                }
            }
        }

        if (bestRange != null) {
            return bestRange;
        }

        // For example, target 60 with [15,30] and [24,24] has no containing range; [15,30] wins
        // here with the highest upper bound below 60.
        for (Range<Integer> aeRange : ranges) {
            if (aeRange.getUpper() < targetFramerate &&
                    (bestNonContainingRange == null ||
                            bestNonContainingRange.getUpper() < aeRange.getUpper() ||
                            (bestNonContainingRange.getUpper().equals(aeRange.getUpper()) &&
                                    bestNonContainingRange.getLower() > aeRange.getLower()))) {
                bestNonContainingRange = aeRange;
            }

            // Ranges wholly above the target prefer the smallest lower bound, then the smaller
            // upper bound; for target 10 with [15,30] and [24,60], [15,30] wins.
            if (aeRange.getLower() > targetFramerate &&
                    (bestAboveTargetButNotContaining == null ||
                            bestAboveTargetButNotContaining.getLower() > aeRange.getLower() ||
                            (bestAboveTargetButNotContaining.getLower().equals(aeRange.getLower()) &&
                                    bestAboveTargetButNotContaining.getUpper() > aeRange.getUpper()))) {
                bestAboveTargetButNotContaining = aeRange;
            }
        }

        // A range below the target is preferred to one above it, so a camera runs slower than
        // asked rather than faster.
        if (bestNonContainingRange != null)
            return bestNonContainingRange;
        else
            return bestAboveTargetButNotContaining;
    }

    /**
     * Needs imagereader to exist, since the minimum frame duration is looked up for its format and
     * size. The fps is 1,000,000,000 / frameInterval, truncated: 33,333,333 gives 30 and
     * 66,666,666 gives 15. A zero interval would throw ArithmeticException. With an AE range the
     * target fps range is set; otherwise the frame duration is set, raised to the minimum, so
     * asking for 20 ms with a 33 ms minimum gives 33 ms.
     */
    private void setFrameRate(CaptureRequest.Builder builder, long frameInterval) {
        long minFrameDuration = this.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                .getOutputMinFrameDuration(this.imagereader.getImageFormat(),
                        new Size(this.imagereader.getWidth(), this.imagereader.getHeight()));

        int[] modes = this.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        Range<Long> supportedFrameDurationRange = this.cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);

        int framerate = (int)(TimeUnit.SECONDS.toNanos(1) / frameInterval);
        Range<Integer>[] aeRanges = this.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        Range<Integer> bestAeRange = findBestRange(aeRanges, framerate);

        // AE is switched on here and again in setAdvancedCameraParameters, which runs after this.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

        if (bestAeRange != null) {
            Log.i(TAG, "Using bestAeRange " + bestAeRange.toString());
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, bestAeRange);
        } else {
            if (minFrameDuration != 0) {
                // Only the parameter is raised; the field of the same name is set by the caller.
                if (frameInterval < minFrameDuration)
                    frameInterval = minFrameDuration;

                Log.i(TAG, "NOT Using bestAeRange, setting frame duration to " + frameInterval);
                builder.set(CaptureRequest.SENSOR_FRAME_DURATION, frameInterval);
            }
        }
    }

    /**
     * A null list, meaning the key is absent, counts as not supported.
     */
    private static boolean isSupported(int[] modes, int mode) {
        if (modes == null) return false;
        for (int m : modes) {
            if (m == mode) return true;
        }

        return false;
    }

    /**
     * Sets auto control, the best available autofocus, auto exposure, auto white balance and
     * stabilization on the preview request. When neither autofocus mode is listed, the template's
     * default autofocus is left as it is.
     */
    private void setAdvancedCameraParameters(CaptureRequest.Builder builder) {
        Log.i(TAG, "Setting advanced camera parameters");
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

        int[] afModes = this.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (isSupported(afModes, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        } else if (isSupported(afModes, CaptureRequest.CONTROL_AF_MODE_AUTO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        }

        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

        // Prefer optical stabilization; fall back to video stabilization if only that is available.
        int[] omodes;
        int[] vmodes;
        omodes = this.cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        vmodes = this.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        // When optical stabilization is used, video stabilization is explicitly turned off instead
        // of being left to the template.
        if (isSupported(omodes, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON)) {
            builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        } else if (isSupported(vmodes, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON)) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        }
    }

    /**
     * Gives the readable text used both in the log and in notifyError.
     */
    private static String cameraDeviceErrToString(int error) {
        switch (error) {
        case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:            return "camera in use";
        case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:       return "too many open cameras";
        case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:          return "camera disabled";
        case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:            return "fatal device error";
        case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:           return "fatal camera service error";
        default:
            return "unknown error " + error;
        }
    }

    /**
     * Validates the format, prepares the picture and video readers, then opens the camera and its
     * session and starts the repeating preview. Opening the camera and creating the session each
     * block until a callback runs on the manager's handler, so this must not be called on that
     * handler's thread. It returns true only after the whole sequence succeeds; on an exception it
     * tears down what it built.
     */
    @Override
    public boolean startInternal(String format, int width, int height, long frameInterval, boolean startVideo,
                            int pictureWidth, int pictureHeight, int numberOfPictures) {
        int pixfmt = pixelFormatFromString(format);
        // Cleared first, so even a start that fails counts as not stopping.
        this.stopping = false;

        // pixelFormatFromString returns 0 for names it does not know, including API-23-only names
        // on older systems.
        if (pixfmt == 0) {
            Log.e(TAG, "Unknown format " + format);
            return false;
        }

        // The clamped count becomes the picture reader's maxImages: 0 becomes 1 and 50 becomes 33.
        int numberOfPicturesActual = numberOfPictures;
        if (numberOfPicturesActual < 1)
            numberOfPicturesActual = 1;
        if (numberOfPicturesActual > 33)
            numberOfPicturesActual = 33;

        // An existing picture reader is kept, so the picture size and count of a later start are
        // ignored while it exists. The size comes from the arguments, else the largest output size
        // for the picture format, else the video size when video starts.
        if (this.imagereadercapture == null) {
            if ((pictureWidth > 0) && (pictureHeight > 0)) {
                this.imagereadercapture = ImageReader.newInstance(pictureWidth, pictureHeight,
                        pixelFormatFromString(this.capturePictureFormat), numberOfPicturesActual);
                Log.i(TAG, "startInternal: using width: " + pictureWidth + " height: " +
                        pictureHeight + " for " + this.capturePictureFormat + " capture");
            } else {
                StreamConfigurationMap streamConfigMap = null;
                try {
                    CameraCharacteristics cc = this.manager.getCameraCharacteristics(deviceId);
                    streamConfigMap = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                } catch (Exception e) {
                    // ignored; handled below by the fallbacks
                }
                if (streamConfigMap != null) {
                    Size largest = Collections.max(
                            Arrays.asList(streamConfigMap.getOutputSizes(pixelFormatFromString(this.capturePictureFormat))),
                            new CompareRectArea());
                    this.imagereadercapture = ImageReader.newInstance(largest.getWidth(),
                            largest.getHeight(), pixelFormatFromString(this.capturePictureFormat),
                            numberOfPicturesActual);
                    Log.i(TAG, "startInternal: using sensor width: " + largest.getWidth() +
                            " sensor height: " + largest.getHeight() + " for " +
                            this.capturePictureFormat + " capture");
                } else if (startVideo) {
                    this.imagereadercapture =
                            ImageReader.newInstance(width, height, pixelFormatFromString(this.capturePictureFormat), numberOfPicturesActual);
                    Log.e(TAG, "startInternal: using width: " + width + " height: " + height +
                            " for " + this.capturePictureFormat + " capture");
                } else {
                    //No width or height set for picture and no video. No idea what size to use so bail
                    Log.e(TAG, "startInternal: unable to get width or height for " +
                            this.capturePictureFormat + " capture");
                }
            }
            if (this.imagereadercapture != null) {
                this.imageReaderCaptureWrapper = new ImageReaderWrapper(this.imagereadercapture);
            }
        }

        // The old video reader is closed through its wrapper, so it stays open until its
        // outstanding frames are released. Without video, any reader kept from an earlier start
        // stays in place and is attached below.
        if (startVideo) {
            if (this.imagereader != null)
                this.imageReaderWrapper.close();
            this.imagereader = ImageReader.newInstance(width, height, pixfmt, NUM_IMAGES);
        } else {
            if (this.imagereadercapture == null) {
                Log.e(TAG, "startInternal: unable to get imageReader for " +
                        this.capturePictureFormat + " capture");
                return false;
            }
        }

        // Enabled before the camera opens so that frames already carry a device rotation once one
        // has been reported.
        rotationNotifier.enable();

        Handler handler = LmiVideoCapturerManagerCamera2.getHandler();
        // The new wrapper replaces the field, but frames delivered earlier keep their own wrapper
        // through setObject, so releaseFrame still updates the right counts.
        if (this.imagereader != null) {
            this.imagereader.setOnImageAvailableListener(this, handler);
            this.imageReaderWrapper = new ImageReaderWrapper(this.imagereader);
        }

        try {
            // Check whether the application has permission to access CAMERA.
            if (context.checkPermission(
                    "android.permission.CAMERA", android.os.Process.myPid(), android.os.Process.myUid()) !=
                    android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Returns before any open is attempted.
                Log.e(TAG, "Application does not have Camera permission");
                return false;
            }

            // The device is kept open across stops that only pause video, so a restart skips this
            // open.
            if (this.cameraDevice == null) {
                openComplete = new Semaphore(0);
                this.manager.openCamera(deviceId, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        Log.i(TAG, "Camera " + deviceId + " opened");
                        // Set before the release so the waiting thread sees success once it
                        // acquires the permit.
                        startSuccess = true;
                        cameraDevice = camera;
                        openComplete.release();
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        Log.e(TAG, "Camera " + deviceId + " disconnected");
                        // Releases the waiting thread without setting success, so a disconnect
                        // during opening ends in the failure path.
                        openComplete.release();

                        notifyDisconnected();
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        Log.e(TAG, "Camera " + deviceId + " error #" + error + ": " + cameraDeviceErrToString(error));
                        // The device is closed here and cameraDevice is never set, so the waiting
                        // thread fails and notifyError reports the text.
                        camera.close();
                        openComplete.release();

                        notifyError(cameraDeviceErrToString(error));
                    }
                }, handler);

                // Blocks until one of the three callbacks above has run.
                openComplete.acquireUninterruptibly();
                if (startSuccess == false) {
                    throw new Exception("Open camera failed");
                }
            }

            // Both surfaces go into one session, so picture captures and the repeating preview can
            // share it.
            List<Surface> surfaces = new ArrayList<Surface>();
            if (this.imagereadercapture != null)
                surfaces.add(this.imagereadercapture.getSurface());
            if (this.imagereader != null)
                surfaces.add(this.imagereader.getSurface());

            createCaptureComplete = new Semaphore(0);
            this.cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The session is stored before the release so the starting thread can use it
                    // right after the wait.
                    captureSession = null;
                    captureSession = session;
                    createCaptureComplete.release();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // Marks failure so the check after the wait throws and the catch block tears
                    // everything down.
                    startSuccess = false;
                    createCaptureComplete.release();
                }
            }, handler);

            createCaptureComplete.acquireUninterruptibly();
            if (startSuccess == false) {
                throw new Exception("Create Capture failed");
            }

            // The repeating preview targets only the video surface; pictures are taken as separate
            // single captures.
            if (this.imagereader != null) {
                CaptureRequest.Builder builder;
                builder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(this.imagereader.getSurface());
                builder.set(CaptureRequest.FLASH_MODE, this.torchMode);
                setFrameRate(builder, frameInterval);
                setAdvancedCameraParameters(builder);
                CaptureRequest request = builder.build();

                this.captureSession.setRepeatingRequest(request, null, handler); // null listener is allowed
                // Stored only once the repeating request is accepted, for reuse by
                // setTorchModeInternal.
                this.frameInterval = frameInterval;
            }

            // re-issue picture requests that were still pending
            int reqCount = this.imageReaderCaptureWrapper.getCountRequested();
            // Clearing before the loop keeps the pending total from being counted twice if the
            // re-issued requests count themselves again.
            this.imageReaderCaptureWrapper.clearCountRequested();
            for (int i = 0; i < reqCount; i++) {
                capturePicture(this.capturePictureQuality, this.capturePictureFlashMode);
            }
            if (reqCount > 0) {
                Log.i(TAG, "resume capturing of expected " + reqCount + " pictures");
            }

            return true;
        } // try
        catch (Exception e) {
            // Closes the session before the device and the readers through their wrappers, so a
            // reader whose frames are still out closes when they are released. Both reader fields
            // are cleared, so the next start builds new readers.
            Log.e(TAG, "Failed to open camera", e);

            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (this.imageReaderWrapper != null) {
                this.imageReaderWrapper.close();
                this.imageReaderWrapper = null;
            }
            if (this.imageReaderCaptureWrapper != null) {
                this.imageReaderCaptureWrapper.close();
                this.imageReaderCaptureWrapper = null;
            }
            if (this.imagereader != null) {
                this.imagereader = null;
            }
            if (this.imagereadercapture != null) {
                this.imagereadercapture = null;
            }

            rotationNotifier.disable();
        }

        return false;
    }

    /**
     * With stopVideo false, only the repeating request stops: the device, session and readers
     * stay, so pictures can still be taken and a restart reuses them. With true, everything is
     * torn down.
     */
    @Override
    public void stopInternal(boolean stopVideo) {
        if (stopVideo) {
            Log.i(TAG, "stopInternal");
            this.stopping = true;
        } else {
            Log.i(TAG, "stopInternal : only video");
        }

        if (this.captureSession != null) {
            try {
                // Failures are only logged so that the teardown below still runs.
                this.captureSession.stopRepeating();
            } catch (Exception e) {
                Log.e(TAG, "Unable to stop Camera capture session", e);
            }
        }
        if (stopVideo) {
            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (this.imagereader != null) {
                // Through the wrapper, the reader closes now or once its last outstanding frame is
                // released.
                this.imageReaderWrapper.close();
                this.imagereader = null;
            }
            if (this.imagereadercapture != null) {
                this.imageReaderCaptureWrapper.close();
                this.imagereadercapture = null;
            }
            if (this.shutterSound != null) {
                this.shutterSound.release();
                this.shutterSound = null;
            }
            rotationNotifier.disable();
        }
    }

    /**
     * Reads FLASH_INFO_AVAILABLE again on each call; CameraAccessException is rethrown unchecked.
     */
    @Override
    public boolean hasTorchInternal() {
        try {
            return this.manager.getCameraCharacteristics(this.deviceId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps the stored flash constant back to the API values 1 (torch) and 0 (off).
     */
    @Override
    public int getTorchModeInternal() {
        switch (this.torchMode) {
        case CaptureRequest.FLASH_MODE_TORCH:   return 1;   // torch on
        case CaptureRequest.FLASH_MODE_OFF:     return 0;   // torch off
        default:
            throw new RuntimeException("Unknown or unsupported torch mode");
        }
    }

    /**
     * Checks the mode before any change, so an unknown mode leaves everything untouched. With a
     * running video session, the preview request is rebuilt with the new flash mode and the stored
     * interval and swapped in; either way the stored mode is used by the next start.
     */
    @Override
    public void setTorchModeInternal(int mode) {
        try {
            int flashMode = 0;
            switch (mode) {
            case 1: flashMode = CaptureRequest.FLASH_MODE_TORCH;   break;   // torch on
            case 0: flashMode = CaptureRequest.FLASH_MODE_OFF;     break;   // torch off
            default:
                throw new RuntimeException("Unknown or unsupported torch mode");
            }

            if (this.captureSession != null && this.imagereader != null) {
                CaptureRequest.Builder builder;
                builder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(this.imagereader.getSurface());
                builder.set(CaptureRequest.FLASH_MODE, flashMode);
                setFrameRate(builder, this.frameInterval);
                setAdvancedCameraParameters(builder);
                CaptureRequest request = builder.build();

                this.captureSession.stopRepeating();
                this.captureSession.setRepeatingRequest(request, null, LmiVideoCapturerManagerCamera2.getHandler());
            }

            // Stored only after the request was replaced; a CameraAccessException skips this and
            // is rethrown unchecked.
            this.torchMode = flashMode;
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Queues one still capture on the picture reader and returns true once it is submitted; the
     * picture itself arrives through onImageAvailable. Quality is stored only when it is from 1 to
     * 100, so 0 or 150 keeps the previous value, and flash mode is stored even when the request is
     * then refused.
     */
    @Override
    public boolean CapturePicture(int quality, int flashMode) {
        boolean pictureRequestAdded = false;
        if (this.imagereadercapture != null) {
            Handler handler = LmiVideoCapturerManagerCamera2.getHandler();

            if (quality > 0 && quality <= 100)
                this.capturePictureQuality = (byte) quality;
            this.capturePictureFlashMode = flashMode;

            // maxImages is the clamped picture count from startInternal; with 3 allowed and 3
            // outstanding, a fourth request is refused.
            if (this.imagereadercapture.getMaxImages() <= this.imageReaderCaptureWrapper.getCountRequested()) {
                // the maximum number of pictures is already requested, not ready for more
                Log.i(TAG, "unable to take picture number " +
                        (this.imageReaderCaptureWrapper.getCountRequested() + 1) +
                        " as max number of allowed pictures is " + this.imagereadercapture.getMaxImages());
                return false;
            } else {
                try {
                    CaptureRequest request;
                    CaptureRequest.Builder builder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_VIDEO_SNAPSHOT);
                    builder.addTarget(this.imagereadercapture.getSurface());
                    if (manager != null) {
                        // Example: a back camera with sensor 90 and device rotation 0 gives
                        // getOrientation 270, so the JPEG orientation is (360 - 270) % 360 = 90.
                        int rotation = (360 - getOrientation()) % 360;
                        builder.set(CaptureRequest.JPEG_ORIENTATION, rotation);
                    }
                    if (this.capturePictureQuality > 0)
                        builder.set(CaptureRequest.JPEG_QUALITY, this.capturePictureQuality);
                    try {
                        boolean hasFlash = this.manager.getCameraCharacteristics(this.deviceId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        // Flash is only controlled while the torch is off; with the torch on, the
                        // template's flash setting is left as it is. A positive flashMode fires a
                        // single flash.
                        if (hasFlash &&
                                this.torchMode == CaptureRequest.FLASH_MODE_OFF) {
                            if (flashMode > 0)
                                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                            else
                                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        }
                    } catch (CameraAccessException e) {
                        throw new RuntimeException(e);
                    }
                    request = builder.build();

                    // The listener is set on the handler here rather than at start, before the
                    // capture that will fill the reader.
                    this.imagereadercapture.setOnImageAvailableListener(this, handler);
                    this.imageReaderCaptureWrapper.incCountRequested(); // protect this image until it is delivered

                    // Set before the capture call so that the catch below undoes the count only
                    // when it was actually raised.
                    pictureRequestAdded = true;

                    if (this.shutterSound == null)
                        this.shutterSound = new MediaActionSound();
                    this.shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                    // Only failures are handled here; successful pictures come through
                    // onImageAvailable on the picture reader.
                    this.captureSession.capture(request, new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureBufferLost(CameraCaptureSession session,
                                                        CaptureRequest request,
                                                        Surface target,
                                                        long frameNumber) {
                            Log.e(TAG, "CapturePicture:onCaptureBufferLost Error");
                            // A lost buffer is reported as an empty picture and frees its request
                            // slot.
                            pictureReceived(null);

                            imageReaderCaptureWrapper.decCountRequested();

                            // callStop runs before start, so the thread skips its wait loop and
                            // calls pictureReceivedStop right away.
                            captureThreadRunnable = new CaptureThreadRunnable();
                            Thread mCaptureFailThread = new Thread(captureThreadRunnable);
                            captureThreadRunnable.callStop();
                            mCaptureFailThread.start();
                        }

                        @Override
                        public void onCaptureFailed(CameraCaptureSession session,
                                                    CaptureRequest request,
                                                    CaptureFailure failure) {
                            Log.e(TAG, "CapturePicture:onCaptureFailed Error");
                            // Same handling as a lost buffer: an empty picture, a freed slot and
                            // an immediate pictureReceivedStop on a new thread.
                            pictureReceived(null);
                            imageReaderCaptureWrapper.decCountRequested();

                            captureThreadRunnable = new CaptureThreadRunnable();
                            Thread mCaptureFailThread = new Thread(captureThreadRunnable);
                            captureThreadRunnable.callStop();
                            mCaptureFailThread.start();
                        }
                    }, handler);

                } catch (CameraAccessException e) {
                    // Undoes the request count only if it was raised before the capture call
                    // threw.
                    if (pictureRequestAdded)
                        this.imageReaderCaptureWrapper.decCountRequested();
                    Log.e(TAG, "CapturePicture: Failed to capture image", e);
                    return false;
                }
            }
        } else {
            Log.e(TAG, "CapturePicture: Failed to access camera");
            return false;
        }
        return true;
    }

    /**
     * Converts a format name to an ImageFormat constant, with "I420" mapping to YUV_420_888. On
     * API 23 and later four more names are tried; 0 means unknown. A null name would throw.
     */
    private static int pixelFormatFromString(String pixelFormat) {
        if (pixelFormat.equals("NV16"))
            return android.graphics.ImageFormat.NV16;
        if (pixelFormat.equals("NV21"))
            return android.graphics.ImageFormat.NV21;
        if (pixelFormat.equals("YUY2"))
            return android.graphics.ImageFormat.YUY2;
        if (pixelFormat.equals("JPEG"))
            return android.graphics.ImageFormat.JPEG;
        if (pixelFormat.equals("YV12"))
            return android.graphics.ImageFormat.YV12;
        if (pixelFormat.equals("I420"))
            return android.graphics.ImageFormat.YUV_420_888;

        if (Build.VERSION.SDK_INT >= 23)
            return pixelFormatFromStringApi23(pixelFormat);

        return 0;
    }

    /**
     * Only called on API 23 and later, where these flexible formats exist.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static int pixelFormatFromStringApi23(String pixelFormat) {
        if (pixelFormat.equals("I422"))
            return android.graphics.ImageFormat.YUV_422_888;
        if (pixelFormat.equals("I444"))
            return android.graphics.ImageFormat.YUV_444_888;
        if (pixelFormat.equals("PRGB"))
            return android.graphics.ImageFormat.FLEX_RGB_888;
        if (pixelFormat.equals("PRGA"))
            return android.graphics.ImageFormat.FLEX_RGBA_8888;

        return 0;
    }

    /**
     * Formats that map to null, NV21 among them, are skipped by both enumerations, even though
     * pixelFormatFromString accepts "NV21".
     */
    static String pixelFormatToString(int pixelFormat) {
        switch (pixelFormat) {
            case android.graphics.ImageFormat.FLEX_RGB_888: return "PRGB";
            case android.graphics.ImageFormat.FLEX_RGBA_8888: return "PRGA";
            case android.graphics.ImageFormat.YUV_420_888: return "I420";
            case android.graphics.ImageFormat.YUV_422_888: return "I422";
            case android.graphics.ImageFormat.YUV_444_888: return "I444";

            case android.graphics.ImageFormat.UNKNOWN:
            case android.graphics.ImageFormat.RGB_565:
            case android.graphics.ImageFormat.RAW_SENSOR:
            case android.graphics.ImageFormat.DEPTH16:
            case android.graphics.ImageFormat.NV21:
            case android.graphics.ImageFormat.DEPTH_POINT_CLOUD:
            case android.graphics.ImageFormat.PRIVATE:
            case android.graphics.ImageFormat.RAW_PRIVATE:
            case android.graphics.ImageFormat.RAW10:
            case android.graphics.ImageFormat.RAW12:
                return null;

            case android.graphics.ImageFormat.NV16: return "NV16";
            case android.graphics.ImageFormat.YUY2: return "YUY2";
            case android.graphics.ImageFormat.YV12: return "YV12";
            case android.graphics.ImageFormat.JPEG: return "JPEG";
            default:
                Log.i(TAG, "Unknown/unsupported pixel format " + pixelFormat);
                return null;
        }
    }

    /**
     * Builds one capability per named output format, size and AE range. JPEG is used only when it
     * is the sole format, and sizes with a non-zero stall duration are skipped. It returns null
     * when anything throws, for example a missing configuration map, or an AE range with lower
     * bound 0, which divides by zero.
     */
    private static LmiVideoCapturerCapability[] enumerateCapabilitiesStatic(CameraCharacteristics cc,
                                                                            String deviceId) {
        try {
            StreamConfigurationMap streamConfigMap = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Range<Integer>[] aeRanges = cc.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Log.i(TAG, "Camera " + deviceId + ": AE ranges " + Arrays.toString(aeRanges));

            ArrayList<LmiVideoCapturerCapability> capabilitiesList = new ArrayList<LmiVideoCapturerCapability>();
            int[] pixelFormats = streamConfigMap.getOutputFormats();
            for (int pixelFormat : pixelFormats) {
                String formatString = pixelFormatToString(pixelFormat);
                if (formatString == null)
                    continue;

                // JPEG is only published here if it is the device's only format;
                // otherwise it is enumerated on its own as a capture capability.
                if ((pixelFormat == android.graphics.ImageFormat.JPEG) && (pixelFormats.length > 1))
                    continue;

                Size[] sizes = streamConfigMap.getOutputSizes(pixelFormat);
                for (Size size : sizes) {
                    long minDuration = streamConfigMap.getOutputMinFrameDuration(pixelFormat, size);
                    long stallDuration = streamConfigMap.getOutputStallDuration(pixelFormat, size);

                    // only support non-blocking capabilities for now
                    if (stallDuration > 0)
                        continue;

                    for (Range<Integer> aeRange : aeRanges) {
                        // API provides frame rate ranges in FPS, we need intervals in nanoseconds
                        long minInterval = TimeUnit.SECONDS.toNanos(1) / aeRange.getUpper();
                        // Example: [15,30] gives intervals from 33,333,333 to 66,666,666 ns.
                        long maxInterval = TimeUnit.SECONDS.toNanos(1) / aeRange.getLower();

                        // A known minimum frame duration raises the shortest interval to it; a
                        // range whose longest interval is still shorter, such as [60,60]
                        // (16,666,666) against 33,333,333, is skipped.
                        if (minDuration > 0) {
                            if (maxInterval < minDuration)
                                continue;
                            if (minInterval < minDuration)
                                minInterval = minDuration;
                        }

                        Log.i(TAG, "Found Configuration format for device " + deviceId + pixelFormatToString(pixelFormat) + " size: " + size.getWidth() + "x" + size.getHeight() + " range: " + aeRange.getLower() + " - " + aeRange.getUpper());
                        capabilitiesList.add(new LmiVideoCapturerCapability(size.getWidth(), size.getHeight(),
                                minInterval, maxInterval, formatString));
                    }
                }
            }

            // An empty list still gives an empty, non-null array, which hasCapabilities treats as
            // no capabilities.
            LmiVideoCapturerCapability[] capabilityArray = capabilitiesList.toArray(
                    new LmiVideoCapturerCapability[capabilitiesList.size()]);
            return capabilityArray;
        } catch (Exception e) {
            Log.e(TAG, "Exception enumerating capabilities", e);
        }
        return null;
    }

    private void enumerateCapabilities() {
        this.capabilityArray = enumerateCapabilitiesStatic(this.cameraCharacteristics, this.deviceId);
    }

    /**
     * Lists one capability per JPEG size, with both intervals set to the stall duration. For
     * example, a 200,000,000 ns stall gives 0.2 s and logs 200 msec. On an exception the cached
     * array keeps its previous value.
     */
    private void enumerateCapabilitiesJPEG() {
        try {
            StreamConfigurationMap streamConfigMap = this.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            ArrayList<LmiVideoCapturerCapability> capabilitiesList = new ArrayList<LmiVideoCapturerCapability>();
            int[] pixelFormats = streamConfigMap.getOutputFormats();
            for (int pixelFormat : pixelFormats) {
                String formatString = pixelFormatToString(pixelFormat);
                if (formatString == null)
                    continue;

                // JPEG only
                if (pixelFormat != android.graphics.ImageFormat.JPEG)
                    continue;

                Size[] sizes = streamConfigMap.getOutputSizes(pixelFormat);
                for (Size size : sizes) {
                    long minDuration = streamConfigMap.getOutputMinFrameDuration(pixelFormat, size);
                    long stallDuration = streamConfigMap.getOutputStallDuration(pixelFormat, size);

                    if (stallDuration == 0)
                        stallDuration = 10000000; // just in case, never report a zero interval

                    long minInterval = stallDuration;
                    long maxInterval = minInterval;

                    capabilitiesList.add(new LmiVideoCapturerCapability(size.getWidth(), size.getHeight(),
                            minInterval, maxInterval, formatString));
                    Log.i(TAG, "Found Configuration format for device " + deviceId + " (" + name + "): "
                            + pixelFormatToString(pixelFormat) + " size: "
                            + size.getWidth() + "x" + size.getHeight() +
                            " range: " + minInterval + " - " + maxInterval + " stall[msec]: " + stallDuration / 1000000);
                }
            }

            this.capabilityArrayCapture = capabilitiesList.toArray(
                    new LmiVideoCapturerCapability[capabilitiesList.size()]);
        } catch (Exception e) {
            Log.e(TAG, "Exception enumerating capabilities", e);
        }
    }

    /**
     * Returns 0 until the listener has reported a first orientation.
     */
    private int getDeviceRotation() {
        synchronized(rotationLock) {
            if (mDeviceRotation == Integer.MAX_VALUE) {
                return 0;
            } else {
                return mDeviceRotation;
            }
        }
    }

    private int getAppUiRotation() {
        synchronized(rotationLock) {
            if (mAppUiRotation == Integer.MAX_VALUE) {
                return 0;
            } else {
                return mAppUiRotation;
            }
        }
    }

    /**
     * Front: (360 - sensor + device) % 360, so sensor 270 with device 90 gives 180. Back: (720 -
     * sensor - device) % 360, so sensor 90 with device 270 gives 360 % 360 = 0. The added 360 or
     * 720 keeps the value non-negative before the modulo.
     */
    @Override
    public int getOrientation() {
        int deviceRotation = getDeviceRotation();

        if (this.facing == 0) {
            return (360 - cameraRotation + deviceRotation) % 360;
        } else {
            return (720 - cameraRotation - deviceRotation) % 360;
        }
    }

    // Returns the rotation difference between the image and the user interface.
    public int getOrientationRelativeToInterface() {
        // Example: a front camera with sensor 270 and UI rotation 0 gives (720 - 270) % 360 = 90.
        int appUiRotation = getAppUiRotation();

        if (this.facing == 0) {
            return (720 - cameraRotation + appUiRotation) % 360;
        } else {
            return (720 - cameraRotation - appUiRotation) % 360;
        }
    }

    @Override
    public boolean getMirrored() {
        return this.mirrored;
    }

    @Override
    public int getFacing() {
        return this.facing;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * acquireLatestImage drops older queued images, so under load frames are skipped rather than
     * queued; the picture reader uses acquireNextImage so no picture is dropped.
     */
    @Override
    public void onImageAvailable(ImageReader imageReader) {
        Image image = null;
        try {
            image = (imageReader == this.imagereadercapture) ? imageReader.acquireNextImage()
                    : imageReader.acquireLatestImage();
        } catch (Exception e) {
            // A failed acquire, such as one made while the reader already has maxImages out, drops
            // this event without delivering anything.
            Log.e(TAG, "unable to acquire latest frame", e);
            return;
        }
        // Null means no image was queued.
        if (image == null)
            return;

        // Video path: the count is raised before delivery so that closing the wrapper cannot close
        // the reader under a frame the consumer still holds.
        if (imageReader == this.imagereader) {
            boolean acquiredCount = false;
            try {
                LmiVideoFrame frame = new LmiVideoFrame(image);
                frame.setMirrored(mirrored);
                frame.setOrientation(getOrientation());
                frame.setOrientationRelativeToInterface(getOrientationRelativeToInterface());
                this.imageReaderWrapper.incCount();
                acquiredCount = true;

                frame.setObject(this.imageReaderWrapper);
                frameReceived(frame);
                return;  // don't close image; it will be released asynchronously
            } catch (Exception e) {
                Log.e(TAG, "unable to add captured frame", e);
                // Delivery failed, so the count raised above is returned and the image closed
                // here, since releaseFrame will not be called for it.
                if (acquiredCount)
                    this.imageReaderWrapper.decCount();
                image.close();
            }
        } else if (imageReader == this.imagereadercapture) {
            Image.Plane[] planes = image.getPlanes();
            int imageWidth = image.getWidth();
            int imageHeight  = image.getHeight();

            // Only used to log the size of the first plane's buffer.
            final ByteBuffer yuvBytes = planes[0].getBuffer();
            if (yuvBytes != null) {
                Log.i(TAG, "OnImageAvailable: captured picture ts:" + image.getTimestamp() +
                        " width:" + imageWidth + " height:" + imageHeight +
                        " nBytes:" + yuvBytes.capacity() + " format:" + pixelFormatToString(image.getFormat()));
            } else {
                Log.i(TAG, "OnImageAvailable: captured picture ts:" + image.getTimestamp() +
                        " width:" + imageWidth + " height:" + imageHeight + " format:" + pixelFormatToString(image.getFormat()));
            }
            boolean acquiredCount = false;

            try {
                LmiVideoFrame frame = new LmiVideoFrame(image);
                frame.setMirrored(mirrored);
                frame.setOrientation(getOrientation());
                frame.setOrientationRelativeToInterface(getOrientationRelativeToInterface());
                // Only count is raised; the request count from CapturePicture stays held until
                // releaseFrame, so the slot stays taken while the consumer holds the picture.
                this.imageReaderCaptureWrapper.incCount();

                acquiredCount = true;

                frame.setObject(this.imageReaderCaptureWrapper);
                pictureReceived(frame);
                // As in the failure callbacks, callStop runs before start, so pictureReceivedStop
                // follows the delivered picture on a new thread.
                this.captureThreadRunnable = new CaptureThreadRunnable();
                Thread mCaptureThread = new Thread(this.captureThreadRunnable);
                this.captureThreadRunnable.callStop();
                mCaptureThread.start();
                return;  // don't close image; it will be released asynchronously
            } catch (Exception e) {
                Log.e(TAG, "unable to add captured frame", e);
                // Both counters are undone here because releaseFrame will not be called for this
                // image.
                if (acquiredCount) {
                    this.imageReaderCaptureWrapper.decCountRequested();
                    this.imageReaderCaptureWrapper.decCount();
                }
                image.close();
            }
        }
    }

    /**
     * Each delivered frame needs one call to hand back its image. Decrementing countRequested
     * frees a picture slot and has no effect for video frames, where it stays at 0. The decCount
     * that follows may close a reader whose wrapper was already closed.
     */
    @Override
    public void releaseFrame(LmiVideoFrame frame) {
        frame.getImage().close();
        ImageReaderWrapper imageReaderWrapper = (ImageReaderWrapper) frame.getObject();
        imageReaderWrapper.decCountRequested();
        imageReaderWrapper.decCount();
    }

    /**
     * Only 0 (off) and 1 (torch on) are accepted, the same values setTorchModeInternal handles.
     */
    @Override
    public boolean isTorchModeSupportedInternal(int mode) {
        switch (mode) {
        case 0:     // torch off
        case 1:     // torch on
            return true;

        default:
            return false;
        }
    }

    /**
     * Set true by each new CaptureThreadRunnable and false when a run finishes; a waiting run that
     * sees it false returns without notifying.
     */
    private boolean captureThreadRunnableActive = false;
    private CaptureThreadRunnable captureThreadRunnable = null;

    /**
     * Waits in 10 ms steps until callStop, then calls pictureReceivedStop, unless the active flag
     * was cleared meanwhile. Each place that creates one calls callStop before starting the
     * thread, so run goes straight to the notification.
     */
    private class CaptureThreadRunnable implements Runnable {
        boolean doneWaiting = false;

        CaptureThreadRunnable() {
            captureThreadRunnableActive = true;
        }

        public void callStop() {
            doneWaiting = true;
        }

        @Override
        public void run() {
            while (!doneWaiting) {
                SystemClock.sleep(10);
                if (captureThreadRunnableActive == false) {
                    doneWaiting = true;
                    return;
                }
            }
            pictureReceivedStop();
            doneWaiting = true;
            captureThreadRunnableActive = false;
        }
    }

}
