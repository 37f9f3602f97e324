/*
 * Contract for reading a value of type T from an external storage path.
 */
package com.dradario.TattooBooth.utils;

import java.io.IOException;

public interface ExternalStorageFileLoader<T> {

    T load(final String externalStorageFilePath) throws IOException;
}
