/*
 * Empty package-private class that declares no fields or methods.
 */
package com.sollazo.appbackupandrestore.ui.custom;

class SlidingTabState {
}
