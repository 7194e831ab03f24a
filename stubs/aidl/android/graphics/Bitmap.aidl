// Declares the framework's Bitmap as a parcelable for the printer's AIDL.
package android.graphics;

parcelable Bitmap;
