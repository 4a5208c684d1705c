package app.transform;

/**
 * Stores what a Fetcher fetches; handed to FetcherFactory.newFetcher.
 */
public interface Persister {
}
