package com.sollazo.appbackupandrestore.listener;

/**
 * Progress sink for a running job; nothing here fixes the order in which these methods are called.
 */
public interface ProgressListener {
    
    public void setStatusText(String s);
    public boolean isDone();
    public void reset();
    public void setAppName(String appName);
    public void clear();
    public void setOutputPath(String s);
    public void onToolbarExtractAll();
    public void setPackageName(String pkgName);
    public void onFinish();
    public void setErrorMessage(String string);
}
