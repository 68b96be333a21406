/* Stand-in for libYTNextCV.so, a native library of the Tencent Youtu face engine that no registry
 * serves. WbCloudFaceVerifySdk loads it in its static block; the Java stand-ins in
 * stubs/src/main/java/com/tencent need no native code, so the library is empty. */
