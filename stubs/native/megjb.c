/* Stand-in for the billing SDK native library megjb: an empty shared library, so System.loadLibrary("megjb") succeeds. */
void megjb_stub(void) {}
