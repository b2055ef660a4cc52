#!/usr/bin/env python3
"""Rewrites the old support-library class names in a jar's .class files to their AndroidX names
(what Gradle's Jetifier does for a library published against android.support.*).

Only CONSTANT_Utf8 entries of the constant pool change (class names, descriptors and signatures);
a class file refers to those entries by index, so no other part of it moves.

    tools/jetify-jar.py in.jar out.jar

Written for io.github.scwang90:refresh-layout-kernel (SmartRefreshLayout, used by
custom_web_view / ui.webview.CustomWebView) and com.davemorrissey.labs:subsampling-scale-image-view
(ui.custom.FileViewer's image view), which reference the classes in MAP below.
"""
import struct
import sys
import zipfile

MAP = [  # longest prefixes first
    ("android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"),
    ("android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"),
    ("android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"),
    ("android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"),
    ("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"),
    ("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/media/ExifInterface", "androidx/exifinterface/media/ExifInterface"),
    ("android/support/annotation/", "androidx/annotation/"),
]


def remap(s):
    for old, new in MAP:
        s = s.replace(old, new)
    return s


def jetify_class(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:  # Utf8 (modified UTF-8; the names here are ASCII)
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            raw = data[pos + 3:pos + 3 + n]
            text = raw.decode("utf-8", "surrogatepass") if b"android/support/" in raw else None
            if text is not None:
                raw = remap(text).encode("utf-8", "surrogatepass")
            out += bytes([1]) + struct.pack(">H", len(raw)) + raw
            pos += 3 + n
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4,
                    15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):  # long and double take two slots
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out)


def main(src, dst):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, "w", zipfile.ZIP_DEFLATED) as zout:
        for info in zin.infolist():
            data = zin.read(info.filename)
            if info.filename.endswith(".class"):
                data = jetify_class(data)
            zout.writestr(info, data)


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
