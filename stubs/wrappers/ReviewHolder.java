package wrappers;

import review.ReviewClient;

/** Stand-in for the Play in-app review manager: holds the client. */
public final class ReviewHolder {
    public final ReviewClient client;

    public ReviewHolder(ReviewClient client) {
        this.client = client;
    }
}
