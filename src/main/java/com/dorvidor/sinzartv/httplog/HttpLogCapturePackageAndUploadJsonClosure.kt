package com.dorvidor.sinzartv.httplog

// Turns each captured entry into its curl line.
internal object HttpLogCapturePackageAndUploadJsonClosure : (HttpLogCapture.LogEntry) -> CharSequence {
    /**
     * Used as the per-entry transform when the log is packaged, giving one curl line per entry.
     */
    override fun invoke(entry: HttpLogCapture.LogEntry): CharSequence {
        return entry.toCurl()
    }
}
