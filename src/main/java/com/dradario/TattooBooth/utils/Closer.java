package com.dradario.TattooBooth.utils;

import java.io.Closeable;
import java.io.IOException;

public final class Closer {

    private Closer() {
    }

    /**
     * A failure is passed on: closing a buffered stream writes what it still holds.
     */
    public static void close(final Closeable closeable) throws IOException {
        closeable.close();
    }
}
