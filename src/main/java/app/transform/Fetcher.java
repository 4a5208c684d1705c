package app.transform;

/**
 * Fetches values of type T; a FetcherFactory creates it.
 */
public interface Fetcher<T> {
}
