package app.transform;

/**
 * Creates Fetchers; toBytes converts each value of type T to bytes.
 */
public interface FetcherFactory {

  <T> Fetcher<T> newFetcher(String key, Class<T> cls,
                            Persister persister, Transformer<T, byte[]> toBytes);
}
