/*
 * Shares the status label list, with Installed, Archived and Uninstalled at indices 0 to 2.
 */
package com.sollazo.appbackupandrestore.util;

import java.util.ArrayList;

public interface AppStatusConstants {
    ArrayList statuses =new AppStatusList();
}
