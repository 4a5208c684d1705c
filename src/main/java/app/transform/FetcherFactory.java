package app.transform;

/**
 * Creates Fetchers; fb converts each value of type T to bytes.
 */
public interface FetcherFactory {

  <T> Fetcher<T> newFetcher(String key, Class<T> cls,
                            Persister persister, Transformer<T, byte[]> fb);
}
