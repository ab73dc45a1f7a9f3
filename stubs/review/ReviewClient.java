package review;

import android.content.Context;

import logging.PlayLogger;

import service.ServiceConnector;

/**
 * Stand-in for the Play in-app review client (the Play Store service is not rebuilt here). With no
 * Play Store on the device it has no service connection, and callers fail the request themselves.
 */
public final class ReviewClient {
    public static final PlayLogger LOGGER = new PlayLogger("ReviewService");

    public final String packageName;
    public final ServiceConnector service = null;

    public ReviewClient(Context context) {
        packageName = context.getPackageName();
    }
}
