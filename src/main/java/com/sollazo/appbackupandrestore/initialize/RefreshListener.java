package com.sollazo.appbackupandrestore.initialize;

/**
 * Told once a refresh has finished; takes no arguments.
 */
public interface RefreshListener {

    public void onRefreshed();


}
