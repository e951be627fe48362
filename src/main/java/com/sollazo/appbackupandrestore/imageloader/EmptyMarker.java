/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sollazo.appbackupandrestore.imageloader;

class EmptyMarker {
}
