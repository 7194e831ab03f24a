/*
 * ZbarManager's native side: scans the grey (Y) plane of an NV21 camera frame with ZBar.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <zbar.h>

JNIEXPORT jstring JNICALL
Java_com_quavarel_shangyunke_scanning_ZbarManager_decode(JNIEnv *env, jobject thiz,
        jbyteArray data, jint width, jint height, jboolean isCrop,
        jint x, jint y, jint cwidth, jint cheight)
{
    if (!isCrop) {
        x = 0;
        y = 0;
        cwidth = width;
        cheight = height;
    }

    /* The first width x height bytes of an NV21 frame are its luminance, one byte a pixel. */
    unsigned char *grey = malloc((size_t) cwidth * cheight);
    jbyte *pixels = (*env)->GetByteArrayElements(env, data, NULL);
    for (int row = 0; row < cheight; row++) {
        memcpy(grey + (size_t) row * cwidth, pixels + (size_t) (y + row) * width + x, cwidth);
    }
    (*env)->ReleaseByteArrayElements(env, data, pixels, JNI_ABORT);

    zbar_image_scanner_t *scanner = zbar_image_scanner_create();
    zbar_image_scanner_set_config(scanner, 0, ZBAR_CFG_ENABLE, 1);
    zbar_image_t *image = zbar_image_create();
    zbar_image_set_format(image, zbar_fourcc('Y', '8', '0', '0'));
    zbar_image_set_size(image, cwidth, cheight);
    zbar_image_set_data(image, grey, (unsigned long) cwidth * cheight, zbar_image_free_data);

    jstring result = NULL;
    if (zbar_scan_image(scanner, image) > 0) {
        const zbar_symbol_t *symbol = zbar_image_first_symbol(image);
        result = (*env)->NewStringUTF(env, zbar_symbol_get_data(symbol));
    }

    zbar_image_destroy(image);
    zbar_image_scanner_destroy(scanner);
    return result;
}
