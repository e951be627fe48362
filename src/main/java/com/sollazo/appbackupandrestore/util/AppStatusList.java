/*
 * A list pre-filled with the three status labels at indices 0, 1 and 2, in the order they are
 * added.
 */
package com.sollazo.appbackupandrestore.util;

import java.util.ArrayList;

final class AppStatusList extends ArrayList {

    AppStatusList(){
        this.add("Installed");this.add("Archived");this.add("Uninstalled");
    }
}
