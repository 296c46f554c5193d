/* Stand-in for the PDF viewer's native library "vudroid", which no registry serves: an empty
 * shared library, built as target/native/libvudroid.so, so that InstructionManualActivity's
 * System.loadLibrary("vudroid") succeeds on this machine. */
