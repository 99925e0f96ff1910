package com.dranevex.drawlib.brushstyles;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

	/** Closes the stream if there is one; a failure to close is of no interest to the reader. */
	public static void closeQuitely(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// already read to the end
		}
	}
}
