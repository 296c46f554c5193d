package com.lanviria;

/**
 * Invoked when an AsyncTask completes. requestCode lets one listener tell its requests apart.
 */
interface AsyncTaskCompleteListener {
    /**
     * To be invoked when the AsyncTask completes
     */
    public void onTaskCompleted(String result, boolean loader,
                                int requestCode);
}
